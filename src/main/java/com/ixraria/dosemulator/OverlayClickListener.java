package com.ixraria.dosemulator;

import android.view.View;

/**
 * Passes overlay clicks on to the owner.
 */
class OverlayClickListener implements View.OnClickListener {
	final ActivityHolder owner;
	
	OverlayClickListener(ActivityHolder owner) {
		this.owner = owner;
	}

	/**
	 * The clicked view is ignored; every click goes to the owner.
	 */
	@Override
	public void onClick(View v) {
		owner.onOverlayClicked();
	}
}
