/*
 * Runs the game: it loads the native engine, builds a view tree of the surface, the overlay
 * buttons and the game guide, shows the splash, installs the game data and starts the licence
 * check. The static instance and flags let other classes reach the running activity, and the
 * engine calls callbackVideoRedraw with each frame's size. The surface view's contextMenuMode
 * decides both which items onCreateContextMenu adds and how onContextItemSelected acts on the
 * chosen id, so the two switches must stay in step.
 */
package com.ixraria.dosemulator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.ixraria.dosemulator.display.GameGuideOverlay;
import com.ixraria.dosemulator.display.OverlayLayout;
import com.ixraria.dosemulator.gamedata.GameDataChecker;
import com.ixraria.dosemulator.gamedata.LicenseClient;

/**
 * The main activity: shows the splash, installs the game data, checks the licence and runs the
 * native engine on its own thread, drawing its frames on mSurfaceView.
 */
public class DosBoxLauncher extends Activity {
	static {
		// The static block runs when the class is first used, so the library is loaded before
		// nativeStart or any DosBoxControl method can be called.
		System.loadLibrary("dosbox");
	}

	public static DosBoxLauncher instance = null;
	/**
	 * Reset in every onCreate, so a recreated activity starts as not ready.
	 */
	public static boolean mGameReady = false;
	public static boolean mGamePaused = false;

	public ActivityHolder mSurfaceView = null;
	public OverlayLayout mInputOverlay = null;
	public GameGuideOverlay mGameGuide = null;
	public LicenseClient mServer = null;
	DosBoxThread mDosBoxThread = null;
	String mConfPath = null;
	String mConfFile = "dosbox.conf";

	native void nativeStart(Bitmap bitmap, int width, int height, String confPath);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mGameReady = false;
		// The configuration directory in the app's private files; the trailing slash lets a file
		// name such as mConfFile be appended directly.
		mConfPath = getFilesDir().getAbsolutePath() + "/game_data/";
		mServer = new LicenseClient(this);
		// Only created here; this method does not start it.
		mDosBoxThread = new DosBoxThread(this, this);

		RelativeLayout root = new RelativeLayout(this);
		mSurfaceView = new ActivityHolder(this);
		root.addView(mSurfaceView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Added after the surface, so it is drawn on top and gets touches first.
		mInputOverlay = new OverlayLayout(this);
		// Touches that no overlay button takes go on to the surface view's touch handling.
		mInputOverlay.setOnTouchListener((view, event) -> {
			mSurfaceView.onTouchEvent(event);
			// Returning false lets the overlay's own touch handling run too, so the click listener
			// below still fires.
			return false;
		});
		mInputOverlay.setOnClickListener(new OverlayClickListener(mSurfaceView));
		root.addView(mInputOverlay);
		mGameGuide = new GameGuideOverlay(this, root);
		setContentView(root);
		// View sizes are known only after layout, so sizing waits for the global layout callback.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this, root));
		registerForContextMenu(mSurfaceView.contextMenuAnchor);

		mSurfaceView.showSplash();
		// When the install fails, the handler gets -2 instead of a key code.
		if (!new GameDataChecker(this).installGameDataIfMissing()) {
			mSurfaceView.handler.sendEmptyMessage(-2);
		}
		new ServerCheckTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so gesture and transparency changes made on the settings
		// screen apply on return.
		mSurfaceView.loadGestureSettings();
		mInputOverlay.applyTransparency();
	}

	@Override
	public void onBackPressed() {
		if (mGameGuide.isVisible()) {
			// Back closes a visible guide first; otherwise it asks whether to quit.
			mGameGuide.onClick(null);
		} else {
			mSurfaceView.showQuitDialog();
		}
	}

	/**
	 * Called by the engine, on its thread, when a new frame of this size is ready.
	 */
	public void callbackVideoRedraw(int width, int height) {
		mSurfaceView.frameWidth = width;
		mSurfaceView.frameHeight = height;
		// Tells the render loop that a frame is waiting.
		mSurfaceView.drawPending = true;
	}

	public void pauseDosBox(boolean pause) {
		DosBoxControl.nativePause(pause ? 1 : 0);
		mSurfaceView.gameRunning = !pause;
	}

	public void stopDosBox() {
		DosBoxControl.nativeStop();
		// The engine is stopped before its thread is shut down.
		mDosBoxThread.shutdown();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		switch (mSurfaceView.contextMenuMode) {
		case 1:
			for (int i = 0; i < 12; i++) {
				// Item ids are KEYCODE_F1 + i, and F1 to F12 are consecutive key codes, so the
				// chosen id is the key code itself.
				menu.add(0, KeyEvent.KEYCODE_F1 + i, 0, "F" + (i + 1));
			}
			break;
		case 2:
			menu.add(0, KeyEvent.KEYCODE_SHIFT_LEFT, 0, "Shift");
			menu.add(0, KeyEvent.KEYCODE_CTRL_LEFT, 0, "Ctrl");
			menu.add(0, KeyEvent.KEYCODE_ALT_LEFT, 0, "Alt");
			break;
		case 3:
			// Ids 0 and 1 become the button number passed to sendMouseButton.
			menu.add(0, 0, 0, "Left click");
			menu.add(0, 1, 0, "Right click");
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (mSurfaceView.contextMenuMode) {
		case 1:
			mSurfaceView.handler.sendEmptyMessage(item.getItemId());
			return true;
		case 2:
			// The modifier applies to the next key that goes through the handler.
			ActivityHolder.shiftPending |= item.getItemId() == KeyEvent.KEYCODE_SHIFT_LEFT;
			// The |= keeps a modifier already picked, so choosing Shift and then Ctrl sets both.
			ActivityHolder.ctrlPending |= item.getItemId() == KeyEvent.KEYCODE_CTRL_LEFT;
			ActivityHolder.altPending |= item.getItemId() == KeyEvent.KEYCODE_ALT_LEFT;
			return true;
		case 3:
			ActivityHolder.sendMouseButton(mSurfaceView, item.getItemId());
			return true;
		}
		// Mode 0, or an unknown mode, falls back to the default handling.
		return super.onContextItemSelected(item);
	}
}
