package com.ixraria.dosemulator;

import android.content.DialogInterface;

/**
 * Stops DosBox when the dialog button is clicked.
 */
class StopDosBoxClickListener implements DialogInterface.OnClickListener {
	final ActivityHolder owner;
	
	StopDosBoxClickListener(ActivityHolder owner) {
		this.owner = owner;
	}

	/**
	 * Stops DosBox whichever button was pressed; the dialog itself is not touched.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityHolder.launcher.stopDosBox();
	}
}
