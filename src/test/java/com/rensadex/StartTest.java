/*
 * Tests the app's start. After 3 s of looper time, splash finishes and starts the tab screen, and
 * the tests check its four tabs and the device report. The back key on the first three tabs asks
 * first, then goes home or exits. openTabs runs once per test and once per loop pass, so each pass
 * gets a new splash and tab screen. StubServer.devices shows which device ids are in use, since
 * login_all adds an id and exit_all removes it.
 */
package com.rensadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.rensadex.example.Host;
import com.rensadex.stub.StubServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * idleFor moves the paused main looper's clock 3 s ahead and runs the splash's delayed work,
	 * which must finish the splash and start the tab screen.
	 */
	private tabwidget openTabs() {
		splash launcher = Robolectric.buildActivity(splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(launcher.isFinishing());
		Intent opened = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(tabwidget.class, opened).setup().get();
	}

	@Test
	public void splashOpensFourTabsAndMainReportsTheDevice() {
		tabwidget tabs = openTabs();
		TabWidget widget = tabwidget.mTabHost.getTabWidget();
		String[] labels = { "产品", "经销商", "用户中心", "关于" };
		assertEquals(4, widget.getTabCount());
		for (int i = 0; i < 4; i++)
			assertEquals(labels[i], ((TextView) widget.getChildTabViewAt(i).findViewById(R.id.tv_tab)).getText().toString());
		assertEquals(0, tabwidget.mTabHost.getCurrentTab());
		// The first tab's content must be the search form, which is recognised by one of its row
		// labels.
		assertNotNull(tabwidget.mTabHost.getCurrentView().findViewById(R.id.main_r5_text));
		// The start must have sent Host.DEVICE_ID through login_all, because only that call adds
		// to devices.
		assertTrue(StubServer.devices.contains(Host.DEVICE_ID));

		// Message 1 on handler_ui must switch to the fourth tab, and the LocalActivityManager that
		// Host lets run must then hold aboutActivity.
		tabwidget.handler_ui.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, tabwidget.mTabHost.getCurrentTab());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof aboutActivity);
	}

	@Test
	public void backOnTabsZeroToTwoMinimizesOrExits() {
		for (int tab = 0; tab < 3; tab++) {
			tabwidget tabs = openTabs();
			tabwidget.mTabHost.setCurrentTab(tab);
			Activity shown = tabs.getLocalActivityManager().getCurrentActivity();
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

			// onKeyDown must consume back and show an alert; its negative button must send the
			// user to the home screen without finishing the activity.
			assertTrue(shown.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent home = shadowOf(shown).getNextStartedActivity();
			assertEquals(Intent.ACTION_MAIN, home.getAction());
			assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
			assertFalse(shown.isFinishing());

			// The positive button must finish the activity and remove the device through exit_all,
			// so each pass reopens the tabs to report the device again.
			shown.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shown.isFinishing());
			assertFalse(StubServer.devices.contains(Host.DEVICE_ID));
		}
	}
}
