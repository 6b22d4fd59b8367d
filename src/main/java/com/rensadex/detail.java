/*
 * Shows one product's details from static fields that other code must fill before starting this
 * activity. onCreate reads those fields into the views, turning the numeric codes in deep and
 * boundary into range labels. It then starts a background thread that asks Chuli.getAllPic for the
 * product's pictures and fills pic_total and pic_urls. Tapping the main image hands those two
 * values and the product name to itemPic through its static fields.
 */
package com.rensadex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond view references; all data arrives through the static fields
 * below, so they must be set before each launch.
 */
public class detail extends Activity {
	
	TextView text_cpmc;
	TextView text_price;
	TextView text_deep;
	TextView text_boundary;
	TextView text_zone;
	private TextView text_tcts;
	private TextView text_tcms ;
	private TextView text_tcpl;
	private TextView text_ejpl;
	private TextView text_ddxsgn;
	private TextView text_bgxsgn;
	private TextView text_gl;
	private TextView text_gzwd;
	private TextView text_ccwd;
	private TextView text_wjejgn;
	private TextView text_kjled;
	private TextView text_cpsyfw;
	private TextView text_dy;
	private TextView text_cpjz;
	private TextView text_cpcc;
	private TextView text_cpzs;
	private TextView text_bzfs;
	private TextView text_bzwxrl;
	private TextView text_bzwxcc;
	private TextView text_bzwxmz;
	private TextView text_zj;
	private TextView text_tp;
	private TextView text_ej;
	private TextView text_sms;
	private TextView text_dc;
	private TextView text_bd;
	private TextView text_bzx;
	private TextView text_bjdp;
	ImageView img1;
	
	/**
	 * Each static field defaults to "", so an unset field shows as blank text and the equals
	 * checks in onCreate cannot hit null.
	 */
	public static String cpmc = "";
	public static String price = "";
	public static String deep = "";
	public static String boundary = "";
	public static String zone = "";
	public static String tcts = "";
	public static String tcms = "";
	public static String tcpl = "";
	public static String ejpl = "";
	public static String ddxsgn = "";
	public static String bgxsgn = "";
	public static String gl = "";
	public static String gzwd = "";
	public static String ccwd = "";
	public static String wjejgn = "";
	public static String kjled = "";
	public static String cpsyfw = "";
	public static String dy = "";
	public static String cpjz = "";
	public static String cpcc = "";
	public static String cpzs = "";
	public static String bzfs = "";
	public static String bzwxrl = "";
	public static String bzwxcc = "";
	public static String bzwxmz = "";
	public static String zj = "";
	public static String tp = "";
	public static String ej = "";
	public static String sms = "";
	public static String dc = "";
	public static String bd = "";
	public static String bzx = "";
	public static String bjdp = "";
	/**
	 * Shown as-is in img1; if it is still null, the image view shows no picture.
	 */
	public static Bitmap bm1 = null;
	static Bitmap bmp_first;
	/**
	 * Written by the background thread in gethtml_firstPic and read on the main thread when img1
	 * is tapped.
	 */
	static String pic_total="";
	static ArrayList<String> pic_urls=new ArrayList<String>();
	
	/**
	 * Built during construction on the main thread, so posts made through it run there after the
	 * worker finishes.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {

		}
	};
	
	/**
	 * Starts the fetch with the static cpmc, not the text view, so the product name must already
	 * be set before onCreate runs.
	 */
	public void handle_getPic(){
		  Thread t = new Thread() {
			  public void run() {
			 	  detail.gethtml_firstPic(cpmc);
			 	  cwjHandler.post(mUpdateResults);
			  }
		  };
		  t.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls, which would otherwise find no views.
		setContentView(R.layout.detail);
						
		text_cpmc = (TextView) findViewById(R.id.detail_text_cpmc);
		text_price = (TextView) findViewById(R.id.detail_text_price);
		text_deep = (TextView) findViewById(R.id.detail_text_deep);
		text_boundary = (TextView) findViewById(R.id.detail_text_boundary);
		text_zone = (TextView) findViewById(R.id.detail_text_zone);
		text_tcts = (TextView) findViewById(R.id.detail_text_tcts);
		text_tcms = (TextView) findViewById(R.id.detail_text_tcms);
		text_tcpl = (TextView) findViewById(R.id.detail_text_tcpl);
		text_ejpl = (TextView) findViewById(R.id.detail_text_ejpl);
		text_ddxsgn = (TextView) findViewById(R.id.detail_text_ddxsgn);
		text_bgxsgn = (TextView) findViewById(R.id.detail_text_bgxsgn);
		text_gl = (TextView) findViewById(R.id.detail_text_gl);
		text_gzwd = (TextView) findViewById(R.id.detail_text_gzwd);
		text_ccwd = (TextView) findViewById(R.id.detail_text_ccwd);
		text_wjejgn = (TextView) findViewById(R.id.detail_text_wjejgn);
		text_kjled = (TextView) findViewById(R.id.detail_text_kjled);
		text_cpsyfw = (TextView) findViewById(R.id.detail_text_cpsyfw);
		text_dy = (TextView) findViewById(R.id.detail_text_dy);
		text_cpjz = (TextView) findViewById(R.id.detail_text_cpjz);
		text_cpcc = (TextView) findViewById(R.id.detail_text_cpcc);
		text_cpzs = (TextView) findViewById(R.id.detail_text_cpzs);
		text_bzfs = (TextView) findViewById(R.id.detail_text_bzfs);
		text_bzwxrl = (TextView) findViewById(R.id.detail_text_bzwxrl);
		text_bzwxcc = (TextView) findViewById(R.id.detail_text_bzwxcc);
		text_bzwxmz = (TextView) findViewById(R.id.detail_text_bzwxmz);
		text_zj = (TextView) findViewById(R.id.detail_text_zj);
		text_tp = (TextView) findViewById(R.id.detail_text_tp);
		text_ej = (TextView) findViewById(R.id.detail_text_ej);
		text_sms = (TextView) findViewById(R.id.detail_text_sms);
		text_dc = (TextView) findViewById(R.id.detail_text_dc);
		text_bd = (TextView) findViewById(R.id.detail_text_bd);
		text_bzx = (TextView) findViewById(R.id.detail_text_bzx);
		text_bjdp = (TextView) findViewById(R.id.detail_text_bjdp);
		
		img1 = (ImageView) findViewById(R.id.detail_img1);
		img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// itemPic receives the same list object as pic_urls, not a copy, so it also sees
				// entries the fetch thread adds later.
				itemPic.myProductName=text_cpmc.getText().toString();
				itemPic.pic_total=pic_total;
				itemPic.pic_urls=pic_urls;
				Intent intent = new Intent(detail.this, itemPic.class);
				startActivity(intent);					    		
			}
		});
						
		text_cpmc.setText(cpmc);
		// Prefixes the yuan sign; an empty price shows just "￥".
		text_price.setText("￥"+price);
		
		// Maps codes "1" to "12" to depth ranges, for example "4" gives "1-10米". Any other code
		// leaves the layout's default text.
		if(deep.equals("1")){			
			text_deep.setText("1-3米");
		}else if(deep.equals("2")){
			text_deep.setText("1-5米");
		}else if(deep.equals("3")){
			text_deep.setText("1-8米");
		}else if(deep.equals("4")){
			text_deep.setText("1-10米");
		}else if(deep.equals("5")){
			text_deep.setText("1-12米");
		}else if(deep.equals("6")){
			text_deep.setText("1-15米");
		}else if(deep.equals("7")){
			text_deep.setText("1-18米");
		}else if(deep.equals("8")){
			text_deep.setText("1-20米");
		}else if(deep.equals("9")){
			text_deep.setText("1-25米");
		}else if(deep.equals("10")){
			text_deep.setText("1-30米");
		}else if(deep.equals("11")){
			text_deep.setText("1-50米");
		}else if(deep.equals("12")){
			text_deep.setText("50米以上");
		}
		
		// Maps codes "1" to "7": codes up to "5" give distance ranges, "6" and "7" give
		// detector-disc labels. Unmatched codes leave the view unchanged.
		if(boundary.equals("1")){			
			text_boundary.setText("50-300米");
		}else if(boundary.equals("2")){
			text_boundary.setText("50-500米");
		}else if(boundary.equals("3")){
			text_boundary.setText("50-800米");
		}else if(boundary.equals("4")){
			text_boundary.setText("50-1000米");
		}else if(boundary.equals("5")){
			text_boundary.setText("1000米以上");
		}else if(boundary.equals("6")){
			text_boundary.setText("35cm探测盘");
		}else if(boundary.equals("7")){
			text_boundary.setText("双探盘");
		}

		text_zone.setText(zone);
		img1.setImageBitmap(bm1);
		text_tcts.setText(tcts);
		text_tcms.setText(tcms);
		text_tcpl.setText(tcpl);
		text_ejpl.setText(ejpl);
		text_ddxsgn.setText(ddxsgn);
		text_bgxsgn.setText(bgxsgn);
		text_gl.setText(gl);
		text_gzwd.setText(gzwd);
		text_ccwd.setText(ccwd);
		text_wjejgn.setText(wjejgn);
		text_kjled.setText(kjled);
		text_cpsyfw.setText(cpsyfw);
		text_dy.setText(dy);
		text_cpjz.setText(cpjz);
		text_cpcc.setText(cpcc);
		text_cpzs.setText(cpzs);
		text_bzfs.setText(bzfs);
		text_bzwxrl.setText(bzwxrl);
		text_bzwxcc.setText(bzwxcc);
		text_bzwxmz.setText(bzwxmz);
		text_zj.setText(zj);
		text_tp.setText(tp);
		text_ej.setText(ej);
		text_sms.setText(sms);
		text_dc.setText(dc);
		text_bd.setText(bd);
		text_bzx.setText(bzx);
		text_bjdp.setText(bjdp);
		// Runs last, after every view is filled, so the screen appears at once while pictures load
		// in the background.
		handle_getPic();
		
	}
	
	/**
	 * Parses a JSON object with a "total" string and a "results" array, and builds one full image
	 * URL per array entry.
	 */
	private static void gethtml_firstPic(String productname) {
		try {
			// Clears entries left from the previous product, since the list is static and shared
			// across launches.
			pic_urls.clear();
			Log.v("这1111111","1");
			String resStr = Chuli.getAllPic(productname);
			JSONObject p = new JSONObject(resStr);
			// Set before the URLs are parsed. If a later step fails, pic_total keeps the new count
			// while pic_urls may hold fewer entries.
			pic_total=p.getString("total");
		    String allPicPath=p.getString("results");	
		    Log.v("allPicPath",allPicPath);
		    JSONArray jsonArray = new JSONArray(allPicPath);
		    for(int i = 0; i < jsonArray.length(); i++){
		    	// Each "/" in the path becomes "//" before it is appended to the fixed host
		    	// prefix; for example "a/b.jpg" becomes "a//b.jpg".
		    	pic_urls.add("http://img.cdn.example/"+jsonArray.getJSONObject(i).getString("path").replace("/", "//"));
			}
		} catch(Exception e){
			// Any failure (network, missing key, bad JSON) is only logged, so the activity stays
			// open with whatever list was built so far.
			Log.v("错误","获取搜索结果失败！");
			e.printStackTrace();
		}
	}

}
