package com.ixraria.dosemulator;

import android.widget.PopupWindow;

/**
 * Notifies the owner when the popup window is dismissed.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ActivityHolder owner;

	PopupDismissListener(ActivityHolder owner) {
		this.owner = owner;
	}

	/**
	 * Every dismissal, however it was triggered, is passed to the owner.
	 */
	@Override
	public void onDismiss() {
		owner.onPopupDismissed();
	}
}
