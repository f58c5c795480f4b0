/*
 * Follows the same AsyncTask path as the key check: a non-cancelable progress dialog first,
 * checkActivation with AppConfig.productId in the background, then dismissal. On failure it shows
 * the invalid-key message through the surface view and runs GestureActions.actionOne.
 */
package com.ixraria.dosemulator;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixraria.dosemulator.gamedata.GestureActions;
import com.hwg.flamedragon.R;

/**
 * Checks the product's activation with the server while a progress
 * dialog is shown.
 */
class ServerCheckTask extends AsyncTask<Void, Void, Void> {
	final DosBoxLauncher launcher;
	private ProgressDialog progressDialog = null;
	/**
	 * Written only in doInBackground and read in onPostExecute, which AsyncTask runs in that
	 * order.
	 */
	private boolean valid = false;

	ServerCheckTask(DosBoxLauncher l) {
		launcher = l;
	}
	
    protected Void verifyServer(Void... params) {
        valid = launcher.mServer.checkActivation(AppConfig.productId);
        return null;
    }

    protected void showResult(Void param) {
        progressDialog.dismiss();
        if (!valid) {
			launcher.mSurfaceView.showMessage(false,
					R.string.app_name,
					R.string.product_key_invalid);
			GestureActions.actionOne(DosBoxLauncher.instance);
        }
    }		

	@Override
	protected Void doInBackground(Void... params) {
		return verifyServer(params);
	}

	@Override
    protected void onPostExecute(Void param) {
		showResult(param);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is built on DosBoxLauncher.instance rather than the launcher field, so
        // instance must be set before execute() is called.
        progressDialog = new ProgressDialog(DosBoxLauncher.instance);
        progressDialog.setTitle(R.string.server_connecting);
        progressDialog.setMessage(
        		DosBoxLauncher.instance.getResources().getString(R.string.server_wait));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
