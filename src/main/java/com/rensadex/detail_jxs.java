/*
 * Lists the dealers for the type held in my_type, which must be set before the activity starts.
 * onCreate calls handle_all, which shows a cancelable progress dialog and runs gethtml_jxs on a
 * worker thread. gethtml_jxs fetches JSON through Chuli.jxs and fills the parallel lists. The
 * worker then posts mUpdateResults to the UI thread, which adds one list_item_jxs row per entry to
 * l1 and closes the dialog.
 */
package com.rensadex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.inter.list_item_jxs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class detail_jxs extends Activity{
	public static ProgressDialog pg;
	
	public static AttributeSet attrs = null;
	public static String dealer = "", address = "", tel = "", my_type = "";
	/**
	 * These are parallel lists. Index i in each list belongs to the same JSON entry, because all
	 * six are filled together for each entry. r_website is filled last, so its size counts the
	 * whole entries. The load threads and the UI thread touch them only while holding the class's
	 * lock.
	 */
	static ArrayList<String> r_dealer=new ArrayList<String>(), r_address=new ArrayList<String>(), r_tel=new ArrayList<String>(), r_jypp=new ArrayList<String>(), r_sjxz=new ArrayList<String>(), r_website=new ArrayList<String>();	
	LinearLayout l1;
	
	public void handle_all(final String type){
		
		pg = ProgressDialog.show(this, "", "正在获取所有产品...", true, true);
		Thread t = new Thread(){
			public void run() {
				gethtml_jxs(type);
				// Posted only after gethtml_jxs returns, so the rows are built from a finished
				// load, even one that failed part way.
				cwjHandler.post(mUpdateResults);
			}
		};
		t.start();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so posted work runs on the UI
	 * thread, where views may be changed.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			synchronized(detail_jxs.class){
			for(int i = 0; i < r_website.size(); i++){
				setList(r_dealer.get(i), r_address.get(i),r_tel.get(i),r_jypp.get(i),r_sjxz.get(i),r_website.get(i));
			}
			}
			pg.dismiss();
		}
	};
	
	
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_jxs);
		
		l1 = (LinearLayout)findViewById(R.id.detail_jxs_l1);
		
		
		Log.v("类型", my_type);
		handle_all(my_type);
		
		 
		
	}	
	private void setList(String dealer, String address, String tel, String jypp, String sjxz,String website){
		
		
		final list_item_jxs lt=new list_item_jxs(detail_jxs.this, attrs);
		lt.setTextAddress(address);
		lt.setTextDealer(dealer);
		lt.setTextTel(tel);
		lt.setTextJYPP(jypp);
		lt.setTextWebSite(website);	
		lt.setTextSJXZ(sjxz);
		l1.addView(lt);
		
	}
	

	/**
	 * The lists are cleared first, so a fetch or parse error leaves only the entries read before
	 * it. E.g. a third object without "address" gives two rows, because r_website still holds two;
	 * a failed fetch gives none. Synchronized on the class, the same lock mUpdateResults takes.
	 */
	private static synchronized void gethtml_jxs(String type) {
		try {
			r_dealer.clear();
			r_address.clear();
			r_tel.clear();
			r_jypp.clear();
			r_sjxz.clear();
			r_website.clear();
			
			Log.v("这", "1");
			String resStr=Chuli.jxs(type);
			Log.v("这", "2");

			JSONArray jsonArray=new JSONArray(resStr);
			Log.v("这", "3");
			
			
			
			Log.v("这", "4");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject p=jsonArray.getJSONObject(i);
				r_dealer.add(p.getString("dealername"));
				r_address.add(p.getString("address"));
				r_tel.add(p.getString("tel"));
				r_jypp.add(p.getString("jypp"));
				r_sjxz.add(p.getString("sjxz"));
				r_website.add(p.getString("website"));
			}
			
		} 
		catch (Exception e) {
			Log.v("错误", "获取搜索结果失败！");
			e.printStackTrace();
		}
	}
}
