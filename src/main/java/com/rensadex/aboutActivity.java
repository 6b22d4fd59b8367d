/*
 * Shows the about layout and does nothing else when it is created.
 */
package com.rensadex;

import android.app.Activity;
import android.os.Bundle;

public class aboutActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
