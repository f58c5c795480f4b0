/*
 * Gives each test a launcher driven as on a device, plus a record of everything printed to
 * System.out during the test. captureOutput swaps System.out before the test, start or startGame
 * build the activity, and the touch helpers feed it motion events. After the test, stopEngine ends
 * the engine thread and writes the captured text to the real output. The helpers share launcher
 * and downTime, so launcher is null until start runs, and a gesture's touch calls must begin with
 * ACTION_DOWN.
 */
package com.ixraria.dosemulator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts DosBoxLauncher as the host does, and collects what the engine stand-in prints.
 */
@RunWith(LauncherTestRunner.class)
public abstract class LauncherTestBase {
	/**
	 * Taken when the test instance is made, before captureOutput replaces System.out.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	protected ActivityController<DosBoxLauncher> controller;
	protected DosBoxLauncher launcher;
	/**
	 * Set by each ACTION_DOWN; the later events of the gesture share it and add their own offset.
	 */
	private long downTime;

	@Before
	public void captureOutput() {
		// Auto-flush is on, so each println reaches the buffer at once.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void stopEngine() throws InterruptedException {
		// Calls nativeStop again every 100 ms until the engine thread has ended; a test that never
		// started leaves launcher null and skips this.
		while (launcher != null && launcher.mDosBoxThread.isAlive()) {
			DosBoxControl.nativeStop();
			launcher.mDosBoxThread.join(100);
		}
		// Restores the real output, then prints the captured text so that it still shows in the
		// test report.
		System.setOut(stdout);
		stdout.print(printed);
	}

	/** Starts the launcher, creates its surface and lets the main looper run. */
	protected DosBoxLauncher start() {
		controller = Robolectric.buildActivity(DosBoxLauncher.class).setup();
		launcher = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(launcher.mSurfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, 640, 400);
		}
		idle();
		return launcher;
	}

	/** Starts the launcher and waits until the engine runs and the splash has closed. */
	protected DosBoxLauncher startGame() {
		start();
		// Needs both the copied game data and the engine's start line; the 3 s of looper time
		// after that close the splash.
		waitFor(() -> DosBoxLauncher.mGameReady && engineOutput().contains("engine: start"));
		idleFor(3000);
		return launcher;
	}

	protected String engineOutput() {
		return printed.toString();
	}

	protected void clearOutput() {
		printed.reset();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the main looper and the background threads run until the condition holds (10 s at most). */
	protected static void waitFor(BooleanSupplier condition) {
		// Runs 500 rounds of 20 ms, about 10 s, then returns whether or not the condition holds;
		// the last idle runs either way.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The sleep's checked exception is rethrown as a test failure, so callers need no
				// throws clause.
				throw new AssertionError(e);
			}
		}
		idle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y, 0);
		// The lift comes 50 ms after the down.
		touch(MotionEvent.ACTION_UP, x, y, 50);
	}

	protected void fling(float fromY, float toY, long millis) {
		// A vertical drag at x=160 in two equal steps, with the up at the same time as the last
		// move. For example, fling(300, 100, 20) sends 300 at 0 ms, 200 at 10 ms and 100 at 20 ms.
		touch(MotionEvent.ACTION_DOWN, 160, fromY, 0);
		touch(MotionEvent.ACTION_MOVE, 160, (fromY + toY) / 2, millis / 2);
		touch(MotionEvent.ACTION_MOVE, 160, toY, millis);
		touch(MotionEvent.ACTION_UP, 160, toY, millis);
		idle();
	}

	/** A touch on the screen, where no overlay button is; after is the time since the last down. */
	protected void touch(int action, float x, float y, long after) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		// Meta state is 0, and the event time is downTime plus after. The event goes to the decor
		// view, so the window's own routing decides who receives it, and the looper runs after
		// each event.
		MotionEvent event = MotionEvent.obtain(downTime, downTime + after, action, x, y, 0);
		launcher.getWindow().getDecorView().dispatchTouchEvent(event);
		idle();
	}
}
