package com.ixraria.dosemulator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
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
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	protected ActivityController<DosBoxLauncher> controller;
	protected DosBoxLauncher launcher;

	@Before
	public void captureOutput() {
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void stopEngine() throws InterruptedException {
		while (launcher != null && launcher.mDosBoxThread.isAlive()) {
			DosBoxControl.nativeStop();
			launcher.mDosBoxThread.join(100);
		}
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
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}
}
