/*
 * Checks start-up in four cases. The first start copies the game data behind the splash and then
 * starts the engine. A later start finds the data and copies nothing. A copy that fails leaves no
 * data and no game. Frames reach the surface only while the engine is not paused.
 * DosBoxLauncher.mGameReady and mGamePaused are read right after the steps that set them.
 */
package com.ixraria.dosemulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.hwg.flamedragon.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class StartTest extends LauncherTestBase {

	@Test
	public void firstStartCopiesGameDataBehindSplashThenStartsEngine() {
		start();
		// The splash shows from the start, and the progress bar is full once mGameReady is set.
		assertTrue(ActivityHolder.popupWindow.isShowing());
		ProgressBar progress = ActivityHolder.popupWindow.getContentView().findViewById(R.id.splashProgressBar);
		waitFor(() -> DosBoxLauncher.mGameReady);
		assertEquals(progress.getMax(), progress.getProgress());
		// The copy leaves only dosbox.conf in mConfPath, and the engine is told to read it.
		assertArrayEquals(new String[] {"dosbox.conf"}, new File(launcher.mConfPath).list());
		waitFor(() -> engineOutput().contains("engine: start"));
		assertTrue(engineOutput().contains("config " + launcher.mConfPath + "dosbox.conf (readable)"));

		// The splash stays for 3 s even with the data ready.
		idleFor(2900);
		assertTrue(ActivityHolder.popupWindow.isShowing());
		// At 2900 ms the splash still shows; 100 ms more closes it.
		idleFor(100);
		assertFalse(ActivityHolder.popupWindow.isShowing());
		assertFalse(DosBoxLauncher.mGamePaused);
	}

	@Test
	public void laterStartCopiesNothingAndIsReadyAtOnce() throws Exception {
		// Written before start, as an earlier start would have left it.
		File conf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game_data/dosbox.conf");
		conf.getParentFile().mkdirs();
		Files.writeString(conf.toPath(), "[autoexec]\n");
		start();
		assertTrue(DosBoxLauncher.mGameReady);
		ProgressBar progress = ActivityHolder.popupWindow.getContentView().findViewById(R.id.splashProgressBar);
		// A progress of 0 and the unchanged content show that nothing was copied.
		assertEquals(0, progress.getProgress());
		assertEquals("[autoexec]\n", Files.readString(conf.toPath()));
	}

	@Test
	public void copyThatFailsOnAFullDiskKeepsNothingAndDoesNotStartTheGame() throws Exception {
		List<Runnable> tasks = new ArrayList<>();
		// Tasks are collected instead of run, so the symbolic link is in place before the copy
		// starts.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		start();
		// The disk fills up once the copy has begun: the data file now writes to /dev/full.
		File gameData = new File(launcher.mConfPath);
		gameData.mkdirs();
		// On Linux, writes to /dev/full fail with no space left on the device.
		Files.createSymbolicLink(new File(gameData, "dosbox.conf").toPath(), Paths.get("/dev/full"));
		tasks.forEach(task -> new Thread(task).start());
		ProgressBar progress = ActivityHolder.popupWindow.getContentView().findViewById(R.id.splashProgressBar);
		// On failure the progress bar leaves view; the 3 s after that show that the splash does
		// not close.
		waitFor(() -> progress.getVisibility() != ProgressBar.VISIBLE);
		idleFor(3000);

		assertFalse(DosBoxLauncher.mGameReady);
		assertFalse(gameData.exists());
		assertTrue(ActivityHolder.popupWindow.isShowing());
		TextView text = ActivityHolder.popupWindow.getContentView().findViewById(R.id.splashText);
		assertEquals(launcher.getString(R.string.copy_failed), text.getText().toString());
	}

	@Test
	public void framesReachTheSurfaceWhileTheGameRunsAndNoneWhilePaused() throws Exception {
		startGame();
		// Frames are counted by the engine's log line for a surface with no canvas; at least 5 are
		// expected in 400 ms while the game runs.
		waitFor(() -> frames() > 0);
		int before = frames();
		Thread.sleep(400);
		assertTrue(frames() >= before + 5);

		launcher.pauseDosBox(true);
		// Gives a frame already under way 100 ms to finish before counting.
		Thread.sleep(100);
		int paused = frames();
		Thread.sleep(400);
		assertEquals(paused, frames());

		launcher.pauseDosBox(false);
		waitFor(() -> frames() > paused);
		assertTrue(frames() > paused);
	}

	/**
	 * Counts exact matches of that log line under the DosEmulator tag.
	 */
	private static int frames() {
		return (int) ShadowLog.getLogsForTag("DosEmulator").stream()
				.filter(log -> log.msg.equals("frame 640x400: no canvas")).count();
	}
}
