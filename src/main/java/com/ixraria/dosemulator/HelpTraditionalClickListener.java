/*
 * Holds the web view it drives; each click compares that view's URL with the asset page before
 * calling loadUrl.
 */
package com.ixraria.dosemulator;

import android.view.View;

import com.ixraria.dosemulator.display.LocalWebView;

/**
 * Loads the traditional Chinese help page unless it is already shown.
 */
class HelpTraditionalClickListener implements View.OnClickListener {
	private final LocalWebView webView;
	final ActivityHolder owner;

	HelpTraditionalClickListener(ActivityHolder owner, LocalWebView webView) {
		this.owner = owner;
		this.webView = webView;
	}
	
	@Override
	public void onClick(View v) {
	    // compareTo gives 0 only for an exact, case-sensitive match, so a query or fragment on the
	    // current URL still causes a reload.
	    if (webView.getUrl().compareTo("file:///android_asset/overlay_data/manual/help-zh_HANT.html") != 0) {
	    	webView.loadUrl("file:///android_asset/overlay_data/manual/help-zh_HANT.html");
	    }
	}
}
