/*
 * Builds a dealer list row from R.layout.list_item_jxs, with setters for the name, address, phone,
 * website and two more text fields, plus a picture. A tap on the RelativeLayout copies all six
 * displayed texts into static fields of detail2_jxs and opens that activity. That screen therefore
 * shows exactly what the row held at the moment of the click.
 */
package com.inter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensadex.R;
import com.rensadex.detail2_jxs;

public class list_item_jxs extends LinearLayout {
	private TextView text_dealer,text_address,text_tel,text_jypp,text_sjxz,text_website;
	private ImageView imageView;
	RelativeLayout r1;
	
	AlertDialog show;
    GestureDetector detector;
	/**
	 * Neither inflates the layout nor creates the image view, so every view field stays null and
	 * each setter would throw.
	 */
	public list_item_jxs(Context context) {
		super(context);
	}
	public list_item_jxs(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater)context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.list_item_jxs, this);
		text_dealer = (TextView)findViewById(R.id.list_item_jxs_name);
		text_address = (TextView)findViewById(R.id.list_item_jxs_address);
		text_tel = (TextView)findViewById(R.id.list_item_jxs_tel);
		text_jypp = (TextView)findViewById(R.id.list_item_jxs_jypp);
		text_sjxz = (TextView)findViewById(R.id.list_item_jxs_sjxz);
		text_website = (TextView)findViewById(R.id.list_item_jxs_website);
		r1 = (RelativeLayout)findViewById(R.id.list_item_jxs_r1);
		// The row layout holds no picture, so the view for setImageBitmap is made here.
		imageView = new ImageView(context);
		// Index 0 places the picture ahead of the inflated row content in this LinearLayout's
		// child order.
		addView(imageView, 0);
		r1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// All six values are read from the views at click time and assigned before the
				// Intent starts; the picture is not passed on. A later tap on another row replaces
				// these shared static values.
				detail2_jxs.name = text_dealer.getText().toString();
				detail2_jxs.address = text_address.getText().toString();
				detail2_jxs.tel = text_tel.getText().toString();
				detail2_jxs.jypp = text_jypp.getText().toString();
				detail2_jxs.sjxz = text_sjxz.getText().toString();
				detail2_jxs.website = text_website.getText().toString();
				Intent intent = new Intent(context,detail2_jxs.class);
				context.startActivity(intent);
			 }
      });
	}
	
	/**
	 * This works for any row from the two-argument constructor, because the ImageView is created
	 * in code rather than found in the layout.
	 */
	public void setImageBitmap(Bitmap bitmap) {
	imageView.setImageBitmap(bitmap);
	}
	public void setTextDealer(String text) {
		text_dealer.setText(text);
	}
	public void setTextAddress(String text) {
		text_address.setText(text);
	}
	public void setTextTel(String text) {
		text_tel.setText(text);
	}
	public void setTextJYPP(String text) {
		text_jypp.setText(text);
	}
	public void setTextSJXZ(String text) {
		text_sjxz.setText(text);
	}
	public void setTextWebSite(String text) {
		text_website.setText(text);
	}
}
