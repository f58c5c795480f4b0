package com.ixraria.dosemulator;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * When layout is complete, this listener adjusts parameters that are
 * based on the screen dimensions. Once that is done, the  
 * LayoutSizeListener will unregister itself from the layout listeners.
 * Make sure the launcher's own mSurfaceView is populated before
 * the LayoutSizeListener is registered.
 */
@SuppressLint("NewApi")
class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final RelativeLayout layout;
	final DosBoxLauncher launcher;

	LayoutSizeListener(DosBoxLauncher launcher, RelativeLayout layout) {
		this.launcher = launcher;
		this.layout = layout;
	}

	@Override
	public void onGlobalLayout() {
        // Units are integer fractions of the surface width; e.g. a width of 800 gives large 100,
        // medium 80 and small 40. They are set before the refresh calls below.
        launcher.mSurfaceView.unitLarge = launcher.mSurfaceView.getWidth() / 8;
        launcher.mSurfaceView.unitMedium = launcher.mSurfaceView.getWidth() / 10;
        launcher.mSurfaceView.unitSmall = launcher.mSurfaceView.getWidth() / 20;
        Log.v("DosEmulator", String.format("new width=%d; new height=%d",
        		launcher.mSurfaceView.getWidth(), launcher.mSurfaceView.getHeight()));
        launcher.mInputOverlay.addOverlayViews();
        launcher.mGameGuide.fitToScreen();
        // removeGlobalOnLayoutListener is the only name before API 16. Removing the listener makes
        // it run once per registration rather than on every layout pass.
        if (Build.VERSION.SDK_INT < 16) {
        	layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
        	layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
	}
}
