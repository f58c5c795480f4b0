/*
 * Drives the launcher's touch and keyboard handling in a running game and checks the lines the
 * engine prints for each mouse and key event. Every test starts from the same point: the game is
 * running, the key dialog of the start licence check is dismissed, and the captured output is
 * empty. Taps, flings and long presses go through the base class's touch helpers, which dispatch
 * to the window's decor view. Before each gesture, the tests change the gesture settings directly
 * on the surface view. Timing follows the main looper clock, so idleFor is how a test lets time
 * pass.
 */
package com.ixraria.dosemulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.hwg.flamedragon.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InputTest extends LauncherTestBase {
	/**
	 * The launcher's surface view, which receives the touches and holds the gesture settings that
	 * the tests change.
	 */
	private ActivityHolder holder;

	@Before
	public void startGameWithCheckDone() {
		startGame();
		// The start check shows three dialogs, and the last one asks for a key; dismissing it lets
		// touches reach the surface.
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 3);
		ShadowDialog.getLatestDialog().dismiss();
		holder = launcher.mSurfaceView;
		// Drops the start-up lines so that each test sees only its own output.
		clearOutput();
	}

	@Test
	public void tapWarpsAndClicksOnceTheDoubleTapTimeHasPassed() {
		tap(160, 150);
		assertTrue(engineOutput().contains("engine: mouse warp 160,150 in "));
		assertFalse(engineOutput().contains("mouse press"));
		// The click waits out the double-tap window, so the press and release appear only after
		// 400 ms of looper time, well after the warp.
		idleFor(400);
		assertTrue(engineOutput().endsWith("engine: mouse press button=0 x=0 y=0 from -1,-1\n"
				+ "engine: mouse release button=0 x=0 y=0 from -1,-1\n"));
	}

	@Test
	public void withoutDoubleTapActionTheTapClicksAtOnceAndNoneWithoutTapAction() {
		// With no double-tap action there is no window to wait for, so the single-tap action fires
		// within tap(); here action 4 gives a press and release of button 1.
		holder.doubleTapAction = 0;
		holder.singleTapAction = 4;
		holder.warpEnabled = false;
		tap(160, 150);
		assertEquals("engine: mouse press button=1 x=0 y=0 from -1,-1\n"
				+ "engine: mouse release button=1 x=0 y=0 from -1,-1\n", engineOutput());
		clearOutput();
		// With no single-tap action as well, and warp off, nothing is printed even after 400 ms.
		holder.singleTapAction = 0;
		tap(160, 150);
		idleFor(400);
		assertEquals("", engineOutput());
	}

	@Test
	public void doubleTapInMouseModeHoldsTheButtonUntilTheFingerLifts() {
		holder.mouseMode = true;
		holder.doubleTapAction = 4;
		holder.warpEnabled = false;
		// The tap and a second down 100 ms later make a double tap; the button goes down on that
		// second down and stays down until the up, which also clears doubleTapHeld.
		tap(160, 150);
		idleFor(100);
		touch(MotionEvent.ACTION_DOWN, 160, 150, 0);
		assertEquals("engine: mouse press button=1 x=0 y=0 from -1,-1\n", engineOutput());
		touch(MotionEvent.ACTION_UP, 160, 150, 0);
		assertTrue(engineOutput().endsWith("engine: mouse release button=1 x=0 y=0 from -1,-1\n"));
		assertFalse(holder.doubleTapHeld);
	}

	@Test
	public void longPressHoldsDragMovesAndLiftReleases() {
		holder.mouseMode = true;
		holder.warpEnabled = false;
		// A finger held still for 700 ms presses button 0. While it is held, moves are sent as
		// mouse moves with the last position as from, and the lift releases the button.
		touch(MotionEvent.ACTION_DOWN, 100, 100, 0);
		idleFor(700);
		assertEquals("engine: mouse press button=0 x=0 y=0 from 0,0\n", engineOutput());
		touch(MotionEvent.ACTION_MOVE, 150, 120, 0);
		assertTrue(engineOutput().endsWith("engine: mouse move button=-1 x=150 y=120 from 100,100\n"));
		touch(MotionEvent.ACTION_UP, 150, 120, 0);
		assertTrue(engineOutput().endsWith("engine: mouse release button=0 x=0 y=0 from 0,0\n"));

		// A second finger, or a drag begun before it, is no long press.
		clearOutput();
		touch(MotionEvent.ACTION_DOWN, 100, 100, 0);
		// Moving 40 px before the hold time ends cancels the long press, so the later 700 ms
		// presses nothing.
		touch(MotionEvent.ACTION_MOVE, 140, 100, 0);
		idleFor(700);
		touch(MotionEvent.ACTION_UP, 140, 100, 0);
		assertFalse(engineOutput().contains("press"));
	}

	@Test
	public void fastFlingsRunTheirActionsAndSlowOnesNothing() {
		// Upward flings run flingUpAction and downward flings run flingDownAction: 4 opens the
		// quit question, and 1 opens a dialog with a text field. Both flings take 20 ms.
		holder.flingUpAction = 4;
		holder.flingDownAction = 1;
		fling(300, 100, 20);
		assertTrue(LicenceTest.texts(ShadowDialog.getLatestDialog()).contains(launcher.getString(R.string.quit)));
		ShadowDialog.getLatestDialog().dismiss();
		fling(100, 300, 20);
		assertTrue(LicenceTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				android.widget.EditText.class) != null);
		ShadowDialog.getLatestDialog().dismiss();
		// The same distance over 500 ms is too slow: no dialog opens, so the latest one is still
		// the dismissed one.
		fling(300, 100, 500);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void contextMenusSendFunctionKeysModifiersAndMouseClicks() {
		// Menu 5's third item sends one function key press and release, menu 6's second item arms
		// ctrlPending, and menu 7's second item clicks button 1.
		holder.flingDownAction = 5;
		fling(100, 300, 20);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		idle();
		assertTrue(engineOutput().endsWith("engine: key 133 down shift=0 ctrl=0 alt=0\n"
				+ "engine: key 133 up shift=0 ctrl=0 alt=0\n"));

		holder.flingDownAction = 6;
		fling(100, 300, 20);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		idle();
		// The pending Ctrl goes with the next key only: the first C is sent with ctrl=1 and the
		// second with ctrl=0.
		assertTrue(ActivityHolder.ctrlPending);
		holder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C));
		holder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C));
		idle();
		assertTrue(engineOutput().endsWith("engine: key 31 down shift=0 ctrl=1 alt=0\n"
				+ "engine: key 31 up shift=0 ctrl=1 alt=0\n"
				+ "engine: key 31 down shift=0 ctrl=0 alt=0\n"
				+ "engine: key 31 up shift=0 ctrl=0 alt=0\n"));

		holder.flingDownAction = 7;
		fling(100, 300, 20);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// No idle() comes before this check, because the click reaches the engine within
		// clickOnItem itself.
		assertTrue(engineOutput().endsWith("engine: mouse press button=1 x=0 y=0 from -1,-1\n"
				+ "engine: mouse release button=1 x=0 y=0 from -1,-1\n"));
	}

	@Test
	public void softKeyboardTogglesAndItsKeysReachTheEngine() {
		InputMethodManager manager = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
		// flingUpAction keeps its default here, and with it an upward fling toggles the soft
		// keyboard.
		fling(300, 100, 20);
		assertTrue(shadowOf(manager).isSoftInputVisible());
		// The host gives the window the focus back that the licence dialogs took.
		launcher.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
		// Text committed through the input connection becomes a key down and up; "b" comes out as
		// key 30.
		InputConnection connection = holder.onCreateInputConnection(new EditorInfo());
		connection.commitText("b", 1);
		idle();
		assertTrue(engineOutput().contains("engine: key 30 down shift=0 ctrl=0 alt=0\nengine: key 30 up"));
		// A second upward fling hides the keyboard again.
		fling(300, 100, 20);
		assertFalse(shadowOf(manager).isSoftInputVisible());

		// A tap on the overlay gives the surface the key focus back.
		View guideButton = launcher.findViewById(R.id.gameGuideButton);
		// The guide button takes the focus first, so the tap has to move it back to the holder.
		guideButton.setFocusableInTouchMode(true);
		guideButton.requestFocus();
		tap(160, 150);
		assertTrue(holder.isFocused());
	}
}
