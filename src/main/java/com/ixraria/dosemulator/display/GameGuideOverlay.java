/*
 * Slides a walkthrough page in and out over the emulator. The constructor inflates the overlay,
 * wires the guide button to onClick and loads a local HTML page, and fitToScreen then sizes the
 * panel and collapses it. After that, each click alternates between show and hide: show pauses the
 * emulator and slides the panel in, and hide resumes it and pushes the panel left. The hidden flag
 * is the shared state behind both onClick and isVisible.
 */
package com.ixraria.dosemulator.display;

import android.annotation.SuppressLint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixraria.dosemulator.DosBoxLauncher;
import com.hwg.flamedragon.R;

public class GameGuideOverlay implements OnClickListener {
	
	private DosBoxLauncher launcher = null;
	private RelativeLayout overlayLayout = null;
	private LocalWebView guideWebView = null;
	private ImageButton guideButton = null;
	/**
	 * Distance in pixels that the panel moves left when hidden; it stays 0 until fitToScreen sets
	 * it.
	 */
	private float slideOffset = 0.0f;
	private boolean hidden = false;
	
	@SuppressLint("SetJavaScriptEnabled")
	public GameGuideOverlay(final DosBoxLauncher dosBoxLauncher, ViewGroup rootView) {
		launcher = dosBoxLauncher;

		// inflate the layout of the game guide browser window
		LayoutInflater inflater = launcher.getLayoutInflater();
		inflater.inflate(R.layout.feature_overlay, rootView, true);
				
		// get the layout and the button that displays/hides it
		overlayLayout = (RelativeLayout)
			rootView.findViewById(R.id.featureOverlayLayout);
		guideButton = (ImageButton)
			overlayLayout.findViewById(R.id.gameGuideButton);
		guideButton.setOnClickListener(this);

		guideWebView = (LocalWebView)
			overlayLayout.findViewById(R.id.gameGuideWebView);
	
		// The page comes from the app's assets under overlay_data/walkthrough, named by the
		// guide_filename string resource.
		guideWebView.loadUrl("file:///android_asset/overlay_data/walkthrough/" +
				launcher.getResources().getString(R.string.guide_filename));
	}

	private void applyZoom(View view) {
		// A zoom factor of exactly 0 leaves the view untouched; otherwise both sides are
		// multiplied, e.g. a 64 px button at 1.5 becomes 96 px.
		if (Double.compare(launcher.mSurfaceView.zoomFactor, 0.0) != 0) {
			// scale the button
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
			lp.width = (int) (lp.width * launcher.mSurfaceView.zoomFactor);
			lp.height = (int) (lp.height * launcher.mSurfaceView.zoomFactor);
			view.setLayoutParams(lp);
		}
	}
	
	private void show() {
		hidden = false;
		launcher.pauseDosBox(true);
		// A clickable panel keeps taps on its translucent background from reaching the views
		// underneath.
		overlayLayout.setClickable(true);
		overlayLayout.setBackgroundResource(R.drawable.translucent_pixel);
		
		// slide the window into view
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
				overlayLayout.getLayoutParams();
		lp.leftMargin = 0;
		
		// show the guide page
		guideWebView.setVisibility(View.VISIBLE);
	}
	
	private void hide() {
		hidden = true;
		launcher.pauseDosBox(false);
		
		// stop catching clicks and drop the translucent background
		overlayLayout.setClickable(false);
		overlayLayout.setBackgroundDrawable(null);
		
		// slide the window off to the side
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
				overlayLayout.getLayoutParams();
		// The negative margin moves the panel past the left edge, and because slideOffset is the
		// width minus the button width, only the button stays visible.
		lp.leftMargin = -(int)slideOffset;
		
		guideWebView.setVisibility(View.GONE);
	}

	public void fitToScreen() {
		
		// scale the button if necessary
		applyZoom(guideButton);
		
		// make the overlay as wide as the longer side of the screen
		Display disp = launcher.getWindowManager().getDefaultDisplay();
		int width = 0;
		// Taking the longer side, e.g. 1280 on a 1280x720 display, keeps the panel wide enough in
		// either orientation.
		if (disp.getWidth() > disp.getHeight()) {
			width = disp.getWidth();
		}
		else {
			width = disp.getHeight();
		}
		
		ViewGroup.LayoutParams lp = overlayLayout.getLayoutParams();
		lp.width = width;

		// leave only the guide button in view
		slideOffset = width - guideButton.getLayoutParams().width;
		// The panel ends collapsed, so the first click shows the guide.
		hide();
	}
	
	public boolean isVisible() {
		return !hidden;
	}

	@Override
	public void onClick(View view) {
		if (hidden) {
			show();
		}
		else {
			hide();
		}
	}
}
