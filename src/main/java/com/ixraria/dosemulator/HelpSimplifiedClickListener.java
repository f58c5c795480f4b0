/*
 * Holds the web view it drives; each click compares that view's URL with the asset page before
 * calling loadUrl.
 */
package com.ixraria.dosemulator;

import android.view.View;

import com.ixraria.dosemulator.display.LocalWebView;

/**
 * Loads the simplified Chinese help page unless it is already shown.
 */
class HelpSimplifiedClickListener implements View.OnClickListener {
	private final LocalWebView webView;
	final ActivityHolder owner;
	
	HelpSimplifiedClickListener(ActivityHolder owner, LocalWebView webView) {
		this.owner = owner;
		this.webView = webView;
	}
	
	@Override
	public void onClick(View v) {
	    // compareTo gives 0 only for an exact, case-sensitive match, so a query or fragment on the
	    // current URL still causes a reload.
	    if (webView.getUrl().compareTo("file:///android_asset/overlay_data/manual/help-zh_HANS.html") != 0) {
	    	webView.loadUrl("file:///android_asset/overlay_data/manual/help-zh_HANS.html");
	    }
	}
}
