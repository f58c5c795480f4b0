/*
 * Reads the dialog's key text on any button click and hands it to a new ProductKeyCheckTask, so
 * each click starts its own server check off the UI thread.
 */
package com.ixraria.dosemulator;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Locale;

/**
 * Checks the entered product key when the dialog button is clicked.
 */
class KeyEntryConfirmListener implements DialogInterface.OnClickListener {
	private final EditText keyInput;
	final ActivityHolder owner;
	
	KeyEntryConfirmListener(ActivityHolder owner, EditText keyInput) {
		this.owner = owner;
		this.keyInput = keyInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	    String productKey = keyInput.getText().toString().toUpperCase(Locale.getDefault());
	    new ProductKeyCheckTask(this).execute(productKey);
	}
}
