/*
 * Dispatches handler messages: -1 marks the popup timer expired, -2 marks the game ready and
 * starts the DOSBox thread, and other codes go to DosBoxControl with the pending modifier flags,
 * which are cleared when it returns true.
 */
package com.ixraria.dosemulator;

import android.os.Handler;
import android.os.Message;

public class DosBoxHandler extends Handler {
	private boolean timerExpired = false;
	boolean paused = false;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == -1) {
			timerExpired = true;
		} else if (msg.what == -2) {
			DosBoxLauncher.mGameReady = true;
			if (ActivityHolder.launcher.mDosBoxThread != null
					&& !ActivityHolder.launcher.mDosBoxThread.isAlive()) {
				ActivityHolder.launcher.mDosBoxThread.start();
			}
		} else if (DosBoxControl.dispatchMessage(msg.what, false, 
				ActivityHolder.shiftPending, ActivityHolder.ctrlPending, ActivityHolder.altPending)) {
			ActivityHolder.shiftPending = false;
			ActivityHolder.ctrlPending = false;
			ActivityHolder.altPending = false;
		}
		// The -1 and -2 messages can arrive in either order, since the popup closes on whichever
		// one comes second.
		if (timerExpired && DosBoxLauncher.mGameReady) {
			if (ActivityHolder.popupWindow.isShowing()) {
				ActivityHolder.popupWindow.dismiss();
			}
		}
	}
}
