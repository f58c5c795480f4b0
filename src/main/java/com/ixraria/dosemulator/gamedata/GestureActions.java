/*
 * Static entry points that open the surface view's key-entry dialog, soft keyboard, help popup and
 * quit dialog. Each reads launcher.mSurfaceView, which onCreate sets.
 */
package com.ixraria.dosemulator.gamedata;

import com.ixraria.dosemulator.DosBoxLauncher;

/**
 * The launcher actions that flings 1 to 4 and a failed licence check run.
 */
public class GestureActions {

	/** Opens the product key dialog. */
	public static void actionOne(DosBoxLauncher launcher) {
		launcher.mSurfaceView.showKeyEntry();
	}

	/** Shows or hides the soft keyboard. */
	public static void actionTwo(DosBoxLauncher launcher) {
		launcher.mSurfaceView.toggleKeyboard();
	}

	/** Opens the help popup. */
	public static void actionThree(DosBoxLauncher launcher) {
		launcher.mSurfaceView.showHelp();
	}

	/** Asks whether to quit. */
	public static void actionFour(DosBoxLauncher launcher) {
		launcher.mSurfaceView.showQuitDialog();
	}
}
