/*
 * Collects five search filters (product, price, detection depth, search range and production
 * region) and writes them as codes into static fields of resultActivity, then opens that activity.
 * Each row opens a single-choice dialog that writes the chosen label into the row's TextView. The
 * search button later reads those labels back, so the displayed texts are the only state between
 * the dialogs and the search. On creation the device ID is passed to Chuli.login_all, and the
 * "exit" branch of the back-key dialog passes it to Chuli.exit_all before finishing.
 */
package com.rensadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class main extends Activity {

	RelativeLayout productRow, priceRow, depthRow, rangeRow, zoneRow;
	Button btn_search, btn_clear;
	/**
	 * Each TextView shows the current choice for its row and is the only place the search handler
	 * reads that choice from.
	 */
	TextView productText, priceText, depthText, rangeText, zoneText;
	/**
	 * Static, so it is shared by every instance and readable as main.isLogin from other classes.
	 */
	public static Boolean isLogin=false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Resets the shared flag each time the activity is created.
        isLogin=false;
        // The device ID from TelephonyManager is handed to Chuli.login_all before any view is
        // bound.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
    	String imei = tm.getDeviceId();
		Chuli.login_all(imei);
        productText=(TextView)findViewById(R.id.main_r1_text);
        priceText=(TextView)findViewById(R.id.main_r2_text);
        depthText=(TextView)findViewById(R.id.main_r3_text);
        rangeText=(TextView)findViewById(R.id.main_r4_text);
        zoneText=(TextView)findViewById(R.id.main_r5_text);
        
        btn_clear=(Button)findViewById(R.id.main_btn_clear);
        btn_clear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Resets every row to "不限", which the search handler turns into the code "0" for
				// each field.
				productText.setText("不限");
				priceText.setText("不限");
				depthText.setText("不限");
				rangeText.setText("不限");
				zoneText.setText("不限");	
			}        	
        });
        btn_search=(Button)findViewById(R.id.main_btn_search);
        btn_search.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Product and region are passed as their label text, and only "不限" becomes "0".
				// For example, choosing "德国OKM" sets cpmc to "德国OKM".
				if(productText.getText().toString().equals("不限"))
					resultActivity.cpmc="0";
				else
					resultActivity.cpmc=productText.getText().toString();
				
				// The price code is the label's position in the jw array of the price dialog.
				// "3000-5000元" is index 3, so price becomes "3". These strings must match jw
				// exactly, and a text matching none of them leaves price at the value it already
				// held.
				if(priceText.getText().toString().equals("不限"))
					resultActivity.price="0";
				else if(priceText.getText().toString().equals("0-1000元"))
					resultActivity.price="1";
				else if(priceText.getText().toString().equals("1000-3000元"))
					resultActivity.price="2";
				else if(priceText.getText().toString().equals("3000-5000元"))
					resultActivity.price="3";
				else if(priceText.getText().toString().equals("5000-8000元"))
					resultActivity.price="4";
				else if(priceText.getText().toString().equals("8000-10000元"))
					resultActivity.price="5";
				else if(priceText.getText().toString().equals("10000-20000元"))
					resultActivity.price="6";
				else if(priceText.getText().toString().equals("20000-50000元"))
					resultActivity.price="7";
				else if(priceText.getText().toString().equals("50000-80000元"))
					resultActivity.price="8";
				else if(priceText.getText().toString().equals("80000-100000元"))
					resultActivity.price="9";
				else if(priceText.getText().toString().equals("100000元以上"))
					resultActivity.price="10";
				
				// Depth uses the same scheme with the tcsd array. "1-10米" is index 4, giving deep
				// "4", and the last entry "50米以上" gives "12".
				if(depthText.getText().toString().equals("不限"))
					resultActivity.deep="0";
				else if(depthText.getText().toString().equals("1-3米"))
					resultActivity.deep="1";
				else if(depthText.getText().toString().equals("1-5米"))
					resultActivity.deep="2";
				else if(depthText.getText().toString().equals("1-8米"))
					resultActivity.deep="3";
				else if(depthText.getText().toString().equals("1-10米"))
					resultActivity.deep="4";
				else if(depthText.getText().toString().equals("1-12米"))
					resultActivity.deep="5";
				else if(depthText.getText().toString().equals("1-15米"))
					resultActivity.deep="6";
				else if(depthText.getText().toString().equals("1-18米"))
					resultActivity.deep="7";
				else if(depthText.getText().toString().equals("1-20米"))
					resultActivity.deep="8";
				else if(depthText.getText().toString().equals("1-25米"))
					resultActivity.deep="9";
				else if(depthText.getText().toString().equals("1-30米"))
					resultActivity.deep="10";
				else if(depthText.getText().toString().equals("1-50米"))
					resultActivity.deep="11";
				else if(depthText.getText().toString().equals("50米以上"))
					resultActivity.deep="12";
				
				// Range codes follow the ssfw array. "35cm探测盘" is index 6, so boundary becomes
				// "6".
				if(rangeText.getText().toString().equals("不限"))
					resultActivity.boundary="0";
				else if(rangeText.getText().toString().equals("50-300米"))
					resultActivity.boundary="1";
				else if(rangeText.getText().toString().equals("50-500米"))
					resultActivity.boundary="2";
				else if(rangeText.getText().toString().equals("50-800米"))
					resultActivity.boundary="3";
				else if(rangeText.getText().toString().equals("50-1000米"))
					resultActivity.boundary="4";
				else if(rangeText.getText().toString().equals("1000米以上"))
					resultActivity.boundary="5";
				else if(rangeText.getText().toString().equals("35cm探测盘"))
					resultActivity.boundary="6";
				else if(rangeText.getText().toString().equals("双探盘"))
					resultActivity.boundary="7";
				
				if(zoneText.getText().toString().equals("不限"))
					resultActivity.zone="0";
				else
					resultActivity.zone=zoneText.getText().toString();
				
				// The Intent carries no extras, so the filters reach resultActivity only through
				// the static fields assigned above, and those assignments must run before this
				// start.
				Intent intent = new Intent(main.this, resultActivity.class);
				startActivity(intent);
			}
		});
        productRow=(RelativeLayout)findViewById(R.id.main_r1);
        productRow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The array is rebuilt on every click, and the item listener indexes the same
				// final array it captures.
				final String[] cp = { "不限", "日本犬神", "盖瑞特Garrett", "觅宝Minelab", "超神CS", "桂林兴华", "德国OKM","开拓者","VR系列","其他" };
				// The dialog always pre-checks index 0, not the row's current choice.
				new AlertDialog.Builder(main.this)
						.setTitle("请选择产品")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(cp, 0, new DialogInterface.OnClickListener() {

							// Tapping an item applies it and closes the dialog at once, with no
							// confirm step. The negative button has a null listener, so it closes
							// the dialog without changing the text.
							public void onClick(DialogInterface dialog, int which) {
								productText.setText(cp[which]);
								dialog.dismiss();
							}

						}).setNegativeButton("取消", null).show();
			}
		});
        
        priceRow=(RelativeLayout)findViewById(R.id.main_r2);
        priceRow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The order of this array defines the price codes in the search handler, so
				// reordering or inserting entries needs matching edits there.
				final String[] jw = { "不限", "0-1000元", "1000-3000元", "3000-5000元", "5000-8000元", "8000-10000元", "10000-20000元", "20000-50000元","50000-80000元","80000-100000元","100000元以上"};
				new AlertDialog.Builder(main.this)
						.setTitle("请选择价位")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(jw, 0, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								priceText.setText(jw[which]);
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
        depthRow=(RelativeLayout)findViewById(R.id.main_r3);
        depthRow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The order of this array defines the deep codes 0 to 12 in the search handler.
				final String[] tcsd = { "不限", "1-3米", "1-5米", "1-8米", "1-10米", "1-12米", "1-15米", "1-18米", "1-20米", "1-25米", "1-30米", "1-50米", "50米以上"};
				new AlertDialog.Builder(main.this)
						.setTitle("请选择探测深度")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(tcsd, 0, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								depthText.setText(tcsd[which]);
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
        rangeRow=(RelativeLayout)findViewById(R.id.main_r4);
        rangeRow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The order of this array defines the boundary codes 0 to 7 in the search handler.
				final String[] ssfw = { "不限", "50-300米", "50-500米", "50-800米", "50-1000米", "1000米以上", "35cm探测盘","双探盘"};
				new AlertDialog.Builder(main.this)
						.setTitle("请选择搜索范围")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(ssfw, 0, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								rangeText.setText(ssfw[which]);
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
        zoneRow=(RelativeLayout)findViewById(R.id.main_r5);
        zoneRow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Region labels are sent as text, so this order affects nothing except the dialog.
				final String[] scdq = { "不限", "国产", "美国", "日本", "澳大利亚", "德国", "希腊", "意大利", "台湾"};
				new AlertDialog.Builder(main.this)
						.setTitle("请选择生产地区")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(scdq, 0, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								zoneText.setText(scdq[which]);
								dialog.dismiss();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
    }
    
	/**
	 * Builds the back-key prompt with two choices: a full exit or moving to the home screen.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("退出还是最小化？");
		builder.setTitle("提示");
		builder.setPositiveButton("完全退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Sends the same device ID used at login to Chuli.exit_all, then finishes the
				// activity.
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		    	String imei = tm.getDeviceId();
				Chuli.exit_all(imei);	
				main.this.finish();
			}
		});
		builder.setNegativeButton("最小化", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Minimizing only shows the home screen, and this activity is not finished.
				goHome(main.this);
			}
		});
		builder.create().show();
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Only the first Back event (repeat count 0) opens the prompt, and it returns true to mark
		// the key as handled. Repeated Back events and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			goHome(main.this);
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	/**
	 * An ACTION_MAIN intent with CATEGORY_HOME starts the home screen, and the given activity is
	 * left running.
	 */
	public void goHome(Activity act) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		act.startActivity(i);
	}
}
