/*
 * Runs the blocking activate call, with AppConfig's product id, on a background thread. Nothing
 * here acts on the Boolean result beyond logging it; it is returned to the task's completion
 * callbacks.
 */
package com.ixraria.dosemulator.gamedata;

import android.os.AsyncTask;
import android.util.Log;

import com.ixraria.dosemulator.AppConfig;

/**
 * Activates a product key with the licence server off the UI thread and logs the answer.
 */
class ActivationTask extends AsyncTask<Void, Void, Boolean> {
	private final LicenseClient client;
	private final String activationKey;

	ActivationTask(LicenseClient client, String activationKey) {
		this.client = client;
		this.activationKey = activationKey;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean activated = client.activate(activationKey, AppConfig.productId);
		Log.i("DosEmulator", "Activation " + (activated ? "accepted" : "refused"));
		return activated;
	}
}
