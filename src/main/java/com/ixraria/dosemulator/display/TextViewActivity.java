/*
 * Shows the text passed in the starting Intent's EXTRA_TEXT extra. When the "EasterEgg" boolean
 * extra is true, taps on the container are counted, and once enough arrive a red message and an
 * image are added to the layout a single time.
 */
package com.ixraria.dosemulator.display;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwg.flamedragon.R;

public class TextViewActivity extends Activity implements OnClickListener {

	/**
	 * Taps 1 through 60 only raise the count; the 61st tap adds the extra views.
	 */
	private final int maxClicks = 60;
	private int clickCount = 0;
	private boolean easterEggEnabled = false;
	/**
	 * Set when the extra views are added, so later taps change nothing.
	 */
	private boolean unlocked = false;

	private ViewGroup container = null;
	private TextView messageView = null;

	@Override
	public void onClick(View view) {

		if (!unlocked) {

			if (clickCount < maxClicks) {
				clickCount++;
			}
			else {
				unlocked = true;

				TextView tv = new TextView(this);
				tv.setText(R.string.easter);
				tv.setTextColor(Color.RED);
				tv.setTextSize(messageView.getTextSize());
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				// Places the message directly under the main text view inside the RelativeLayout
				// container.
				lp.addRule(RelativeLayout.BELOW, R.id.genericTextView);
				container.addView(tv, lp);

				ImageView iv = new ImageView(this);
				iv.setImageResource(R.drawable.data32);
				RelativeLayout.LayoutParams lpi = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Keeps the image 8 px from the right and bottom edges.
				lpi.setMargins(0, 0, 8, 8);
				lpi.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lpi.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				container.addView(iv, lpi);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textview);

		container = (ViewGroup) findViewById(R.id.genericTextViewLayout);
		// Silences the click sound of the counted taps.
		container.setSoundEffectsEnabled(false);
		messageView = (TextView) container.findViewById(R.id.genericTextView);

		// Stays empty when the Intent carries no extras.
		String displayText = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			displayText = extras.getString(Intent.EXTRA_TEXT);
			easterEggEnabled = extras.getBoolean("EasterEgg", false);
		}

		messageView.setText(displayText);

		if (easterEggEnabled) {
			container.setOnClickListener(this);
		}
	}
}
