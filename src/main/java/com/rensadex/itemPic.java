/*
 * Shows a product's pictures in a Gallery. onCreate sets up the adapter and an empty bitmap list,
 * then calls handle_getPic, which shows a progress dialog. On a worker thread, gethtml_allPic
 * downloads up to pic_total images from pic_urls through Chuli.returnBMP into bmp_all. The worker
 * then posts mUpdateResults, which copies bmp_all into this instance's mImage under the class lock
 * and attaches the adapter so the Gallery draws them. pic_total and pic_urls must be filled before
 * the activity starts.
 */
package com.rensadex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class itemPic extends Activity{
	
	static ImageAdapter imageAdapter;
	/**
	 * Each instance has its own list. Only its mUpdateResults fills it, on the UI thread, and its
	 * adapter reads it.
	 */
	private ArrayList<Bitmap> mImage;
	public static Gallery mGallery;
	public static Bitmap pic1, pic2, pic3, pic4;
	public static ProgressDialog pg;
	public static String myProductName;
	/**
	 * The count of URLs to fetch, kept as a string and parsed in gethtml_allPic. If it is larger
	 * than pic_urls, the loop stops at the end of the list and keeps the images fetched so far.
	 */
	public static String pic_total;
	public static ArrayList<String> pic_urls=new ArrayList<String>();
	static ArrayList<Bitmap> bmp_all=new ArrayList<Bitmap>();
	
	public void handle_getPic(){
		
		pg = ProgressDialog.show(this, "", "正在获取图片...", true, true);
		Thread t = new Thread(){
			public void run() {
				Log.v("获取图片中。。。", "111");
					
				gethtml_allPic(myProductName);
				cwjHandler.post(mUpdateResults);
			}
		};
		t.start();
	}
	
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			
			synchronized(itemPic.class){
			for(int i=0; i < bmp_all.size(); i++){
				mImage.add(bmp_all.get(i));
			}
			}
			// The adapter is set only after mImage is filled, so getCount sees the full list when
			// the Gallery first asks for it.
			mGallery.setAdapter(imageAdapter);
			pg.dismiss();
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itempic);
        
                    
        
       
   
        Log.v("现在所有图片：", pic_total);
     
        imageAdapter = new ImageAdapter(this);
        
    	// Must exist before handle_getPic starts the thread, because mUpdateResults adds to it.
    	mImage = new ArrayList<Bitmap>();
        
        	
    
        mGallery = (Gallery) findViewById(R.id.itempic_gallery1);
        
        // Each loading picture is decoded only while its static field is null, so it is kept
        // across later launches.
        if(pic1==null){
	        pic1= BitmapFactory.decodeResource(getResources(), R.drawable.pic_loading); 
        }
        
        if(pic2==null){
	        pic2= BitmapFactory.decodeResource(getResources(), R.drawable.pic_loading); 
        }
        
        if(pic3==null){
	        pic3= BitmapFactory.decodeResource(getResources(), R.drawable.pic_loading); 
        }
        
        if(pic4==null){
	        pic4= BitmapFactory.decodeResource(getResources(), R.drawable.pic_loading); 
        }
        
        handle_getPic();
                       
        
    }
	
	/**
	 * Runs on the worker thread. A pic_total that is not a number, a too-short pic_urls or a
	 * download that throws all end the loop in the catch, keeping the bitmaps already added. E.g.
	 * pic_total "3" with the second download throwing leaves one bitmap.
	 */
	private static synchronized void gethtml_allPic(String productname) {
		try {
			bmp_all.clear();
			for(int i = 0; i < Integer.parseInt(pic_total); i++){
				// URLs equal to this fixed string are skipped, so bmp_all can hold fewer bitmaps
				// than pic_total.
				if(!pic_urls.get(i).equals("http://www.cdn.example/upload//")){
					Bitmap bmp = Chuli.returnBMP(pic_urls.get(i));
					bmp_all.add(bmp);
				}
				
			}
			
		} catch (Exception e) {
			Log.v("错误", "获取搜索结果失败！");
			e.printStackTrace();
		}
	}
	
	//自定义适配器  
    private class ImageAdapter extends BaseAdapter{  
        
        private Context mContext;  

        public ImageAdapter(Context c) {  
            mContext = c;  
           }  
        
          
          
        /** 
         * 获取图片的个数 
         */  
        public int getCount() {   
        	//返回图片的个数  
            return mImage.size();  
        }  
  
        /** 
         * 获取图片在库中的位置 
         */  
        public Object getItem(int position) {  
            return position;  
        }  
  
  
        /** 
         * 获取图片 ID 
         */  
        public long getItemId(int position) {  
            return position;  
        }  
  
        public void setImage(Bitmap bm){                                
               
        }      
        //这个方法返回的是一个View对象，说明这个是与一个View相关联的  
        //每个小的图象实际上都是一个View   
        public View getView(int position, View convertView, ViewGroup parent) {   
            // A new ImageView is made for every position, and convertView is not reused.
            ImageView i = new ImageView(mContext);  
              
            i.setImageBitmap(mImage.get(position));  
              
            return i;  
        }  
         
    }
}
