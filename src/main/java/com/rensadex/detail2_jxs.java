/*
 * Shows one dealer's details from the static fields, which a caller must fill before starting this
 * activity, and lets the user phone the shown number.
 */
package com.rensadex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class detail2_jxs extends Activity{
	TextView text_title, text_dealer, text_address,text_tel, text_jypp, text_sjxz, text_website;
	/**
	 * Read once in onCreate, so changes made after the activity starts do not reach the views.
	 */
	public static String name, address, tel, jypp, sjxz, website;
	RelativeLayout r_call;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail2_jxs);
		
		text_title = (TextView)findViewById(R.id.detail2_title);
		text_dealer=(TextView)findViewById(R.id.detail2_name);
		text_address = (TextView)findViewById(R.id.detail2_address);
		text_tel = (TextView)findViewById(R.id.detail2_tel);
		text_jypp = (TextView)findViewById(R.id.detail2_jypp);
		text_sjxz = (TextView)findViewById(R.id.detail2_sjxz);
		text_website = (TextView)findViewById(R.id.detail2_website);
		
		text_title.setText(name);
		text_dealer.setText(name);
		text_address.setText(address);
		text_tel.setText(tel);
		text_jypp.setText(jypp);
		text_sjxz.setText(sjxz);
		text_website.setText(website);
		
		r_call = (RelativeLayout)findViewById(R.id.detail2_r3);
		r_call.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// ACTION_CALL dials at once instead of opening the dialer. The number is read back
				// from the view, so it matches what the user sees; e.g. a shown 12345 becomes
				// tel:12345.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+text_tel.getText().toString()));
			    startActivity(intent);
			}
		});
	
	}
}
