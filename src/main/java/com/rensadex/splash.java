/*
 * Shows the splash layout, then after 3000 ms on the main thread starts tabwidget and finishes the
 * splash activity held in the static _instance.
 */
package com.rensadex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class splash extends Activity{
	
	public static splash _instance = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);		
		_instance = this;
		
		new Handler().postDelayed(new Runnable(){
			public void run(){				
				openTabs();
				_instance.finish();
				}
			},3000);		
	}	
	
	public void openTabs(){
		Intent intent = new Intent(splash.this,tabwidget.class);
		startActivity(intent);
	}


}
