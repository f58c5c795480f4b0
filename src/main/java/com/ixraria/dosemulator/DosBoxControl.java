/*
 * Static native entry points into the engine for keys, the mouse, pause and stop. dispatchMessage
 * wraps nativeKey, turning its booleans into the 0 or 1 ints the engine takes.
 */
package com.ixraria.dosemulator;

/**
 * Input calls into the native engine, which DosBoxLauncher loads.
 */
public class DosBoxControl {
	public static native void nativeKey(int keyCode, int down, int shift, int ctrl, int alt);

	// action: 0 press, 1 release, 2 move.
	public static native void nativeMouse(int x, int y, int downX, int downY, int action, int button);

	public static native void nativeMouseWarp(float x, float y, int left, int top, int width, int height);

	public static native void nativePause(int pause);

	public static native void nativeStop();

	/**
	 * Sends a key press (down, then up) with the modifiers; with keyUp only the release is sent.
	 * Returns true once the key has gone to the engine.
	 */
	public static boolean dispatchMessage(int keyCode, boolean keyUp, boolean shift, boolean ctrl,
			boolean alt) {
		if (!keyUp) {
			nativeKey(keyCode, 1, shift ? 1 : 0, ctrl ? 1 : 0, alt ? 1 : 0);
		}
		// The release is always sent. With keyUp false, a key goes down and then up with the same
		// modifiers; for example, Enter from the overlay gives key 66 down, then key 66 up.
		nativeKey(keyCode, 0, shift ? 1 : 0, ctrl ? 1 : 0, alt ? 1 : 0);
		return true;
	}
}
