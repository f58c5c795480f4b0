/*
 * Builds a BaseInputConnection for a target view, passing fullEditor straight to the base
 * constructor and storing the ActivityHolder owner alongside it.
 */
package com.ixraria.dosemulator;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

/**
 * Input connection that passes key events on unchanged.
 */
class OverlayInputConnection extends BaseInputConnection {
	final ActivityHolder owner;
	
	OverlayInputConnection(ActivityHolder owner,
			View targetView, boolean fullEditor) {
		super(targetView, fullEditor);
		this.owner = owner;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		return super.sendKeyEvent(event);
	}
}
