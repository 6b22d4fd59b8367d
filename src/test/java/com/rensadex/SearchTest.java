/*
 * Tests main's search form, the resultActivity list it opens, the detail page and the itemPic
 * gallery, all answered by StubServer. openForm builds a new form for each test. choose opens a
 * row's picker dialog and clicks an item by its position. search presses the search button, builds
 * resultActivity from the started Intent and waits for its static progress dialog to close. The
 * server matches brand, zone, depth and boundary exactly and matches price by range, so the item
 * positions chosen here decide which products come back.
 */
package com.rensadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensadex.example.Host;
import com.rensadex.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private main form;

	@Before
	public void openForm() throws Exception {
		StubServer.start();
		form = Robolectric.buildActivity(main.class).setup().get();
	}

	/**
	 * The item is a position in the picker list; idling the main looper runs whatever the click
	 * posted before the row's label is read.
	 */
	private void choose(int row, int item) {
		form.findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Relies on the form's next started Intent being the search; if the dialog stays up for 10 s,
	 * the test fails here.
	 */
	private LinearLayout search() throws Exception {
		form.findViewById(R.id.main_btn_search).performClick();
		resultActivity result = Robolectric.buildActivity(resultActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertTrue(Host.idleUntil(() -> !resultActivity.pg.isShowing()));
		return (LinearLayout) result.findViewById(R.id.result_list1);
	}

	/**
	 * Throws ClassCastException unless the ImageView holds a BitmapDrawable, so a row without a
	 * picture fails loudly.
	 */
	private Bitmap bitmap(ImageView picture) {
		return ((BitmapDrawable) picture.getDrawable()).getBitmap();
	}

	private String product(LinearLayout rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.list_item1_cpmc)).getText().toString();
	}

	@Test
	public void dialogsFillTheRowsAndClearResetsThem() {
		// The four arrays run in parallel: row i's picker gets item items[i], and its label must
		// then read chosen[i].
		int[] rows = { R.id.main_r1, R.id.main_r2, R.id.main_r3, R.id.main_r4, R.id.main_r5 };
		int[] texts = { R.id.main_r1_text, R.id.main_r2_text, R.id.main_r3_text, R.id.main_r4_text, R.id.main_r5_text };
		String[] chosen = { "觅宝Minelab", "5000-8000元", "1-5米", "双探盘", "台湾" };
		int[] items = { 3, 4, 2, 7, 8 };
		for (int i = 0; i < 5; i++) {
			choose(rows[i], items[i]);
			assertEquals(chosen[i], text(form, texts[i]));
		}
		// Clear must set every one of the five labels back to the same "any" text.
		form.findViewById(R.id.main_btn_clear).performClick();
		for (int i = 0; i < 5; i++)
			assertEquals("不限", text(form, texts[i]));
	}

	@Test
	public void searchShowsJustTheMatchingProductsWithPictures() throws Exception {
		// These five picks must narrow the results to one product, and that row must also have its
		// picture loaded.
		choose(R.id.main_r1, 2);
		choose(R.id.main_r2, 2);
		choose(R.id.main_r3, 3);
		choose(R.id.main_r4, 6);
		choose(R.id.main_r5, 2);
		LinearLayout rows = search();
		assertEquals(1, rows.getChildCount());
		assertEquals("盖瑞特 G-100", product(rows, 0));
		assertNotNull(bitmap((ImageView) rows.getChildAt(0).findViewById(R.id.list_item1_img)));

		// Brand and zone stay as they were, while a new price and item 0 for depth and boundary
		// must leave a different single product.
		choose(R.id.main_r2, 5);
		choose(R.id.main_r3, 0);
		choose(R.id.main_r4, 0);
		rows = search();
		assertEquals(1, rows.getChildCount());
		assertEquals("盖瑞特 G-300", product(rows, 0));
	}

	@Test
	public void loggedOutSeesThreeRowsAndThePromptLoggedInSeesAll() throws Exception {
		// With no filter chosen, a logged-out user gets three rows and an alert whose message must
		// match exactly.
		LinearLayout rows = search();
		assertEquals(3, rows.getChildCount());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("未登录用户仅能看到3条结果！想查看更多，请注册并且登录！", shadowOf(prompt).getMessage().toString());

		main.isLogin = true;
		// The last of the stand-in's eight products lacks its type, so seven rows are whole.
		assertEquals(7, search().getChildCount());
	}

	@Test
	public void leavingBeforeTheResultsComeShowsNoPrompt() throws Exception {
		// Leaves before the answer comes: the dialog is cancelled and the activity finished, then
		// each thread whose class is nested in resultActivity is joined, so anything it posts is
		// queued before the idle.
		form.findViewById(R.id.main_btn_search).performClick();
		resultActivity result = Robolectric.buildActivity(resultActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		resultActivity.pg.cancel();
		result.finish();
		for (Thread search : Thread.getAllStackTraces().keySet())
			if (search.getClass().getEnclosingClass() == resultActivity.class)
				search.join();
		shadowOf(Looper.getMainLooper()).idle();
		// No new alert may appear, so the latest one must still be the progress dialog and not the
		// logged-out prompt.
		assertSame(resultActivity.pg, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void searchMatchingNothingShowsNoRows() throws Exception {
		// Brand item 1 matches no product, so the list stays empty, and the dialog must close
		// anyway.
		choose(R.id.main_r1, 1);
		assertEquals(0, search().getChildCount());
		assertFalse(resultActivity.pg.isShowing());
	}

	@Test
	public void rowTapShowsDetailAndPictureTapShowsEveryPicture() throws Exception {
		choose(R.id.main_r1, 2);
		choose(R.id.main_r2, 2);
		LinearLayout rows = search();
		// pic_urls is static and can keep entries from earlier tests, so it is cleared before
		// waiting for exactly three.
		detail.pic_urls.clear();
		rows.getChildAt(0).findViewById(R.id.list_item1_r1).performClick();
		detail shown = Robolectric.buildActivity(detail.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("盖瑞特 G-100", text(shown, R.id.detail_text_cpmc));
		assertEquals("￥2680", text(shown, R.id.detail_text_price));
		assertEquals("1-8米", text(shown, R.id.detail_text_deep));
		assertEquals("35cm探测盘", text(shown, R.id.detail_text_boundary));
		assertEquals("美国", text(shown, R.id.detail_text_zone));
		assertEquals("盖瑞特 G-100做工扎实，操作简单。", text(shown, R.id.detail_text_bjdp));
		// The detail page fills pic_urls from getAllPic in the background; the gallery is opened
		// only once all three have arrived.
		assertTrue(Host.idleUntil(() -> detail.pic_urls.size() == 3));

		shown.findViewById(R.id.detail_img1).performClick();
		// The gallery gets its pictures on its own and must give a bitmap for each of the three.
		itemPic gallery = Robolectric.buildActivity(itemPic.class, shadowOf(shown).getNextStartedActivity()).setup().get();
		assertTrue(Host.idleUntil(() -> !itemPic.pg.isShowing()));
		Gallery pictures = (Gallery) gallery.findViewById(R.id.itempic_gallery1);
		assertEquals(3, pictures.getAdapter().getCount());
		for (int i = 0; i < 3; i++)
			assertNotNull(bitmap((ImageView) pictures.getAdapter().getView(i, null, pictures)));
	}

	@Test
	public void aPictureThatCantBeHadGivesNoBitmap() {
		// The stub has no such file under upload/ and answers 404, so getInputStream throws and
		// returnBMP's catch returns null.
		assertNull(Chuli.returnBMP("http://images.example/upload/none.png"));
	}
}
