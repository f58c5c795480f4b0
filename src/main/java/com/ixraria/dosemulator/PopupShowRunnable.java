package com.ixraria.dosemulator;

import android.view.Gravity;

/**
 * Shows the popup view and pauses DosBox while it is showing. Also
 * sends the handler a message after 3 seconds so the popup can be
 * dismissed.
 */
class PopupShowRunnable implements Runnable {
	final ActivityHolder owner;

	PopupShowRunnable(ActivityHolder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ActivityHolder.popupWindow.showAtLocation(ActivityHolder.launcher.mSurfaceView,
				Gravity.CENTER, 0, 0);
		// Message -1 marks the timer expired. The handler dismisses the popup only once the game
		// is also ready.
		owner.handler.sendEmptyMessageDelayed(-1, 3000);
	    DosBoxLauncher.mGamePaused = true;
		// The game is flagged paused even when the thread is not running yet.
		if (ActivityHolder.launcher.mDosBoxThread.running) {
			ActivityHolder.launcher.pauseDosBox(true);
		}
	}
}
