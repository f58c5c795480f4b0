/*
 * Shows the app's settings screen, built from the preferences XML resource, and turns clicks on
 * four keyed entries into navigation. onCreate registers this activity as click listener for
 * whichever of those entries exist, and onPreferenceClick dispatches on the clicked key: two
 * manual pages open in a web view from bundled assets, the website opens in a browser, and the
 * about text is read from a raw resource and shown in a text view. onResume reports app activation
 * to Facebook analytics when the config flag allows it.
 */
package com.ixraria.dosemulator.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.facebook.AppEventsLogger;
import com.ixraria.dosemulator.AppConfig;
import com.ixraria.dosemulator.display.TextViewActivity;
import com.ixraria.dosemulator.display.WebViewActivity;
import com.hwg.flamedragon.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class GameSettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		// Preferences that need on click callbacks
		Preference prefWebsite = findPreference("website");
		// findPreference returns null when the XML lacks that key, so each entry is wired only if
		// present.
		if(prefWebsite != null) {
			prefWebsite.setOnPreferenceClickListener(this);
		}
		Preference prefAbout = findPreference("about");
		if(prefAbout != null) {
			prefAbout.setOnPreferenceClickListener(this);
		}
		Preference prefReadme1 = findPreference("readme_1");
		if(prefReadme1 != null) {
			prefReadme1.setOnPreferenceClickListener(this);
		}
		Preference prefReadme2 = findPreference("readme_2");
		if(prefReadme2 != null) {
			prefReadme2.setOnPreferenceClickListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		// Keys other than these four fall through and nothing is started.
		if (key.equals("readme_1")) {
			Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			// Joins the fixed asset folder with a file name kept in string resources, so swapping
			// a manual needs no code change.
			intent.putExtra("WebUrl", "file:///android_asset/overlay_data/manual/" + getResources().getString(R.string.readme_1_filename));
			startActivity(intent);
		} else if (key.equals("readme_2")) {
			Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("WebUrl", "file:///android_asset/overlay_data/manual/" + getResources().getString(R.string.readme_2_filename));
			startActivity(intent);
		} else if (key.equals("website")) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.websiteUrl));
			startActivity(browserIntent);
		} else if (key.equals("about")) {
			InputStream inputReader = getResources().openRawResource(R.raw.about);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			int ctr;
			try {
				// Copies the resource byte by byte until read returns -1; on an IOException the
				// bytes read so far are kept and the stream is still closed below.
				ctr = inputReader.read();
				while (ctr != -1) {
					byteArrayOutputStream.write(ctr);
					ctr = inputReader.read();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				inputReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Stays empty if decoding throws, so the text view still opens.
			String aboutBody = "";
			try {
				aboutBody = byteArrayOutputStream.toString("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(getApplicationContext(), TextViewActivity.class);
			intent.putExtra(Intent.EXTRA_TEXT, aboutBody);
			intent.putExtra("EasterEgg", true);
			startActivity(intent);
		}

		// Returning false leaves the click unconsumed, so the framework's default handling still
		// runs.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Facebook Stats
		if (AppConfig.facebookStatsEnabled) {
			// Nothing is reported when the flag is off.
			AppEventsLogger.activateApp(this, getString(R.string.app_id));
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	}
}
