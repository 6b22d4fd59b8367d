/*
 * Tests yhzxActivity's register, log-in, remembered log-in and log-out against StubServer's
 * in-memory users. That user map lasts for the whole JVM while each test opens a new center, so
 * every test registers a phone number of its own. Each step clicks, waits for the static progress
 * dialog and reads the latest alert's message. The panels yhzx_r1 to yhzx_r4 are checked by
 * whether they are visible.
 */
package com.rensadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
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
public class UserCenterTest {
	private yhzxActivity center;

	@Before
	public void openCenter() throws Exception {
		StubServer.start();
		center = Robolectric.buildActivity(yhzxActivity.class).setup().get();
	}

	/**
	 * Sets the field's text directly, without any key events or focus changes.
	 */
	private void type(int id, String text) {
		((TextView) center.findViewById(id)).setText(text);
	}

	private boolean shows(int id) {
		return center.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Clicks, waits for the server's answer and gives the message of the dialog shown. */
	private String click(int id) throws Exception {
		center.findViewById(id).performClick();
		// pg can be null if no progress dialog was ever made. The wait's result is ignored, and
		// the extra idle runs anything posted as the dialog closed.
		Host.idleUntil(() -> yhzxActivity.pg == null || !yhzxActivity.pg.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Opens the register panel, fills in name, password and email, leaves sex untouched, and
	 * requires a success message.
	 */
	private void register(String name, String pwd) throws Exception {
		center.findViewById(R.id.yhzx_btn_zc).performClick();
		type(R.id.yhzx_zc_ed_username, name);
		type(R.id.yhzx_zc_ed_userpassword, pwd);
		type(R.id.yhzx_zc_ed_useremail, "user@mail.example");
		assertEquals("注册成功！", click(R.id.yhzx_zc_submit));
	}

	private void logIn(String name, String pwd) {
		type(R.id.yhzx_dl_ed_username, name);
		type(R.id.yhzx_dl_ed_userpassword, pwd);
	}

	@Test
	public void registerChecksTheNameAndRefusesATakenOne() throws Exception {
		center.findViewById(R.id.yhzx_btn_zc).performClick();
		assertTrue(shows(R.id.yhzx_r2));
		// Ten digits: the app must refuse the name, and the server must not have stored it, which
		// the direct login call confirms.
		type(R.id.yhzx_zc_ed_username, "1380013800");
		assertEquals("用户名应为11位手机号码。", click(R.id.yhzx_zc_submit));
		assertEquals("{\"loginTag\":\"0\",\"msg\":\"用户不存在\"}", Chuli.login("1380013800", ""));

		register("13800138001", "secret");
		assertTrue(shows(R.id.yhzx_r3));
		assertFalse(shows(R.id.yhzx_r2));
		// After a success, the register panel is cancelled and reopened, and submitting again must
		// be refused because the number is taken.
		center.findViewById(R.id.yhzx_zc_cancel).performClick();
		center.findViewById(R.id.yhzx_btn_zc).performClick();
		assertEquals("注册失败！该手机号码已有用户注册。", click(R.id.yhzx_zc_submit));
	}

	@Test
	public void logInShowsTheUserOrTheServersReason() throws Exception {
		register("13800138002", "secret");
		logIn("13800138002", "wrong");
		// The server's msg must be appended to the failure text, and the static login flag must
		// stay false.
		assertEquals("登录失败！请检查账号或密码是否正确！密码错误", click(R.id.yhzx_dl_submit));
		assertFalse(main.isLogin);

		logIn("13800138002", "secret");
		assertEquals("登录成功！", click(R.id.yhzx_dl_submit));
		assertTrue(shows(R.id.yhzx_r4));
		assertEquals("13800138002(已登录)", ((TextView) center.findViewById(R.id.yhzx_r4_text_username)).getText().toString());
		assertTrue(main.isLogin);

		// With the proxy port set to 1, the request fails, Chuli returns "" and the reason is
		// missing; the next StubServer.start sets the port back.
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		assertEquals("登录失败！请检查账号或密码是否正确！", click(R.id.yhzx_dl_submit));
	}

	@Test
	public void rememberedLoginLogsInAgainUntilLogOut() throws Exception {
		register("13800138003", "secret");
		logIn("13800138003", "secret");
		((CheckBox) center.findViewById(R.id.yhzx_jzmm)).setChecked(true);

		center = Robolectric.buildActivity(yhzxActivity.class).setup().get();
		// The logged-in panel appears only after the automatic log-in's answer, so the test waits
		// for it.
		assertTrue(Host.idleUntil(() -> shows(R.id.yhzx_r4)));
		assertEquals("13800138003(已登录)", ((TextView) center.findViewById(R.id.yhzx_r4_text_username)).getText().toString());

		// Log out must show the log-in panel and forget the saved login, so a fresh center stays
		// on yhzx_r1.
		center.findViewById(R.id.yhzx_btn_exitdl).performClick();
		assertTrue(shows(R.id.yhzx_r3));
		center = Robolectric.buildActivity(yhzxActivity.class).setup().get();
		Host.idleUntil(() -> !yhzxActivity.pg.isShowing());
		assertTrue(shows(R.id.yhzx_r1));
		assertFalse(shows(R.id.yhzx_r4));
	}
}
