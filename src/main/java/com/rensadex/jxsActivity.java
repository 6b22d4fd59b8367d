/*
 * Lists all products by name and type and handles leaving the app. onCreate clears l1 and calls
 * handle_all, which shows a progress dialog and runs gethtml_all on a worker thread. gethtml_all
 * fetches JSON through Chuli.all into the parallel lists. mUpdateResults then runs on the UI
 * thread and adds one list_item2 row per product, limited to three when main.isLogin is false. The
 * back key opens a dialog that either reports the exit with the device id and finishes, or sends
 * the user to the home screen.
 */
package com.rensadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.inter.list_item2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class jxsActivity extends Activity{
	public static ProgressDialog pg;
	
	public static AttributeSet attrs = null;
	
	/**
	 * These are parallel lists: index i of r_cpmc and r_type come from the same JSON object.
	 * r_type is filled last, so its size counts the whole objects. The load threads and the UI
	 * thread touch them only while holding the class's lock.
	 */
	static ArrayList<String> r_cpmc=new ArrayList<String>(), r_type=new ArrayList<String>();	
	public static String cpmc = "", type = "";
	LinearLayout l1;
	
	public void handle_all(){
		
		pg = ProgressDialog.show(this, "", "正在获取所有产品...", true, true);
		Thread t = new Thread(){
			public void run() {
				gethtml_all();
				cwjHandler.post(mUpdateResults);
			}
		};
		t.start();
	}
	
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			// Returns before touching the views or the dialog when the activity is already
			// closing.
			if(isFinishing()) return;
			synchronized(jxsActivity.class){
			for(int i = 0; i < r_type.size(); i++){
				// Rows 0 to 2 are added, and at i = 3 one alert is shown and the loop ends. E.g.
				// five products give three rows and the alert, while exactly three give three rows
				// and no alert.
				if(main.isLogin == false && i > 2){
					new AlertDialog.Builder(jxsActivity.this).setMessage("未登录用户仅能看到3条结果！想查看更多，请注册并且登录！").setPositiveButton("确定", null).setTitle("提示").show();
					break;
				}
				else{
					Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.tb);
					setList1(r_cpmc.get(i), r_type.get(i),img);
				}
				
			}
			}
			pg.dismiss();
		}
	};
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxs);
		
		l1 = (LinearLayout)findViewById(R.id.jxs_list1);
		l1.removeAllViews();
		handle_all();
	}
	private void setList1(String cpmc, String type, Bitmap img){
		
		
		final list_item2 lt=new list_item2(jxsActivity.this, attrs);
		lt.setImageBitmap(img);
		lt.setTextCPMC(cpmc);
		lt.setTextType(type);
		l1.addView(lt);
		
		
	}
	private void setList(String cpmc, String dealer, String address, String tel, Bitmap img){
		
		
		final list_item2 lt=new list_item2(jxsActivity.this, attrs);
		lt.setImageBitmap(img);
		lt.setTextCPMC(cpmc);
		lt.setTextAddress(address);
		lt.setTextDealer(dealer);
		lt.setTextTel(tel);
		l1.addView(lt);
		
		
	}
	/**
	 * Holds the class lock, so it never runs while mUpdateResults reads the lists. A fetch or
	 * parse error keeps the objects read before it and logs the failure.
	 */
	private static synchronized void gethtml_all() {
		try {
			r_cpmc.clear();
			r_type.clear();
			Log.v("这", "1");
			String resStr=Chuli.all();
			Log.v("这", "2");

			JSONArray jsonArray=new JSONArray(resStr);
			Log.v("这", "3");
			
			
			
			Log.v("这", "4");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject p=jsonArray.getJSONObject(i);
				r_cpmc.add(p.getString("productname"));
				r_type.add(p.getString("type"));
			}
			
		} 
		catch (Exception e) {
			Log.v("错误", "获取搜索结果失败！");
			e.printStackTrace();
		}
	}
	private void dialog()
	{
	AlertDialog.Builder builder=new AlertDialog.Builder(this);
	builder.setMessage("退出还是最小化？");
	builder.setTitle("提示");
	builder.setPositiveButton("完全退出", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which){
			dialog.dismiss();
			TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
			// This device id is what Chuli.exit_all receives before the activity finishes.
			String imei = telephonyManager.getDeviceId();
			Chuli.exit_all(imei);
			jxsActivity.this.finish();
		}
		});
		
		builder.setNegativeButton("最小化", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which){
			dialog.dismiss();
			goHome(jxsActivity.this);
		}
	});
	builder.create().show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ifConsume = true;
		// Only the first back event opens the dialog, and auto-repeated back events fall through
		// to the default handling. Returning true tells the system the key was handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
			dialog();
		else if (KeyEvent.KEYCODE_HOME == keyCode) {
			goHome(this);
		} else
			ifConsume = super.onKeyDown(keyCode, event);
		return ifConsume;
	}

	/**
	 * Starts the home screen without finishing this activity, so it stays in the back stack.
	 */
	public void goHome(Activity activity) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		activity.startActivity(intent);
	}
}
