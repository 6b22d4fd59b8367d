/*
 * Builds one product row for a list. It inflates R.layout.list_item1 into itself, keeps a
 * reference to each TextView and to the picture, and exposes one setter per view so a caller can
 * fill the row. Tapping the row's RelativeLayout copies the text the views show at that moment,
 * plus a bitmap rendered from the picture, into static fields of detail. It then starts detail as
 * an activity. The setters must run before a tap, because the click handler reads the values back
 * from the views and stores no copies of its own.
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
import com.rensadex.detail;

public class list_item1 extends LinearLayout{
   /**
    * Each TextView is looked up once in the two-argument constructor and read again on click.
    * Adding a field therefore means adding its lookup, its setter and its copy into detail
    * together, or the new value shows in the row but never reaches detail.
    */
   private TextView text_cpmc,text_price,text_deep,text_zone,text_boundary,
   				text_type,text_tcts,text_tcms,text_tcpl,text_ejpl,
   				text_ddxsgn,text_bgxsgn,text_gl,text_gzwd,text_ccwd,
   				text_wjejgn,text_kjled,text_cpsyfw,text_dy,text_cpjz,
   				text_cpcc,text_cpzs,text_bzfs,text_bzwxrl,text_bzwxcc,
   				text_bzwxmz,text_zj,text_tp,text_ej,text_sms,
   				text_dc,text_bd,text_bzx,text_bjdp;
   /**
    * Shows the row picture; on click its drawing cache is handed to detail as bm1.
    */
   private ImageView imageView;
   /**
    * The tappable area of the row. The listener sits on this child rather than on the LinearLayout
    * itself, so taps outside it open nothing.
    */
   private RelativeLayout r1;
   
   AlertDialog show;
   GestureDetector detector;
   /**
    * Only the two-argument constructor inflates the layout and looks up the views. An instance
    * built with this one has null view fields, so every setter would throw NullPointerException.
    */
   public list_item1(Context context) {
      super(context);
   }
   /**
    * context is final because the anonymous click listener captures it to build and start the
    * Intent.
    */
   public list_item1(final Context context, AttributeSet attrs) {
      super(context, attrs);
      LayoutInflater layoutInflater = (LayoutInflater)context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Passing this as the root attaches the inflated views as children of this row, which is why
      // the findViewById calls below can find them.
      layoutInflater.inflate(R.layout.list_item1, this);
      // Each id must exist in R.layout.list_item1; a missing id leaves the field null and fails
      // only later, when a setter or the click handler uses it.
      text_cpmc = (TextView)findViewById(R.id.list_item1_cpmc);
      text_price = (TextView)findViewById(R.id.list_item1_price);
      text_deep = (TextView)findViewById(R.id.list_item1_deep);
      text_zone = (TextView)findViewById(R.id.list_item1_zone);
      text_boundary= (TextView)findViewById(R.id.list_item1_boundary);
      text_type = (TextView)findViewById(R.id.list_item1_type);
      text_tcts = (TextView)findViewById(R.id.list_item1_tcts);
      text_tcms = (TextView)findViewById(R.id.list_item1_tcms);
      text_tcpl = (TextView)findViewById(R.id.list_item1_tcpl);
      text_ejpl = (TextView)findViewById(R.id.list_item1_ejpl);
      text_ddxsgn= (TextView)findViewById(R.id.list_item1_ddxsgn);
      text_bgxsgn  = (TextView)findViewById(R.id.list_item1_bgxsgn);
      text_gl= (TextView)findViewById(R.id.list_item1_gl);
      text_gzwd= (TextView)findViewById(R.id.list_item1_gzwd);
      text_ccwd= (TextView)findViewById(R.id.list_item1_ccwd);
      text_wjejgn = (TextView)findViewById(R.id.list_item1_wjejgn);
      text_kjled  = (TextView)findViewById(R.id.list_item1_kjled);
      text_cpsyfw = (TextView)findViewById(R.id.list_item1_cpsyfw);
      text_dy = (TextView)findViewById(R.id.list_item1_dy);
      text_cpjz = (TextView)findViewById(R.id.list_item1_cpjz);
      text_cpcc = (TextView)findViewById(R.id.list_item1_cpcc);
      text_cpzs = (TextView)findViewById(R.id.list_item1_cpzs);
      text_bzfs = (TextView)findViewById(R.id.list_item1_bzfs);
      text_bzwxrl= (TextView)findViewById(R.id.list_item1_bzwxrl);
      text_bzwxcc  = (TextView)findViewById(R.id.list_item1_bzwxcc);
      text_bzwxmz= (TextView)findViewById(R.id.list_item1_bzwxmz);
      text_zj= (TextView)findViewById(R.id.list_item1_zj);
      text_tp= (TextView)findViewById(R.id.list_item1_tp);
      text_ej= (TextView)findViewById(R.id.list_item1_ej);
      text_sms = (TextView)findViewById(R.id.list_item1_sms);
      text_dc  = (TextView)findViewById(R.id.list_item1_dc);
      text_bd = (TextView)findViewById(R.id.list_item1_bd);
      text_bzx = (TextView)findViewById(R.id.list_item1_bzx);
      text_bjdp = (TextView)findViewById(R.id.list_item1_bjdp);
     
      imageView = (ImageView)findViewById(R.id.list_item1_img);
      r1 = (RelativeLayout)findViewById(R.id.list_item1_r1);
      // All copying happens inside the click, so detail receives the latest text from each setter
      // rather than the values at construction time.
      r1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// detail is addressed through the class, so these are shared static fields. A tap
				// on another row overwrites every one of them before its own detail screen starts.
				detail.cpmc = text_cpmc.getText().toString();
				detail.price = text_price.getText().toString();
				detail.boundary = text_boundary.getText().toString();
				detail.deep = text_deep.getText().toString();
				detail.zone = text_zone.getText().toString();
				detail.tcts = text_tcts.getText().toString();
				detail.tcms = text_tcms.getText().toString();
				detail.tcpl = text_tcpl.getText().toString();
				detail.ejpl = text_ejpl.getText().toString();
				
				detail.ddxsgn = text_ddxsgn.getText().toString();
				detail.bgxsgn = text_bgxsgn.getText().toString();
				detail.gl = text_gl.getText().toString();
				detail.gzwd = text_gzwd.getText().toString();
				detail.ccwd = text_ccwd.getText().toString();
				
				detail.wjejgn = text_wjejgn.getText().toString();
				detail.kjled = text_kjled.getText().toString();
				detail.cpsyfw = text_cpsyfw.getText().toString();
				detail.dy = text_dy.getText().toString();
				detail.cpjz = text_cpjz.getText().toString();
				detail.cpcc = text_cpcc.getText().toString();
			
				detail.cpzs = text_cpzs.getText().toString();
				detail.bzfs = text_bzfs.getText().toString();
				detail.bzwxrl = text_bzwxrl.getText().toString();
				detail.bzwxcc = text_bzwxcc.getText().toString();
				detail.bzwxmz = text_bzwxmz.getText().toString();
			
				detail.zj = text_zj.getText().toString();
				detail.tp = text_tp.getText().toString();
				detail.ej = text_ej.getText().toString();
				detail.sms = text_sms.getText().toString();
				detail.dc = text_dc.getText().toString();
	     
				detail.bd = text_bd.getText().toString();
				detail.bzx = text_bzx.getText().toString();
				detail.bjdp = text_bjdp.getText().toString();
				// The cache is built explicitly so that getDrawingCache has a rendered bitmap of
				// the picture, as currently displayed, to return.
				imageView.buildDrawingCache();
				detail.bm1 = imageView.getDrawingCache();
	         	// No launch flags are set, so this start relies on context being an activity
	         	// context, which is the one the row was inflated with. The static fields are all
	         	// assigned above, before detail starts.
	         	Intent intent = new Intent(context,detail.class);
	            context.startActivity(intent);
	         }
      	});
      

   }
   /**
    * Changes only what the row shows; on click, the bitmap handed to detail is re-rendered from
    * the view, not taken from this argument.
    */
   public void setImageBitmap(Bitmap bitmap) {
   imageView.setImageBitmap(bitmap);
   }
   /**
    * Each setter writes straight into its TextView and keeps nothing else, so the view text is the
    * single copy the click handler reads.
    */
   public void setTextCPMC(String text) {      
   text_cpmc.setText(text);
   }
   public void setTextPrice(String text) {      
      text_price.setText(text);
      }
   public void setTextDeep(String text) {      
      text_deep.setText(text);
      }
   public void setTextZone(String text) {      
      text_zone.setText(text);
      }
   public void setTextBoundary(String text) {      
      text_boundary.setText(text);
      }
   public void setTextTCTS(String text) {      
      text_tcts.setText(text);
      }
   /**
    * text_type is shown in the row, but the click handler copies no value from it into detail.
    */
   public void setTextType(String text) {      
      text_type.setText(text);
      }
   public void setTextTCMS(String text) {      
      text_tcms.setText(text);
      }
   public void setTextTCPL(String text) {      
      text_tcpl.setText(text);
      }
   public void setTextEJPL(String text) {      
      text_ejpl.setText(text);
      }
   public void setTextDDXSGN(String text) {      
      text_ddxsgn.setText(text);
      }
   public void setTextBGXSGN(String text) {      
      text_bgxsgn.setText(text);
      }
   
   public void setTextGL(String text) {      
      text_gl.setText(text);
      }
   public void setTextGZWD(String text) {      
      text_gzwd.setText(text);
      }
   public void setTextCCWD(String text) {      
      text_ccwd.setText(text);
      }
   public void setTextWJEJGN(String text) {      
      text_wjejgn.setText(text);
      }
   public void setTextKJLED(String text) {      
      text_kjled.setText(text);
      }
   public void setTextCPSYFW(String text) {      
      text_cpsyfw.setText(text);
      }
   public void setTextDY(String text) {      
      text_dy.setText(text);
      }
   public void setTextCPJZ(String text) {      
      text_cpjz.setText(text);
      }
   public void setTextCPCC(String text) {      
      text_cpcc.setText(text);
      }
   public void setTextCPZS(String text) {      
      text_cpzs.setText(text);
      }
   public void setTextBZFS(String text) {      
      text_bzfs.setText(text);
      }
   public void setTextBZWXRL(String text) {      
      text_bzwxrl.setText(text);
      }
   public void setTextBZWXCC(String text) {      
      text_bzwxcc.setText(text);
      }
   public void setTextBZWXMZ(String text) {      
      text_bzwxmz.setText(text);
      }
   public void setTextZJ(String text) {      
      text_zj.setText(text);
      }
   public void setTextTP(String text) {      
      text_tp.setText(text);
      }
   public void setTextEJ(String text) {      
      text_ej.setText(text);
      }
   public void setTextSMS(String text) {      
      text_sms.setText(text);
      }
   public void setTextDC(String text) {      
      text_dc.setText(text);
      }
   public void setTextBD(String text) {      
      text_bd.setText(text);
      }
   public void setTextBZX(String text) {      
      text_bzx.setText(text);
      }
   public void setTextBJDP(String text) {      
      text_bjdp.setText(text);
      }
}
