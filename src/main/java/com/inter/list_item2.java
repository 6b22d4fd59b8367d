/*
 * Builds a short list row with a name, dealer, address, phone and type, inflated from
 * R.layout.list_item2 and filled through its setters. Tapping the RelativeLayout passes only the
 * name text to detail_jxs, through its static my_type field, and starts detail_jxs as an activity.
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
import com.rensadex.detail_jxs;

public class list_item2 extends LinearLayout{
   private TextView text_cpmc;
   private TextView text_dealer;
   private TextView text_address;
   private TextView text_tel;
   private TextView text_type;
   private ImageView imageView;
   private RelativeLayout r1;
   
   AlertDialog show;
   GestureDetector detector;
   /**
    * This constructor inflates nothing and leaves every view field null, so the setters only work
    * on rows built by the two-argument constructor.
    */
   public list_item2(Context context) {
      super(context);
   }
   public list_item2(final Context context, AttributeSet attrs) {
      super(context, attrs);
      LayoutInflater layoutInflater = (LayoutInflater)context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layoutInflater.inflate(R.layout.list_item2, this);
      text_cpmc = (TextView)findViewById(R.id.list_item2_cpmc);
      text_dealer = (TextView)findViewById(R.id.list_item2_dealer);
      text_address = (TextView)findViewById(R.id.list_item2_address);
      text_tel = (TextView)findViewById(R.id.list_item2_tel);
      text_type = (TextView)findViewById(R.id.list_item2_type);
      imageView = (ImageView)findViewById(R.id.list_item2_img);
      r1 = (RelativeLayout)findViewById(R.id.list_item2_r1);
      r1.setOnClickListener(new OnClickListener() {
 			public void onClick(View v) {
 				// Only text_cpmc goes on; the dealer, address, tel and type values stay in the
 				// row. The static field is set before startActivity so that detail_jxs can read it
 				// when it opens.
 				detail_jxs.my_type = text_cpmc.getText().toString();
 				Intent intent = new Intent(context,detail_jxs.class);
 				context.startActivity(intent);
 			 }
       });
   }
   /**
    * The picture is only displayed and is not passed to detail_jxs.
    */
   public void setImageBitmap(Bitmap bitmap) {
   imageView.setImageBitmap(bitmap);
   }
   public void setTextCPMC(String text) {      
	   text_cpmc.setText(text);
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
   public void setTextType(String text) {      
	   text_type.setText(text);
   }
}
