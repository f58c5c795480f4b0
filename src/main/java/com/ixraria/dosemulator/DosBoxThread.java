/*
 * Runs the native DOSBox start call on a separate thread, passing the launcher's native surface,
 * its current width and height, and the config directory joined with the file name.
 */
package com.ixraria.dosemulator;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs the native DOSBox loop on its own thread.
 */
class DosBoxThread extends Thread {
	/**
	 * Set true when run() starts and false in shutdown(); PopupShowRunnable reads it before
	 * pausing DOSBox.
	 */
	public boolean running = false;
	DosBoxLauncher activity = null;
	final DosBoxLauncher launcher;
	
	DosBoxThread(DosBoxLauncher launcher, DosBoxLauncher activity) {
		this.launcher = launcher;
		this.activity = activity;
	}
	
	@Override	
	public void run() {
	    running = true;
	    
        Log.i("DosEmulator", "Using Config: " + launcher.mConfPath
        		+ launcher.mConfFile);
	
	    launcher.nativeStart(launcher.mSurfaceView.nativeSurface,
	    		launcher.mSurfaceView.nativeSurface.getWidth(),
	    		launcher.mSurfaceView.nativeSurface.getHeight(),
	    		launcher.mConfPath + launcher.mConfFile);
	}
	
	/**
	 * Hides the soft keyboard, clears the running flag and finishes
	 * the activity.
	 */
    public void shutdown() {
    	// The keyboard is hidden only when a surface view exists, because its window token is
    	// needed for the call.
    	if (launcher.mSurfaceView != null) {
    		InputMethodManager lManager = (InputMethodManager) 
    				launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
    		if (lManager != null) {
    			lManager.hideSoftInputFromWindow(launcher.mSurfaceView.
    					getWindowToken(), 0);
    		}
    	}
    	running = false;
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
    }
}
