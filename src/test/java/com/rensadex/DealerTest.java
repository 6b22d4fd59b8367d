/*
 * Drives the dealer flow against StubServer: the product list in jxsActivity, logged out and then
 * logged in, a product's dealer list in detail_jxs, and then one dealer's detail2_jxs page with
 * its call button. Each next screen is built from the Intent the previous one started, because
 * Robolectric records started activities and does not launch them. Each wait on a static progress
 * dialog lets the background request finish and post its rows before they are counted.
 */
package com.rensadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inter.list_item_jxs;
import com.rensadex.example.Host;
import com.rensadex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DealerTest {
	/**
	 * Finds the id under the given view and casts it, so a missing id or a view that is not a
	 * TextView throws instead of returning text.
	 */
	private String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void productTapListsItsDealersAndDealerTapCallsTheDealer() throws Exception {
		StubServer.start();
		jxsActivity products = Robolectric.buildActivity(jxsActivity.class).setup().get();
		// pg is static on jxsActivity, so this waits for the list request's dialog to close; if
		// idleUntil gives up after 10 s, it returns false and the assert fails.
		assertTrue(Host.idleUntil(() -> !jxsActivity.pg.isShowing()));
		LinearLayout rows = (LinearLayout) products.findViewById(R.id.jxs_list1);
		assertEquals(3, rows.getChildCount());
		// When logged out, the test expects three rows and also a prompt that is still showing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("盖瑞特 G-100", text(rows.getChildAt(0), R.id.list_item2_cpmc));
		assertEquals("地下金属探测器", text(rows.getChildAt(0), R.id.list_item2_type));
		// main.isLogin is a static flag, so it is set before the second build and reset once that
		// list has loaded.
		main.isLogin = true;
		products = Robolectric.buildActivity(jxsActivity.class).setup().get();
		assertTrue(Host.idleUntil(() -> !jxsActivity.pg.isShowing()));
		main.isLogin = false;
		// The last of the stand-in's eight products lacks its type, so seven rows are whole.
		assertEquals(7, ((LinearLayout) products.findViewById(R.id.jxs_list1)).getChildCount());

		// rows still points to the first, logged-out list; the click starts detail_jxs, and that
		// Intent is then read back.
		rows.getChildAt(0).findViewById(R.id.list_item2_r1).performClick();
		Activity dealers = Robolectric.buildActivity(detail_jxs.class, shadowOf(products).getNextStartedActivity()).setup().get();
		assertTrue(Host.idleUntil(() -> !detail_jxs.pg.isShowing()));
		rows = (LinearLayout) dealers.findViewById(R.id.detail_jxs_l1);
		// The third dealer of this product lacks its website, so two rows are whole.
		assertEquals(2, rows.getChildCount());
		((list_item_jxs) rows.getChildAt(0)).setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		assertEquals("上海寻金商贸", text(rows.getChildAt(1), R.id.list_item_jxs_name));

		rows.getChildAt(0).findViewById(R.id.list_item_jxs_r1).performClick();
		// No idle wait comes before these checks, so the page must already show the dealer's
		// title, address and website when setup returns.
		Activity dealer = Robolectric.buildActivity(detail2_jxs.class, shadowOf(dealers).getNextStartedActivity()).setup().get();
		View shown = dealer.getWindow().getDecorView();
		assertEquals("北京探宝器材行", text(shown, R.id.detail2_title));
		assertEquals("北京市海淀区中关村大街1号", text(shown, R.id.detail2_address));
		assertEquals("http://tanbao-bj.example", text(shown, R.id.detail2_website));

		// The call button must start ACTION_CALL with a tel: URI made of the dealer's number.
		dealer.findViewById(R.id.detail2_r3).performClick();
		Intent call = shadowOf(dealer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01062345678", call.getDataString());
	}
}
