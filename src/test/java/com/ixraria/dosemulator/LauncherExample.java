/*
 * Walks one launch from start to finish and prints each stage: the splash, the copy of the game
 * data, the splash after 3 s, the dialogs of the start licence check and the overlay buttons. It
 * then draws a screenshot. Next it stops the engine and launches a second time in the same
 * process, where the data copied the first time is already in place. A local licence server runs
 * for the whole walk and is stopped at the end. Nothing is asserted and every wait gives up
 * quietly, so a stuck stage shows only in what is printed.
 */
package com.ixraria.dosemulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hwg.flamedragon.R;
import com.ixraria.dosemulator.controls.VirtualKeyButton;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import licensing.LicenceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the launcher as a device would, with Robolectric as the host, and prints what the screen
 * shows; a screenshot goes to target/launcher.png. The host's part: it creates the surface through
 * the shadow's fake holder and lets the main looper run. Not run by the test command; start it with
 * mvn -q test -Dtest=LauncherExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(LauncherTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-land-mdpi")
public class LauncherExample {

	@Test
	public void start() throws Exception {
		// The server has to listen before the launch, because the start check runs during it.
		HttpsServer licenceServer = LicenceServer.start("target/licence.p12");
		DosBoxLauncher launcher = launch();
		// Read right after the launch, while the splash is still showing.
		View splash = ActivityHolder.popupWindow.getContentView();
		ProgressBar progress = splash.findViewById(R.id.splashProgressBar);
		System.out.println("splash showing: " + ActivityHolder.popupWindow.isShowing() + ", \""
				+ ((TextView) splash.findViewById(R.id.splashText)).getText() + "\"");

		// Once the copy is done, prints the progress and the files in mConfPath.
		waitFor(() -> DosBoxLauncher.mGameReady);
		System.out.println("game data copied: progress " + progress.getProgress() + "/" + progress.getMax()
				+ ", files " + String.join(", ", new File(launcher.mConfPath).list()));
		// Three seconds of looper time, the least time the splash stays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("after 3 s, splash showing: " + ActivityHolder.popupWindow.isShowing()
				+ ", game running: " + launcher.mSurfaceView.gameRunning);

		// The start check shows at least three dialogs; every dialog shown so far is printed,
		// closed ones too.
		waitFor(() -> ShadowDialog.getShownDialogs().size() >= 3);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("dialog: " + describe(dialog.getWindow().getDecorView()));
		}
		// mInputOverlay may be null, and then no button lines are printed.
		for (VirtualKeyButton button : launcher.mInputOverlay == null ? new VirtualKeyButton[0]
				: childrenOf(launcher.mInputOverlay)) {
			System.out.println("overlay button: " + button.getText() + " " + button.getWidth() + "x"
					+ button.getHeight() + " at " + button.getLeft() + "," + button.getTop());
		}

		View screen = launcher.getWindow().getDecorView();
		// Dialogs have windows of their own, so drawing the decor view leaves them out. The latest
		// dialog is drawn on top, centred by translating by half the size difference: on a 640x400
		// screen, a 400x200 dialog moves by 120,100.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		screen.draw(canvas);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
		dialog.draw(canvas);
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/launcher.png");

		// Stops the engine and waits at most 2 s for its thread.
		launcher.stopDosBox();
		launcher.mDosBoxThread.join(2000);

		// The data from the first launch is already in place, so this launch is ready at once and
		// copies nothing.
		DosBoxLauncher second = launch();
		ProgressBar secondProgress = ActivityHolder.popupWindow.getContentView().findViewById(R.id.splashProgressBar);
		System.out.println("second start: game ready at once: " + DosBoxLauncher.mGameReady
				+ ", copy progress " + secondProgress.getProgress());
		// The list of shown dialogs keeps growing across launches, so six means the second start
		// check has shown its three.
		waitFor(() -> ShadowDialog.getShownDialogs().size() >= 6);
		second.stopDosBox();
		second.mDosBoxThread.join(2000);
		licenceServer.stop(0);
	}

	/** Starts the launcher, creates its surface as a device would, and lets the main looper run. */
	private static DosBoxLauncher launch() {
		// setup() runs the activity through create, start and resume. The fake holder's callbacks
		// are then called by hand with a 640x400 RGB_565 surface, and the looper runs whatever
		// they posted.
		DosBoxLauncher launcher = Robolectric.buildActivity(DosBoxLauncher.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(launcher.mSurfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, 640, 400);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return launcher;
	}

	/**
	 * Takes only direct children that are VirtualKeyButtons, in child order.
	 */
	private static VirtualKeyButton[] childrenOf(android.view.ViewGroup group) {
		java.util.List<VirtualKeyButton> buttons = new java.util.ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof VirtualKeyButton) {
				buttons.add((VirtualKeyButton) group.getChildAt(i));
			}
		}
		return buttons.toArray(new VirtualKeyButton[0]);
	}

	private static String describe(View view) {
		// Button is tested before TextView because a Button is also a TextView.
		if (view instanceof Button) {
			return "[" + ((Button) view).getText() + "]";
		}
		if (view instanceof TextView) {
			// A TextView with no text, such as an empty input field, is shown as (text field).
			return ((TextView) view).getText().length() > 0 ? "\"" + ((TextView) view).getText() + "\"" : "(text field)";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
					String part = describe(group.getChildAt(i));
					// Only visible children count. A space goes only between two non-empty parts,
					// so [OK], an empty part and [Cancel] give "[OK] [Cancel]".
					text.append(part.isEmpty() || text.length() == 0 ? "" : " ").append(part);
				}
			}
		}
		return text.toString();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 500 rounds of idle plus a 20 ms sleep, about 10 s; if the condition never
		// holds, the loop ends without an error.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
