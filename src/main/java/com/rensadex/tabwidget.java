/*
 * Hosts the app's four tabs, each launching its own activity (main, jxsActivity, yhzxActivity,
 * aboutActivity) under an indicator with an icon and a label. onCreate creates the tabs, selects
 * the first, and then stores a Handler in the static handler_ui. mTabHost is static as well, so
 * other code can reach the host and post messages once onCreate has run.
 */
package com.rensadex;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class tabwidget extends TabActivity {
	/**
	 * Assigned in onCreate; null until this activity has been created.
	 */
	public static TabHost mTabHost ;//定义TABHOST
	public static Handler handler_ui;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Log.v("TabWidget","0");
		
		setContentView(R.layout.tab);
		
		Log.v("TabWidget","1");
		
		mTabHost = getTabHost();
		
		Log.v("TabWidget","2");
		 
		// 使用intent打开新的activity      
	    Intent intent1 = new Intent(this, main.class);      
	    
	    Log.v("TabWidget","3");
	    
	    // 创建tab  
	    createTab("产品", intent1, getResources().getDrawable(R.drawable.btn_cp));     
	       
	    //使用intent创建第二个tab      
	    Intent intent2 = new Intent(this, jxsActivity.class);      
	    createTab("经销商", intent2, getResources().getDrawable(R.drawable.btn_jxs));      
	          
	    //使用intent创建第三个tab      
	    Intent intent3 = new Intent(this, yhzxActivity.class);      
	    createTab("用户中心", intent3, getResources().getDrawable(R.drawable.btn_yhzx));      
	       
	    //使用intent创建第四个tab      
	    Intent intent4 = new Intent(this, aboutActivity.class);      
	    createTab("关于", intent4,  getResources().getDrawable(R.drawable.btn_gy)); 
	    
	    //默认选中第一个       
	    mTabHost.setCurrentTab(0);
	    mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()  
        {  
            
            public void onTabChanged(String tabId)  
            {  
                mTabHost.getCurrentTab();  
            }  
        });
	   
	    Log.v("TabWidget","4");
	    handler_ui = new Handler(){
			public void handleMessage(Message msg){
				// Message values other than 0 and 1 match no case and only reach
				// super.handleMessage.
				if(!Thread.currentThread().isInterrupted()){
					switch(msg.what){
					case 0:
						Log.v("更新UI",""+0);
						// falls through to case 1
					case 1:
						// Selecting index 1 before index 3 makes the host set up the jxsActivity
						// tab's content first; the screen ends on the last tab, aboutActivity.
						mTabHost.setCurrentTab(1);
						mTabHost.setCurrentTab(3);
						sendMsg(0);
						Log.v("更新UI",""+1);
						
						break;
					}
				}
				super.handleMessage(msg);				
			}
		};
	}
	
	private void sendMsg(int flag){
		Message msg = new Message();
		msg.what = flag;
	}

	//定义创建tabspec的函数。
	//TabSpec 是一个 TabBar 中一个标签的所有属性。
	private void createTab(String text, Intent intent, Drawable img) {
		// The label doubles as the tab tag, so each label must be distinct for tags to identify
		// tabs.
		mTabHost.addTab(mTabHost.newTabSpec(text).setIndicator(createTabView(text,img)).setContent(intent));
	}
	/**
	  * 给Tab按钮设置图标和文字
	  * @param text 文字
	  * @param img 图标
	  */
	 private View createTabView(String text, Drawable img) {
	  // Inflated without a parent; the layout must hold an ImageView tv_img1 and a TextView
	  // tv_tab, or the casts or set calls fail.
	  View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
	  ImageView imgIcon = (ImageView) view.findViewById(R.id.tv_img1);
	  imgIcon.setImageDrawable(img);
	  TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab);
	  tvTitle.setText(text);
	  return view;
	 }
}
