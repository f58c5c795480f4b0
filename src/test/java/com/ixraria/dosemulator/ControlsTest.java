/*
 * Robolectric tests on the launcher from LauncherTestBase. They cover the overlay buttons' order,
 * size, images and key output, the settings screen and the pages it opens, the hidden about text,
 * and that gesture and transparency settings reach the game only after a pause and resume. Engine
 * effects are checked as text lines in engineOutput. buttons() scans the overlay's children, so
 * its indexes follow LayoutBuilder's addKey order.
 */
package com.ixraria.dosemulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hwg.flamedragon.R;
import com.ixraria.dosemulator.controls.VirtualKeyButton;
import com.ixraria.dosemulator.display.TextViewActivity;
import com.ixraria.dosemulator.display.WebViewActivity;
import com.ixraria.dosemulator.preferences.GameSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ControlsTest extends LauncherTestBase {

	@Test
	public void overlayButtonsSendKeysAndShowTheirPressedImage() {
		startGame();
		List<String> words = new ArrayList<>();
		for (VirtualKeyButton button : buttons()) {
			words.add(button.getText().toString());
		}
		// This is the order of LayoutBuilder's addKey calls; the pad is an ImageView, so it is not
		// in the list.
		assertEquals(List.of("Up", "Down", "Left", "Right", "Enter", "Esc", "Map", "Settings"), words);
		ImageView pad = (ImageView) launcher.mInputOverlay.getChildAt(0);
		// The pad uses scale 3 of unitMedium.
		assertEquals(3 * launcher.mSurfaceView.unitMedium, pad.getLayoutParams().width);
		// 191 here and 102 later match 255 × (100 − transparency) / 100, truncated, for the
		// default of 25 and the chosen 60.
		assertEquals(191, pad.getBackground().getAlpha());

		VirtualKeyButton up = buttons().get(0);
		assertEquals(launcher.mSurfaceView.unitMedium, up.getLayoutParams().width);
		VirtualKeyButton enter = buttons().get(4);
		assertEquals(launcher.mSurfaceView.unitLarge, enter.getLayoutParams().width);
		assertEquals(191, enter.getBackground().getAlpha());
		// Down shows the pressed image, and up restores the normal one.
		touch(enter, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.acceptpressed, shadowOf(enter.getBackground()).getCreatedFromResId());
		touch(enter, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.accept, shadowOf(enter.getBackground()).getCreatedFromResId());
		// Up and Map get only a down, yet their key lines must appear, so a key is sent on touch
		// down.
		touch(up, MotionEvent.ACTION_DOWN);
		touch(buttons().get(6), MotionEvent.ACTION_DOWN);
		// 66 is KEYCODE_ENTER, sent down then up with no modifiers; 19 is KEYCODE_DPAD_UP and 61
		// is KEYCODE_TAB.
		assertTrue(engineOutput().contains("engine: key 66 down shift=0 ctrl=0 alt=0\nengine: key 66 up"));
		assertTrue(engineOutput().contains("engine: key 19 down"));
		assertTrue(engineOutput().contains("engine: key 61 down"));
	}

	@Test
	public void settingsButtonOpensTheSettingsScreen() {
		startGame();
		// Index 7 is Settings, and a touch down alone starts the settings screen.
		touch(buttons().get(7), MotionEvent.ACTION_DOWN);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(GameSettingsActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void settingsScreenOpensReadmesWebsiteAndAboutAndReportsResume() throws Exception {
		GameSettingsActivity settings = Robolectric.buildActivity(GameSettingsActivity.class).setup().get();
		assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg.endsWith(" 000000000000000"));

		// readme_1 and readme_2 must each open WebViewActivity on their own asset page.
		for (int n = 1; n <= 2; n++) {
			settings.onPreferenceClick(settings.findPreference("readme_" + n));
			Intent page = shadowOf(settings).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
			WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
			String file = "overlay_data/manual/readme" + n + ".html";
			assertEquals("file:///android_asset/" + file, shadowOf(webView).getLastLoadedUrl());
			// Opening the asset throws when the file is missing, which fails the test.
			web.getAssets().open(file).close();
		}

		settings.onPreferenceClick(settings.findPreference("website"));
		Intent browser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(AppConfig.websiteUrl), browser.getData());
	}

	@Test
	public void aboutPageShowsTheHiddenTextAfter61Taps() {
		GameSettingsActivity settings = Robolectric.buildActivity(GameSettingsActivity.class).setup().get();
		settings.onPreferenceClick(settings.findPreference("about"));
		Intent about = shadowOf(settings).getNextStartedActivity();
		TextViewActivity page = Robolectric.buildActivity(TextViewActivity.class, about).setup().get();
		ViewGroup container = page.findViewById(R.id.genericTextViewLayout);
		assertTrue(((TextView) container.getChildAt(0)).getText().toString().startsWith("DOS Game\n"));
		// Sixty clicks still leave only the text; the 61st adds the easter text and an image.
		for (int i = 0; i < 60; i++) {
			container.performClick();
		}
		assertEquals(1, container.getChildCount());
		container.performClick();
		assertEquals(3, container.getChildCount());
		assertEquals(page.getString(R.string.easter), ((TextView) container.getChildAt(1)).getText().toString());
		assertTrue(container.getChildAt(2) instanceof ImageView);
	}

	@Test
	public void gestureSettingsTakeEffectWhenTheGameResumes() {
		startGame();
		GameSettingsActivity settings = Robolectric.buildActivity(GameSettingsActivity.class).setup().get();
		((ListPreference) settings.findPreference("fling_up")).setValue("7");
		((ListPreference) settings.findPreference("fling_down")).setValue("1");
		((ListPreference) settings.findPreference("single_tap")).setValue("4");
		((ListPreference) settings.findPreference("double_tap")).setValue("0");
		((CheckBoxPreference) settings.findPreference("mouse_mode")).setChecked(true);
		((CheckBoxPreference) settings.findPreference("warp_mouse")).setChecked(false);
		// The preference changes are stored at once, but the holder keeps its old values until
		// onResume reloads them.
		assertEquals(2, launcher.mSurfaceView.flingUpAction);
		// Pausing and resuming runs onResume, and with it loadGestureSettings.
		controller.pause().resume();
		ActivityHolder holder = launcher.mSurfaceView;
		assertEquals(List.of(7, 1, 4, 0), List.of(holder.flingUpAction, holder.flingDownAction,
				holder.singleTapAction, holder.doubleTapAction));
		assertTrue(holder.mouseMode && !holder.warpEnabled);
	}

	@Test
	public void transparencyChosenInSettingsTakesEffectWhenTheGameResumes() {
		startGame();
		touch(buttons().get(7), MotionEvent.ACTION_DOWN);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		GameSettingsActivity settings = Robolectric.buildActivity(GameSettingsActivity.class, started).setup().get();
		View row = settings.findPreference("transparency").getView(null, settings.getListView());
		SeekBar seekBar = row.findViewById(R.id.seekBarPrefSeekBar);
		// 25 is the stored default transparency.
		assertEquals(25, seekBar.getProgress());
		// setProgress runs onProgressChanged, which both stores 60 and updates the label.
		seekBar.setProgress(60);
		assertEquals("60%", ((TextView) row.findViewById(R.id.seekBarPrefValue)).getText().toString());
		assertEquals(60, PreferenceManager.getDefaultSharedPreferences(settings).getInt("transparency", 0));

		// The buttons keep the old alpha until onResume calls applyTransparency.
		assertEquals(191, buttons().get(4).getBackground().getAlpha());
		controller.pause().resume();
		// 255 × 40 / 100 = 102.
		assertEquals(102, buttons().get(4).getBackground().getAlpha());
		assertEquals(102, ((ImageView) launcher.mInputOverlay.getChildAt(0)).getBackground().getAlpha());
	}

	/**
	 * Collects only VirtualKeyButton children, skipping the pad ImageView, so index 0 is Up.
	 */
	private List<VirtualKeyButton> buttons() {
		List<VirtualKeyButton> buttons = new ArrayList<>();
		for (int i = 0; i < launcher.mInputOverlay.getChildCount(); i++) {
			View child = launcher.mInputOverlay.getChildAt(i);
			if (child instanceof VirtualKeyButton) {
				buttons.add((VirtualKeyButton) child);
			}
		}
		return buttons;
	}

	private static void touch(View view, int action) {
		// A single-pointer event at (1, 1) with zero times and meta state, sent through the view's
		// full touch dispatch.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}
}
