/*
 * Runs a user-account screen made of four stacked panels: a choice panel, a register panel, a
 * login panel and a logged-in panel. Each button handler shows one panel and hides the other
 * three. Register and login each show a progress dialog and make a blocking call through Chuli on
 * a new thread. The worker stores the parsed JSON reply in static fields, then posts a Runnable to
 * a Handler that runs on the UI thread; that Runnable dismisses the dialog and reports the result.
 * A remember-password checkbox saves the credentials in the "MySetting" preferences, and onCreate
 * logs in automatically when a saved user name is present.
 */
package com.rensadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class yhzxActivity extends Activity {
	/**
	 * Shared by both requests: each handle_* call replaces it, and the posted Runnable dismisses
	 * whichever dialog was shown last.
	 */
	public static ProgressDialog pg;
	/**
	 * Set by the login worker only after both JSON keys parse, and shown in the logged-in panel as
	 * "name(已登录)".
	 */
	public static String nowUserName="";
	/**
	 * Written on the worker thread and read by the posted Runnables. Each request first resets its
	 * tag to "", so a request that throws is read as a tag that is not "1".
	 */
	static String result_zc_tag = "";
	static String result_zc_msg="";
	static String result_dl_tag = "";
	static String result_dl_msg="";
	Button btn_zc,btn_dl;
	Button btn_zc_submit;
	Button btn_zc_cancel;
	Button btn_dl_dl;
	Button btn_dl_cancel;
	RelativeLayout choiceRow;// 选择界面的根control
	RelativeLayout registerRow;// 注册界面的根control
	RelativeLayout loginRow;// 登录界面的根control
	RelativeLayout loggedInRow;// 已登录界面的根control
	TextView text_zc_name;// 注册部分的用户名
	TextView text_zc_pwd;// 注册部分的密码
	TextView text_zc_email;// 注册部分的email
	TextView text_state;//状态部分
	RadioButton rb1,rb2;//单选框
	Button btn_exitdl;
	EditText text_dl_name;
	EditText text_dl_pwd;
	String PREFS_NAME = "MySetting";
	SharedPreferences setting;
	SharedPreferences.Editor editor;
	/**
	 * Views may only be touched on the UI thread, so the network call runs on a new Thread. The
	 * result comes back by posting mUpdateResults to cwjHandler.
	 */
	public void handle_zhuce(final String name,final String pwd,final String email,final String sex) {
		pg = ProgressDialog.show(this, "", "正在提交注册...", true, true);
		Thread t = new Thread() {
			@Override
			public void run() {
				gethtml_zhuce(name,pwd,email,sex);
				// Posted after gethtml_zhuce returns, even when it caught an exception, so the
				// progress dialog is still dismissed and the tag written by the worker is visible
				// to the Runnable.
				cwjHandler.post(mUpdateResults);
			}
		};
		t.start();
	}
	/**
	 * Uses the same worker-then-post pattern as registration, with the login fields and
	 * mUpdateResults2.
	 */
	public void handle_denglu(final String name,final String pwd){
		pg=ProgressDialog.show(this, "", "正在登录...", true,true);
		Thread t2 = new Thread() {
			@Override
			public void run() {
				gethtml_login(name,pwd);
				cwjHandler2.post(mUpdateResults2);
			}
		};
		t2.start();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhzx);
		choiceRow = (RelativeLayout) this.findViewById(R.id.yhzx_r1);
		registerRow = (RelativeLayout)this.findViewById(R.id.yhzx_r2);
		loginRow = (RelativeLayout)this.findViewById(R.id.yhzx_r3);
		loggedInRow = (RelativeLayout)this.findViewById(R.id.yhzx_r4);
		btn_zc = (Button) this.findViewById(R.id.yhzx_btn_zc);
		btn_dl = (Button) this.findViewById(R.id.yhzx_btn_dl);
		btn_zc_submit = (Button) this.findViewById(R.id.yhzx_zc_submit);
		btn_exitdl = (Button)this.findViewById(R.id.yhzx_btn_exitdl);
		btn_zc_cancel = (Button)this.findViewById(R.id.yhzx_zc_cancel);
		btn_dl_dl = (Button)this.findViewById(R.id.yhzx_dl_submit);
		btn_dl_cancel = (Button)this.findViewById(R.id.yhzx_dl_cancel);
		text_state = (TextView)this.findViewById(R.id.yhzx_r4_text_username);
		text_zc_name = (TextView)this.findViewById(R.id.yhzx_zc_ed_username);
		text_zc_pwd = (TextView)this.findViewById(R.id.yhzx_zc_ed_userpassword);
		text_zc_email = (TextView)this.findViewById(R.id.yhzx_zc_ed_useremail);
		rb1 = (RadioButton)findViewById(R.id.yhzx_rb1);
		rb2 = (RadioButton)findViewById(R.id.yhzx_rb2);
		text_dl_name = (EditText)findViewById(R.id.yhzx_dl_ed_username);
		text_dl_pwd = (EditText)findViewById(R.id.yhzx_dl_ed_userpassword);
		setting = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// One editor is kept and shared by the checkbox listener and the logout button; each
		// change is written with commit().
		editor = setting.edit();
		CheckBox cb =(CheckBox)this.findViewById(R.id.yhzx_jzmm);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Saves the login fields as they read at the moment of checking, so later edits
				// are not saved unless the box is toggled again. Unchecking writes "" for both,
				// which the check below treats as no saved account.
				if(isChecked){
					editor.putString("user", text_dl_name.getText().toString());
					editor.putString("pwd", text_dl_pwd.getText().toString());
					editor.commit();
					
				}else{
					editor.putString("user", "");
					editor.putString("pwd", "");
					editor.commit();
					
				}
				
			}});
		// Auto-login: a non-empty saved user starts handle_denglu while onCreate is still running,
		// so the progress dialog appears at once.
		if(!setting.getString("user", "").equals("")){
			String name = setting.getString("user", "");
			String pwd = setting.getString("pwd", "");
			handle_denglu(name,pwd);
		}
		RadioGroup group=(RadioGroup)this.findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
	         public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {  
	              Log.v("nowId", String.valueOf(checkedId));
	              
	             }  
	         }); 
		// 注册按钮
		btn_zc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				registerRow.setVisibility(View.VISIBLE);
				choiceRow.setVisibility(View.INVISIBLE);
				loginRow.setVisibility(View.INVISIBLE);
				loggedInRow.setVisibility(View.INVISIBLE);
			}
		});
		// 登录按钮
		btn_dl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				registerRow.setVisibility(View.INVISIBLE);
				choiceRow.setVisibility(View.INVISIBLE);
				loginRow.setVisibility(View.VISIBLE);
				loggedInRow.setVisibility(View.INVISIBLE);
			}
		});
		//注册提交按钮
		btn_zc_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Defaults to "0". rb1 gives "0" and rb2 gives "1", and with neither checked the
				// value stays "0".
				String sex = "0";
				String name = text_zc_name.getText().toString();
				String email =text_zc_email.getText().toString();
				String pwd = text_zc_pwd.getText().toString();
				if(group.getCheckedRadioButtonId()==R.id.yhzx_rb1)
					sex = "0";
				if(group.getCheckedRadioButtonId()==R.id.yhzx_rb2)
					sex = "1";
				// Only the length is checked: "13800000000" (11 chars) is submitted, while a
				// 10-character name shows the alert. Password and email go through unchecked.
				if(name.length()==11){
				handle_zhuce(name,pwd,email,sex);
				}else{
					new AlertDialog.Builder(yhzxActivity.this).setMessage(
					"用户名应为11位手机号码。").setPositiveButton("确定", null).setTitle(
					"提示").show();
				}
			}
		});
		//退出登录的按钮
		btn_exitdl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				registerRow.setVisibility(View.INVISIBLE);
				choiceRow.setVisibility(View.INVISIBLE);
				loginRow.setVisibility(View.VISIBLE);
				loggedInRow.setVisibility(View.INVISIBLE);
				// Clearing the saved credentials stops the next onCreate from logging in
				// automatically.
				editor.putString("user", "");
				editor.putString("pwd", "");
				editor.commit();
			}
		});
		//注册-取消
		btn_zc_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	choiceRow.setVisibility(View.VISIBLE);
				registerRow.setVisibility(View.INVISIBLE);
				loginRow.setVisibility(View.INVISIBLE);
				loggedInRow.setVisibility(View.INVISIBLE);
			}
		});
		//登录-登录
		btn_dl_dl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = text_dl_name.getText().toString();
				String pwd = text_dl_pwd.getText().toString();
				handle_denglu(name,pwd);
			}
		});
		//登录-取消
		btn_dl_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choiceRow.setVisibility(View.VISIBLE);
				registerRow.setVisibility(View.INVISIBLE);
				loginRow.setVisibility(View.INVISIBLE);
				loggedInRow.setVisibility(View.INVISIBLE);
				
			}
		});
	}
	/**
	 * Built during instance initialization, so it binds to the Looper of the thread that creates
	 * the activity, and posted Runnables run on that thread.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			// Skips the dismiss and the dialogs when the activity is already closing.
			if(isFinishing()) return;
			pg.dismiss();
			// trim() lets a reply such as "1\n" count as success. Any other value, including ""
			// after an exception, shows the "number already registered" message.
			if(result_zc_tag.trim().equals("1")){
					new AlertDialog.Builder(yhzxActivity.this).setMessage(
					"注册成功！").setPositiveButton("确定", null).setTitle(
					"提示").show();
					registerRow.setVisibility(View.INVISIBLE);
					choiceRow.setVisibility(View.INVISIBLE);
					loginRow.setVisibility(View.VISIBLE);
					loggedInRow.setVisibility(View.INVISIBLE);
					
			}else{
				new AlertDialog.Builder(yhzxActivity.this).setMessage("注册失败！该手机号码已有用户注册。").
				setPositiveButton("确定", null).setTitle("提示").show();
			}
		}
	};
	final Handler cwjHandler2 = new Handler();
	final Runnable mUpdateResults2 = new Runnable() {
		public void run() {
			if(isFinishing()) return;
			pg.dismiss();
			// Success shows the logged-in panel with nowUserName and sets main.isLogin to true.
			if(result_dl_tag.trim().equals("1")){
					new AlertDialog.Builder(yhzxActivity.this).setMessage(
					"登录成功！").setPositiveButton("确定", null).setTitle(
					"提示").show();
						choiceRow.setVisibility(View.INVISIBLE);
						registerRow.setVisibility(View.INVISIBLE);
						loginRow.setVisibility(View.INVISIBLE);
						loggedInRow.setVisibility(View.VISIBLE);
						text_state.setText(nowUserName+"(已登录)");
						main.isLogin = true;
			}else{
				// Appends the server's msg. After an exception, msg is "", so only the fixed text
				// shows.
				new AlertDialog.Builder(yhzxActivity.this).setMessage("登录失败！请检查账号或密码是否正确！"+result_dl_msg).setPositiveButton("确定", null).setTitle("提示").show();
			}
		}
	};
	/**
	 * Runs on the worker thread. It parses the string returned by Chuli.zhuce as JSON and reads
	 * "regTag". A network, JSON or missing-key exception leaves result_zc_tag at "".
	 */
	private static void gethtml_zhuce(String name,String pwd,String email,String sex) {
		result_zc_tag = "";
		try {
			Log.v("这", "1");
			String resStr = Chuli.zhuce(name, pwd, email, sex);
			Log.v("这", "2");
			Log.v("这", "3");
			Log.v("这", "4");
			JSONObject p =new JSONObject(resStr);
			yhzxActivity.result_zc_tag = p.getString("regTag");
			Log.v("result_zc_tag", result_zc_tag);
			Log.v("result_zc_msg", result_zc_msg);
		} catch (Exception e) {
			Log.v("错误","获取注册失败！");
			e.printStackTrace();
		}
	}
	private static void gethtml_login(String name,String pwd){
		// The chained assignment resets both fields to "" before the request.
		result_dl_tag = result_dl_msg = "";
		try {
			Log.v("这", "1");
			String resStr = Chuli.login(name, pwd);
			Log.v("这111", resStr);
			JSONObject p = new JSONObject(resStr);
			// The tag is assigned before msg is read. If a reply has "loginTag" but no "msg",
			// getString throws after the tag is set, msg stays "" and nowUserName is not updated.
			result_dl_tag = p.getString("loginTag");
			result_dl_msg = p.getString("msg");
			Log.v("result_dl_tag", result_dl_tag);
			Log.v("result_dl_msg", result_dl_msg);
			nowUserName=name;

		} catch (Exception e) {
			Log.v("错误", "获取登录失败！");
			e.printStackTrace();
		}
	}
	/**
	 * Offers two choices on Back: full exit, or minimize to the home screen.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("退出还是最小化？");
		builder.setTitle("提示");
		builder.setPositiveButton("完全退出", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Passes the device ID from TelephonyManager to Chuli.exit_all before finishing
				// this activity.
				TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
    			String imei = telephonyManager.getDeviceId();
    			Chuli.exit_all(imei);
				yhzxActivity.this.finish();
			}
		});
		builder.setNegativeButton("最小化", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				goHome(yhzxActivity.this);
			}
		});
		builder.create().show();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean flag = false;
	        // The repeat-count check opens the dialog only on the first press event, so holding
	        // Back does not stack dialogs.
	        if (keyCode == KeyEvent.KEYCODE_BACK
	                && event.getRepeatCount() == 0) {
	            dialog();
	            flag = true;
	        } 
	        
	        else if(KeyEvent.KEYCODE_HOME==keyCode) {
	            goHome(this);
	            flag = true;
	        }
	        else {
	            flag = super.onKeyDown(keyCode, event);
	        }
	    return flag;
	}
	/**
	 * Starts the launcher with ACTION_MAIN and CATEGORY_HOME. The activity is not finished, so it
	 * stays in its task.
	 */
	public void goHome(Activity a) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		a.startActivity(intent);
	}


}
