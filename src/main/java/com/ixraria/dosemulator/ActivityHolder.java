/*
 * Draws the engine's frames onto this surface, turns touches and keys into engine mouse and key
 * calls, and opens the launcher's splash, help, key-entry and quit popups and dialogs.
 * surfaceCreated starts a render thread and surfaceDestroyed stops it. In between, surfaceChanged
 * computes the surfaceRect and scale that drawFrame applies to each frame. onTouchEvent first
 * records every pointer's position, handles drags and button releases itself when inputMode is
 * 241, and then passes every event to the gesture detector for taps and flings. The static
 * launcher and modifier flags are shared with DosBoxLauncher, which sets the flags from its
 * context menu.
 */
package com.ixraria.dosemulator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.hwg.flamedragon.R;
import com.ixraria.dosemulator.display.LocalWebView;

/**
 * The launcher's surface view: draws the engine's frames, turns touches and keys into engine
 * input, and shows the launcher's popups and dialogs.
 */
public class ActivityHolder extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Set by the constructor, and every dialog and popup below is built on it, so a second
	 * ActivityHolder replaces it for all of them.
	 */
	static DosBoxLauncher launcher = null;
	/**
	 * These three flags are static so DosBoxLauncher's modifier context menu can set them without
	 * holding this view.
	 */
	static boolean shiftPending = false;
	static boolean ctrlPending = false;
	static boolean altPending = false;
	// The splash popup.
	public static PopupWindow popupWindow = null;

	/**
	 * Key codes reach it as the what of empty messages: onKeyDown sends Android key codes, the
	 * F-key menu sends KEYCODE_F1 to F12, and the launcher sends -2 when installing the game data
	 * fails.
	 */
	public DosBoxHandler handler = new DosBoxHandler();
	// The frame the engine draws into.
	Bitmap nativeSurface = Bitmap.createBitmap(640, 400, Bitmap.Config.RGB_565);
	/**
	 * Size of the latest frame, written by callbackVideoRedraw on the engine's thread;
	 * surfaceChanged fits the view to it, starting from the 640x400 of nativeSurface.
	 */
	int frameWidth = 640;
	int frameHeight = 400;
	/**
	 * Set only by surfaceChanged, and both always get the same value, so the frame keeps its
	 * aspect ratio.
	 */
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	/**
	 * Where the scaled frame sits on the surface; drawFrame translates the canvas to its top-left
	 * corner.
	 */
	Rect surfaceRect = new Rect();
	// Locked on by the render loop while it draws.
	Boolean drawPending = false;
	/**
	 * Mirrors the pause state; DosBoxLauncher.pauseDosBox sets it to the opposite of its argument.
	 */
	boolean gameRunning = false;
	/**
	 * Control size units that LayoutBuilder reads: unitMedium for the d-pad cells, unitLarge for
	 * the right-hand and settings buttons. They stay 0 until something sets them.
	 */
	public int unitLarge = 0;
	public int unitMedium = 0;
	public int unitSmall = 0;
	public float zoomFactor = 0.0f;

	// 241: touch is the mouse.
	int inputMode = 241;
	// Tap actions: 0 none, 3 left button, 4 right button, 5 double click (double tap only).
	int singleTapAction = 3;
	/**
	 * The finger-lift release in onTouchEvent sends button doubleTapAction - 3, so 3 gives button
	 * 0 and 4 gives button 1. These are the same numbers the context menu uses for left and right
	 * click.
	 */
	int doubleTapAction = 5;
	// Fling actions 1 to 7, see GestureHandler.onFling.
	int flingUpAction = 2;
	int flingDownAction = 5;
	/**
	 * mouseMode and warpEnabled are refilled from the settings by loadGestureSettings on every
	 * resume.
	 */
	boolean mouseMode = false;
	boolean warpEnabled = true;
	/**
	 * When the finger lifts, onTouchEvent sends the held button's release and clears the matching
	 * flag.
	 */
	boolean doubleTapHeld = false;
	boolean longPressActive = false;
	boolean suppressLongPress = false;
	/**
	 * True once the first finger has moved more than touchSlop from its down point; reset on every
	 * down, up and cancel.
	 */
	boolean dragging = false;
	/**
	 * Chooses both which items DosBoxLauncher's context menu shows and how a choice is handled: 1
	 * for the F-keys, 2 for the modifiers, 3 for the mouse clicks. 0 adds no items.
	 */
	int contextMenuMode = 0;
	View contextMenuAnchor = this;
	PointerTracker pointerTracker = new PointerTracker();
	/**
	 * Last known position of each pointer slot; slot 0 is the one that drives the mouse.
	 */
	float[] pointerX = new float[PointerTracker.MAX_POINTERS];
	float[] pointerY = new float[PointerTracker.MAX_POINTERS];

	private final GestureDetector gestureDetector;
	private RenderLoopThread renderThread = null;
	/**
	 * Distance, in pixels for this display, that a finger must move from its down point before the
	 * touch counts as a drag.
	 */
	private final int touchSlop;
	private float downX = 0;
	private float downY = 0;

	public ActivityHolder(DosBoxLauncher context) {
		super(context);
		launcher = context;
		// The view is its own surface callback, so the render thread's life follows the surface's.
		getHolder().addCallback(this);
		gestureDetector = new GestureDetector(context, new GestureHandler(this));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Focusable, even in touch mode, so key events and the soft keyboard's input come to this
		// view.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Clicks a mouse button: press, then release.
	 */
	static void sendMouseButton(ActivityHolder owner, int button) {
		// Coordinates are unused here. Action 0 then 1 gives a press and a release of button,
		// which is the context menu's item id: 0 for left click, 1 for right click.
		DosBoxControl.nativeMouse(0, 0, -1, -1, 0, button);
		DosBoxControl.nativeMouse(0, 0, -1, -1, 1, button);
	}

	void drawFrame(Bitmap bitmap, int width, int height, float scaleX, float scaleY) {
		SurfaceHolder holder = getHolder();
		// lockCanvas gives null while there is no valid surface, so that frame is dropped after
		// logging.
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			Log.v("DosEmulator", "frame " + width + "x" + height + ": no canvas");
			return;
		}
		// Clearing to black keeps the bars around a letterboxed frame black.
		canvas.drawColor(Color.BLACK);
		canvas.translate(surfaceRect.left, surfaceRect.top);
		canvas.scale(scaleX, scaleY);
		Rect frame = new Rect(0, 0, width, height);
		// Source and destination are the same width x height region of the bitmap, because the
		// canvas transform already does the scaling.
		canvas.drawBitmap(bitmap, frame, frame, null);
		holder.unlockCanvasAndPost(canvas);
	}

	public void showMessage(boolean cancelable, int titleId, int messageId) {
		new AlertDialog.Builder(launcher).setTitle(titleId).setMessage(messageId)
				.setCancelable(cancelable).setPositiveButton(R.string.ok, null).show();
	}

	void showSplash() {
		popupWindow = new PopupWindow(inflate(launcher, R.layout.splash, null),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		// The showing is posted to this view's message queue, so it runs after showSplash returns
		// rather than inside it.
		post(new PopupShowRunnable(this));
	}

	void onOverlayClicked() {
		requestFocus();
	}

	void onPopupDismissed() {
		// Undoes the pause that showHelp sets before it shows its popup.
		DosBoxLauncher.mGamePaused = false;
		launcher.pauseDosBox(false);
	}

	public void showKeyEntry() {
		EditText keyInput = new EditText(launcher);
		keyInput.setSingleLine();
		keyInput.setHint("Product key");
		new AlertDialog.Builder(launcher).setTitle(R.string.app_name).setView(keyInput)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new KeyEntryConfirmListener(this, keyInput)).show();
	}

	public void toggleKeyboard() {
		// Takes focus first, so the keyboard connects to this view through
		// onCreateInputConnection.
		requestFocus();
		InputMethodManager manager = (InputMethodManager) launcher.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Shows the help pages, simplified Chinese first; the game is paused while they show.
	 */
	public void showHelp() {
		View content = inflate(launcher, R.layout.readme_popup, null);
		LocalWebView webView = (LocalWebView) content.findViewById(R.id.launchHelpWebView);
		webView.loadUrl("file:///android_asset/overlay_data/manual/help-zh_HANS.html");
		content.findViewById(R.id.launchHelpLangCNButton).setOnClickListener(
				new HelpSimplifiedClickListener(this, webView));
		content.findViewById(R.id.launchHelpLangTWButton).setOnClickListener(
				new HelpTraditionalClickListener(this, webView));
		// The final true makes the popup focusable, so it takes the back key and the touches while
		// it shows.
		final PopupWindow help = new PopupWindow(content, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		content.findViewById(R.id.launchHelpCloseButton).setOnClickListener(view -> help.dismiss());
		help.setOnDismissListener(new PopupDismissListener(this));
		// The engine is paused before the popup shows, and the dismiss listener set above is what
		// ends the pause.
		DosBoxLauncher.mGamePaused = true;
		launcher.pauseDosBox(true);
		help.showAtLocation(this, Gravity.CENTER, 0, 0);
	}

	public void showQuitDialog() {
		new AlertDialog.Builder(launcher).setMessage(R.string.quit)
				.setPositiveButton(R.string.ok, new StopDosBoxClickListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Reads the gesture settings of the settings screen; the defaults are those of
	 * res/xml/preferences.xml.
	 */
	void loadGestureSettings() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
		// The values are stored as strings, so they are parsed; a stored value that is not a
		// number makes parseInt throw NumberFormatException. This runs from onResume, so changes
		// on the settings screen take effect on return.
		flingUpAction = Integer.parseInt(prefs.getString("fling_up", "2"));
		flingDownAction = Integer.parseInt(prefs.getString("fling_down", "5"));
		singleTapAction = Integer.parseInt(prefs.getString("single_tap", "3"));
		doubleTapAction = Integer.parseInt(prefs.getString("double_tap", "5"));
		mouseMode = prefs.getBoolean("mouse_mode", false);
		warpEnabled = prefs.getBoolean("warp_mouse", true);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// TYPE_NULL makes the keyboard send plain key events instead of composed text.
		outAttrs.inputType = InputType.TYPE_NULL;
		return new OverlayInputConnection(this, this, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the default handling, which leaves it to the activity; its
			// onBackPressed closes the guide or asks whether to quit.
			return super.onKeyDown(keyCode, event);
		}
		// Every other key is sent on key down only, and returning true consumes it.
		handler.sendEmptyMessage(keyCode);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Slot 0's position before this event, which a drag move sends along with the new one.
		float lastX = pointerX[0];
		float lastY = pointerY[0];
		for (int i = 0; i < event.getPointerCount(); i++) {
			// For an event with pointer ids 0 and 1, the positions land in slots 0 and 1. An id
			// the event lacks, or an index of 10 or more, falls back to slot 0.
			int index = pointerTracker.findPointer(event, event.getPointerId(i));
			pointerX[index] = event.getX(i);
			pointerY[index] = event.getY(i);
		}
		// Only this mode handles drags and releases here; every mode still feeds the gesture
		// detector below.
		if (inputMode == 241) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = pointerX[0];
				downY = pointerY[0];
				dragging = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger makes the touch no long press.
				suppressLongPress = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Past the touch slop the finger drags the mouse.
				if (!dragging && Math.hypot(pointerX[0] - downX, pointerY[0] - downY) > touchSlop) {
					// For example, with a touchSlop of 16, a move of 10 right and 13 down gives
					// about 16.4, so the drag begins.
					dragging = true;
				}
				if (dragging) {
					// Action 2 moves the mouse, with the new and the previous positions truncated
					// to ints.
					DosBoxControl.nativeMouse((int) pointerX[0], (int) pointerY[0], (int) lastX,
							(int) lastY, 2, -1);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting the finger releases a button that a double tap or long press holds.
				if (doubleTapHeld) {
					DosBoxControl.nativeMouse(0, 0, -1, -1, 1, doubleTapAction - 3);
					doubleTapHeld = false;
				}
				if (longPressActive) {
					// A tap action of 0 pressed no button, so there is nothing to release.
					if (singleTapAction != 0) {
						DosBoxControl.nativeMouse(0, 0, 0, 0, 1, singleTapAction - 3);
					}
					longPressActive = false;
				}
				dragging = false;
				break;
			}
		}
		// Gets every event, including those handled above, so taps and flings are recognised in
		// every input mode.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made for each surface, because surfaceDestroyed ends the previous one.
		renderThread = new RenderLoopThread(this);
		renderThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The frame keeps its aspect ratio, centred on the surface.
		float scale = Math.min(width / (float) frameWidth, height / (float) frameHeight);
		// For a 1280x720 surface and a 640x400 frame: scale = min(2.0, 1.8) = 1.8, giving
		// 1152x720, and the rect is (64, 0, 1216, 720).
		int scaledWidth = (int) (frameWidth * scale);
		int scaledHeight = (int) (frameHeight * scale);
		surfaceRect.set((width - scaledWidth) / 2, (height - scaledHeight) / 2,
				(width + scaledWidth) / 2, (height + scaledHeight) / 2);
		scaleX = scale;
		scaleY = scale;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The stop flag plus an interrupt, so a loop that is sleeping or waiting wakes up and sees
		// the flag.
		renderThread.setRunning(false);
		renderThread.interrupt();
	}
}
