/*
 * Both constructors install a default WebViewClient. The two-argument constructor is the one used
 * when a layout inflates the view, as readme_popup does for showHelp.
 */
package com.ixraria.dosemulator.display;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view for the pages in the assets; links it opens stay in the view.
 */
public class LocalWebView extends WebView {

	public LocalWebView(Context context) {
		super(context);
		setWebViewClient(new WebViewClient());
	}

	public LocalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient());
	}
}
