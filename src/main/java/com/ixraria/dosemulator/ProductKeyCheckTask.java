/*
 * Follows the AsyncTask lifecycle: onPreExecute shows a non-cancelable progress dialog,
 * doInBackground calls the launcher's server activate with the first key and AppConfig.productId,
 * and onPostExecute dismisses the dialog and shows an invalid-key message through the listener's
 * owner when activation failed.
 */
package com.ixraria.dosemulator;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.hwg.flamedragon.R;

/**
 * Checks a product key with the server while a progress dialog is shown.
 */
class ProductKeyCheckTask extends AsyncTask<String, Void, Void> {
	final KeyEntryConfirmListener owner;
	private ProgressDialog progressDialog = null;
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask orders the two steps,
	 * so no further locking is used.
	 */
	private boolean valid = false;

	ProductKeyCheckTask(KeyEntryConfirmListener owner) {
		this.owner = owner;
	}
	
    protected Void verifyKey(String... params) {
        valid = ActivityHolder.launcher.mServer.activate(params[0], AppConfig.productId);
        return null;
    }

    protected void showResult(Void param) {
        progressDialog.dismiss();
        if (!valid) {
			owner.owner.showMessage(true, R.string.app_name,
            		R.string.product_key_invalid);
        }
    }		

	@Override
	protected Void doInBackground(String... params) {
		return verifyKey(params);
	}

	@Override
    protected void onPostExecute(Void param) {
		showResult(param);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(ActivityHolder.launcher);
        progressDialog.setTitle(R.string.server_connecting);
        progressDialog.setMessage(
        		ActivityHolder.launcher.getResources().getString(R.string.server_wait));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
