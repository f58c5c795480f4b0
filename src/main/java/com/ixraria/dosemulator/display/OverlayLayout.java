/*
 * Hosts the on-screen controls. addOverlayViews fills the parent with the image views and buttons
 * of a ControlPanel built on the launcher. applyTransparency sets their alpha from the
 * "transparency" preference, and because it is public it can be rerun on its own.
 */
package com.ixraria.dosemulator.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixraria.dosemulator.DosBoxLauncher;
import com.ixraria.dosemulator.controls.ControlPanel;

public class OverlayLayout extends RelativeLayout {

    private ControlPanel overlayViews = null;

    public OverlayLayout(Context context) {
        super(context);
    }

    public OverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOverlayViews() {
    	setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    	Context launcherContext = getContext();
        // Only a DosBoxLauncher context gets controls; any other context leaves overlayViews null,
        // so applyTransparency then does nothing.
        if (launcherContext instanceof DosBoxLauncher) {

            overlayViews = new ControlPanel((DosBoxLauncher) launcherContext);

            // Images are added before buttons, so the buttons draw on top of them.
            for (View image : overlayViews.getImageViews()) {
                addView(image);
            }

            for (View button : overlayViews.getButtons()) {
                addView(button);
            }

            setClickable(true);
            applyTransparency();

        }
    }

    public void applyTransparency() {
    	// a higher transparency percentage gives a lower alpha value (0-255)
    	if (overlayViews != null) {
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    		int transparencyPercent = prefs.getInt("transparency", 25);
            float transparency = 1.0f - (transparencyPercent * 0.01f);
    		// The default of 25 percent gives 0.75 * 255 = 191; out-of-range settings are clamped,
    		// so 150 gives 0 and -10 gives 255.
    		int alpha = Math.min((int) (transparency*255), 255);
    		alpha = Math.max(0, alpha);
    		overlayViews.setAlpha(alpha);
    	}
    }
}
