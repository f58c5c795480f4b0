/*
 * Keeps value in step with the stored int: onSetInitialValue loads it, onBindView shows it, and
 * each seek bar change stores and shows the new number.
 */
package com.ixraria.dosemulator.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hwg.flamedragon.R;

/**
 * A percentage setting (0..100) chosen with a seek bar; each change is stored as an int under the
 * preference's key, and the value view shows it.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private int value = 0;

	private TextView valueView = null;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.seekbar_preference);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The default comes from the XML attribute as an int, and is 0 when the attribute has no
		// int value.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When restoring, the current value, still 0 at that point, is the fallback if nothing was
		// stored.
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		valueView = view.findViewById(R.id.seekBarPrefValue);
		valueView.setText(value + "%");
		SeekBar seekBar = view.findViewById(R.id.seekBarPrefSeekBar);
		// The listener is removed while the saved value is set, so binding does not run
		// onProgressChanged and store the value again.
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		value = progress;
		// Stored on every step of a drag, not only when it ends; that is why the tracking
		// callbacks below are left empty.
		persistInt(progress);
		valueView.setText(progress + "%");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
