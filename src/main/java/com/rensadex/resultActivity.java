/*
 * Runs a product search in the background and lists the hits on screen. onCreate empties the
 * result container and calls handle_search, which shows a cancelable spinner and starts a worker
 * thread. The worker runs gethtml_search. It sends the static query strings to Chuli.search,
 * parses the reply as a JSON array into the static r_ lists, and fetches each item's picture
 * through Chuli.returnBMP. The worker then posts mUpdateResults to cwjHandler, so rows are built
 * and the spinner is dismissed on the main thread.
 */
package com.rensadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.inter.list_item1;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows search results for the query held in the static fields cpmc, price, deep, boundary and
 * zone. Results are kept in parallel static lists: index i in every r_ list belongs to the same
 * JSON item, so all lists must be cleared and filled together. r_img is filled last, so its size
 * counts the whole items. The search threads and the UI thread touch them only while holding the
 * class's lock.
 */
public class resultActivity extends Activity {
	
	/**
	 * Container that receives one list_item1 row per shown result; it is emptied in onCreate
	 * before the search starts.
	 */
	LinearLayout l1;
	/**
	 * Created with the activity on the main thread, so runnables the worker posts here touch views
	 * on that thread.
	 */
	final Handler cwjHandler = new Handler();
	//进度对话框   
	public static ProgressDialog pg = null;
	static ArrayList<String> r_cpmc = new ArrayList<String>();
	static ArrayList<String> r_price = new ArrayList<String>();
	static ArrayList<String> r_deep = new ArrayList<String>();
	static ArrayList<String> r_boundary = new ArrayList<String>();
	static ArrayList<String> r_zone =  new ArrayList<String>();
	static ArrayList<String> r_type =  new ArrayList<String>();
	/**
	 * Holds each item's pic value; only gethtml_search reads it, to build the image URL for the
	 * same index.
	 */
	static ArrayList<String> r_bmp =  new ArrayList<String>();
	static ArrayList<String> r_tcts  =  new ArrayList<String>();
	static ArrayList<String> r_tcms  =  new ArrayList<String>();
	static ArrayList<String> r_tcpl  =  new ArrayList<String>();
	static ArrayList<String> r_ejpl  =  new ArrayList<String>();
	static ArrayList<String> r_ddxsgn=  new ArrayList<String>();
	static ArrayList<String> r_bgxsgn=  new ArrayList<String>();
	static ArrayList<String> r_gl    =  new ArrayList<String>();
	static ArrayList<String> r_gzwd  =  new ArrayList<String>();
	static ArrayList<String> r_ccwd  =  new ArrayList<String>();
	static ArrayList<String> r_wjejgn=  new ArrayList<String>();
	static ArrayList<String> r_kjled =  new ArrayList<String>();
	static ArrayList<String> r_cpsyfw=  new ArrayList<String>();
	static ArrayList<String> r_dy    =  new ArrayList<String>();
	static ArrayList<String> r_cpjz  =  new ArrayList<String>();
	static ArrayList<String> r_cpcc  =  new ArrayList<String>();
	static ArrayList<String> r_cpzs  =  new ArrayList<String>();
	static ArrayList<String> r_bzfs   = new ArrayList<String>();   
	static ArrayList<String> r_bzwxrl =  new ArrayList<String>();   
	static ArrayList<String> r_bzwxcc =  new ArrayList<String>();   
	static ArrayList<String> r_bzwxmz =  new ArrayList<String>();   
	static ArrayList<String> r_zj     =  new ArrayList<String>();   
	static ArrayList<String> r_tp     =  new ArrayList<String>();   
	static ArrayList<String> r_ej     =  new ArrayList<String>();   
	static ArrayList<String> r_sms    =  new ArrayList<String>();   
	static ArrayList<String> r_dc     =  new ArrayList<String>();   
	static ArrayList<String> r_bd     =  new ArrayList<String>();   
	static ArrayList<String> r_bzx    =  new ArrayList<String>();   
	static ArrayList<String> r_bjdp   =  new ArrayList<String>(); 
	/**
	 * Bitmaps returned by Chuli.returnBMP; its size is the loop bound in mUpdateResults.
	 */
	static ArrayList<Bitmap> r_img    =  new ArrayList<Bitmap>();
	
	/**
	 * Query inputs read by gethtml_search at each search; cpmc, price, deep, boundary and zone go
	 * to Chuli.search in that order, while type is not passed.
	 */
	public static String cpmc = "";
	public static String price = "";
	public static String deep = "";
	public static String boundary = "";
	public static String zone = "";
	public static String type = ""; 
	
	public void handle_search(){
		// Indeterminate and cancelable; kept in the static pg so mUpdateResults can dismiss it
		// from the posted runnable.
		pg = ProgressDialog.show(resultActivity.this, "", "正在搜索内容...", true, true);		
		Thread t = new Thread(){
			public void run(){
				gethtml_search();
				// Posted after gethtml_search returns, whether it filled the lists or caught an
				// exception, so the spinner is handled in both cases.
				cwjHandler.post(mUpdateResults);
			}
		};
		t.start();
		
	}
	
	/**
	 * Builds one row per result in list order, then dismisses the spinner. Without login only indexes
	 * 0 to 2 are shown. Reaching index 3 shows the register prompt once and stops, so with three
	 * or fewer results no prompt appears. With no results, including after a failed search, only
	 * the spinner is dismissed. Once the activity is finishing it does nothing.
	 */
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			// Returning here also skips the pg.dismiss call below.
			if(isFinishing()) return;
			// Same lock as the static synchronized gethtml_search, so a second search cannot clear
			// the lists while rows are read from them.
			synchronized(resultActivity.class){
			for(int i = 0 ; i < r_img.size() ; i++){
				// Example: five results and no login build rows for i = 0, 1 and 2; at i = 3 the
				// prompt shows and the loop ends, so rows 3 and 4 are never added.
				if(!main.isLogin && i>2){
					//这里弹出dialog，提示用户注册
					new AlertDialog.Builder(resultActivity.this)
                    .setMessage("未登录用户仅能看到3条结果！想查看更多，请注册并且登录！")
                    .setPositiveButton("确定", null)
                    .setTitle("提示").show();
				    break;
				}else{
				    // Arguments follow setList's parameter order, one get(i) per list, so every
				    // list must be at least as long as r_img.
				    resultActivity.this.setList(r_cpmc.get(i), r_price.get(i), r_deep.get(i), r_boundary.get(i), r_zone.get(i), r_type.get(i), r_img.get(i),
				    		r_tcts.get(i), r_tcms.get(i),r_tcpl.get(i),r_ejpl.get(i),r_ddxsgn.get(i),r_bgxsgn.get(i),r_gl.get(i), r_gzwd.get(i), r_ccwd.get(i), 
				    		r_wjejgn.get(i),r_kjled.get(i),r_cpsyfw.get(i),r_dy.get(i), r_cpjz.get(i), r_cpcc.get(i), r_cpzs.get(i), r_bzfs.get(i), r_bzwxrl.get(i), 
				    		r_bzwxcc.get(i), r_bzwxmz.get(i),r_zj.get(i), r_tp.get(i), r_ej.get(i), r_sms.get(i), r_dc.get(i), r_bd.get(i), r_bzx.get(i), r_bjdp.get(i));
				}
			}
			}
			resultActivity.pg.dismiss();
		}
    };
    /**
     * Passed as the AttributeSet to every list_item1 built in setList; nothing in this code
     * assigns it, so it stays null.
     */
    public static AttributeSet attrs = null; 
    
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		l1=(LinearLayout)(findViewById(R.id.result_list1));
		l1.removeAllViews();
		// Started from onCreate, so each new instance of this activity runs a fresh search with
		// the current static query.
		handle_search();
	}
	
	/**
	 * Must run on the main thread because it creates and adds a view; rows appear in l1 in the
	 * order of the calls, which is list index order.
	 */
	private void setList(String cpmc,String price,String deep,String boundary,String zone,String type,Bitmap img,
			String tcts,String tcms,String tcpl,String ejpl,String ddxsgn,String bgxsgn,String gl,String gzwd,String ccwd,
			String wjejgn,String kjled,String cpsyfw,String dy,String cpjz,String cpcc,String cpzs,String bzfs,String bzwxrl,
			String bzwxcc,String bzwxmz,String zj,String tp,String ej,String sms,String dc,String bd,String bzx,String bjdp){
		list_item1 lt = new  list_item1(this,attrs);
		lt.setImageBitmap(img);
		lt.setTextCPMC(cpmc);
		lt.setTextBoundary(boundary);
		lt.setTextDeep(deep);
		lt.setTextPrice(price);
		lt.setTextZone(zone);
		lt.setTextType(type);
		lt.setTextTCMS(tcms);
		lt.setTextTCTS(tcts);
		lt.setTextTCPL(tcpl);
		lt.setTextEJPL(ejpl);
		lt.setTextDDXSGN(ddxsgn);
		lt.setTextBGXSGN(bgxsgn);
		lt.setTextGL(gl);
		lt.setTextGZWD(gzwd);
		lt.setTextCCWD(ccwd);
		lt.setTextWJEJGN(wjejgn);
		lt.setTextKJLED(kjled);
		lt.setTextCPSYFW(cpsyfw);
		lt.setTextDY(dy);
		lt.setTextCPJZ(cpjz);
		lt.setTextCPCC(cpcc);
		lt.setTextCPZS(cpzs);

		lt.setTextBZFS(bzfs);
		lt.setTextBZWXRL(bzwxrl);
		lt.setTextBZWXCC(bzwxcc);
		lt.setTextBZWXMZ(bzwxmz);
		
		lt.setTextZJ(zj);
		lt.setTextTP(tp);
		lt.setTextEJ(ej);
		lt.setTextSMS(sms);
		
		lt.setTextDC(dc);
		lt.setTextBD(bd);
		lt.setTextBZX(bzx);
		lt.setTextBJDP(bjdp);
		l1.addView(lt);
	}
	
	/**
	 * static synchronized locks resultActivity.class, which serialises overlapping searches and
	 * matches the lock in mUpdateResults.
	 */
	private static synchronized void gethtml_search(){
		try {
			// Every list is emptied first, so a search that fails before its first item leaves no
			// rows to show.
			r_bmp.clear();
			r_cpmc.clear();
			r_price.clear();
			r_deep.clear();
			r_boundary.clear();
			r_zone.clear();
			r_type.clear();
			r_tcts.clear();
			r_tcms.clear();
			r_tcpl.clear(); 
			r_ejpl.clear();
			r_ddxsgn.clear();
			r_bgxsgn.clear();
			r_gl.clear();    
			r_gzwd.clear();
			r_ccwd.clear();  
			r_wjejgn.clear();
			r_kjled.clear(); 
			r_cpsyfw.clear();
			r_dy.clear();    
			r_cpjz.clear();  
			r_cpcc.clear();  
			r_cpzs.clear();  
			r_bzfs.clear();  
			r_bzwxrl.clear();
			r_bzwxcc.clear();
			r_bzwxmz.clear();
			r_zj.clear();    
			r_tp.clear();    
			r_ej.clear();    
			r_sms.clear();   
			r_dc.clear();    
			r_bd.clear();    
			r_bzx.clear();   
			r_bjdp.clear();
			r_img.clear();

			Log.v("这", "1");
			String resStr = Chuli.search(cpmc, price, deep, boundary, zone);
			// A reply that is not a JSON array makes this constructor throw, ending in the catch
			// below with all lists empty.
			JSONArray jsonArray = new JSONArray(resStr);
			for(int i = 0 ; i < jsonArray.length() ; i++){
				// getString throws when a key is absent; if item k lacks one, items 0 to k-1 stay
				// complete and the parse ends there.
				JSONObject item = jsonArray.getJSONObject(i);
				r_bmp.add(item.getString("pic"));
				r_cpmc.add(item.getString("productname"));
				r_price.add(item.getString("prices"));
				r_deep.add(item.getString("deep"));
				r_boundary.add(item.getString("boundary"));
				r_zone.add(item.getString("zone"));
				r_type.add(item.getString("type"));
				r_tcts.add(item.getString("tcts"));
				r_tcms.add(item.getString("tcms"));
				r_tcpl.add(item.getString("tcpl"));
				r_ejpl.add(item.getString("ejpl"));
				r_ddxsgn.add(item.getString("ddxsgn"));
				r_bgxsgn.add(item.getString("bgxsgn"));
				r_gl.add(item.getString("gl"));    
				r_gzwd.add(item.getString("gzwd"));
				r_ccwd.add(item.getString("ccwd"));  
				r_wjejgn.add(item.getString("wjejgn"));
				r_kjled.add(item.getString("kjled")); 
				r_cpsyfw.add(item.getString("cpsyfw"));
				r_dy.add(item.getString("dy"));    
				r_cpjz.add(item.getString("cpjz"));  
				r_cpcc.add(item.getString("cpcc"));  
				r_cpzs.add(item.getString("cpzs"));  
				r_bzfs.add(item.getString("bzfs"));  
				r_bzwxrl.add(item.getString("bzwxrl"));
				r_bzwxcc.add(item.getString("bzwxcc"));
				r_bzwxmz.add(item.getString("bzwxmz"));
				r_zj.add(item.getString("zj"));    
				r_tp.add(item.getString("tp"));    
				r_ej.add(item.getString("ej"));    
				r_sms.add(item.getString("sms"));   
				r_dc.add(item.getString("dc"));    
				r_bd.add(item.getString("bd"));    
				r_bzx.add(item.getString("bzx"));   
				// The key dp1 fills r_bjdp; here the JSON key and the list name differ.
				r_bjdp.add(item.getString("dp1"));
				// r_bmp.get(i) is this item's pic, because every earlier item added exactly one
				// entry to r_bmp.
				r_img.add(Chuli.returnBMP("http://images.example/"+ r_bmp.get(i)));
				
				Log.v("价格", r_price.get(i));
				Log.v("深度", r_deep.get(i));
				Log.v("范围", r_boundary.get(i));
				Log.v("产地", r_zone.get(i));
				Log.v("类型", r_type.get(i));
			}
			
		}catch (Exception e) {
			Log.v("错误", "获取搜索结果失败！");
			e.printStackTrace();
		}
	}
}
