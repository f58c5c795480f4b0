/*
 * Fills the screen with a LocalWebView; the settings screen starts it with the asset readme pages,
 * as ControlsTest checks.
 */
package com.ixraria.dosemulator.display;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the page whose address comes in the "WebUrl" extra.
 */
public class WebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalWebView webView = new LocalWebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("WebUrl"));
	}
}
