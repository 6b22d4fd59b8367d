package com.rensadex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.rensadex.jxsActivity;
import com.rensadex.splash;
import com.rensadex.tabwidget;
import com.rensadex.stub.StubServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the host would run it: the launcher activity splash, its 3 s, the tab screen
 * it opens, then each of the four tabs in turn, with a picture of each saved as target/tab-N.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServer.start();
		splash launcher = Robolectric.buildActivity(splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent opened = shadowOf(launcher).getNextStartedActivity();
		tabwidget tabs = Robolectric.buildActivity(tabwidget.class, opened).setup().get();
		for (int tab = 0; tab < 4; tab++) {
			tabwidget.mTabHost.setCurrentTab(tab);
			Host.idleUntil(() -> jxsActivity.pg == null || !jxsActivity.pg.isShowing());
			View screen = tabs.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/tab-" + tab + ".png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("tab " + tab + ": " + tabwidget.mTabHost.getCurrentTabTag() + " -> target/tab-" + tab + ".png");
		}
	}
}
