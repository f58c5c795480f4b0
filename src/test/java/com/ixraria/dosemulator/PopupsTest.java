/*
 * Checks the popups over a running game: the help window, the slide-in guide and the quit
 * question. Each one pauses the engine while open, then resumes or stops it on close, and the
 * tests read this from the engine's printed lines. Setup is the same as in the input tests: the
 * game is running, the start check's key dialog is dismissed, and the output is cleared.
 */
package com.ixraria.dosemulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hwg.flamedragon.R;
import com.ixraria.dosemulator.gamedata.GestureActions;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PopupsTest extends LauncherTestBase {
	/**
	 * Base URL of the manual pages; the help pages are named help-<language>.html.
	 */
	private static final String MANUAL = "file:///android_asset/overlay_data/manual/";

	@Before
	public void startGameWithCheckDone() {
		startGame();
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 3);
		ShadowDialog.getLatestDialog().dismiss();
		clearOutput();
	}

	@Test
	public void helpPopupSwitchesPagesAndCloses() throws Exception {
		// Action 3 on an upward fling opens the help popup.
		launcher.mSurfaceView.flingUpAction = 3;
		fling(300, 100, 20);
		PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(help.isShowing());
		assertTrue(engineOutput().contains("engine: paused"));
		WebView page = help.getContentView().findViewById(R.id.launchHelpWebView);
		assertEquals(MANUAL + "help-zh_HANS.html", shadowOf(page).getLastLoadedUrl());
		// Opening the asset throws if the page is missing, so the loaded URL names a file that
		// exists.
		launcher.getAssets().open("overlay_data/manual/help-zh_HANS.html").close();

		// A one-element array, because the anonymous class can only change the contents of an
		// effectively final local.
		int[] loads = {0};
		// The callbacks for the first load run before the counting client is set, so that load is
		// not counted.
		shadowOf(page).performSuccessfulPageLoadClientCallbacks();
		page.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loads[0]++;
			}
		});
		View traditional = help.getContentView().findViewById(R.id.launchHelpLangTWButton);
		// Clicking again on the language already shown loads nothing, so the count below is 2, one
		// load for each change.
		traditional.performClick();
		traditional.performClick();
		assertEquals(MANUAL + "help-zh_HANT.html", shadowOf(page).getLastLoadedUrl());
		help.getContentView().findViewById(R.id.launchHelpLangCNButton).performClick();
		assertEquals(MANUAL + "help-zh_HANS.html", shadowOf(page).getLastLoadedUrl());
		idle();
		assertEquals(2, loads[0]);

		// Closing the help resumes the engine.
		help.getContentView().findViewById(R.id.launchHelpCloseButton).performClick();
		assertFalse(help.isShowing());
		assertTrue(engineOutput().endsWith("engine: resumed\n"));
	}

	@Test
	public void guideSlidesInPausedAndOutResumedAndBackClosesIt() {
		View guideButton = launcher.findViewById(R.id.gameGuideButton);
		View overlay = launcher.findViewById(R.id.featureOverlayLayout);
		WebView guide = launcher.findViewById(R.id.gameGuideWebView);
		assertEquals("file:///android_asset/overlay_data/walkthrough/guide.html", shadowOf(guide).getLastLoadedUrl());
		// The overlay starts off-screen to the left.
		assertTrue(((RelativeLayout.LayoutParams) overlay.getLayoutParams()).leftMargin < 0);

		// Each click toggles the guide: in at margin 0 with the engine paused, or out with the
		// guide gone and the engine resumed.
		guideButton.performClick();
		assertEquals(0, ((RelativeLayout.LayoutParams) overlay.getLayoutParams()).leftMargin);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertTrue(engineOutput().endsWith("engine: paused\n"));
		guideButton.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		assertTrue(engineOutput().endsWith("engine: resumed\n"));

		guideButton.performClick();
		// Back with the guide open closes the guide instead of asking to quit, so the latest
		// dialog is still the dismissed key dialog.
		launcher.onBackPressed();
		assertEquals(View.GONE, guide.getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backAsksToQuitAndOkStopsTheEngine() throws Exception {
		InputMethodManager manager = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
		// After GestureActions.actionTwo, quitting must also leave the soft keyboard hidden.
		GestureActions.actionTwo(launcher);
		launcher.onBackPressed();
		AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(LicenceTest.texts(quit).contains(launcher.getString(R.string.quit)));
		// Cancel keeps both the activity and the engine thread.
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(launcher.isFinishing());
		assertTrue(launcher.mDosBoxThread.isAlive());

		launcher.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		launcher.mDosBoxThread.join(2000);
		assertFalse(launcher.mDosBoxThread.isAlive());
		assertTrue(engineOutput().endsWith("engine: stopped\n"));
		assertFalse(shadowOf(manager).isSoftInputVisible());
		assertTrue(launcher.isFinishing());
	}
}
