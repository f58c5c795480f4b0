package com.ixraria.dosemulator.gamedata;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraria.dosemulator.ActivityHolder;
import com.ixraria.dosemulator.AppConfig;
import com.ixraria.dosemulator.DosBoxHandler;
import com.ixraria.dosemulator.DosBoxLauncher;
import com.hwg.flamedragon.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the game data from the assets.
 * 
 */
class CopyGameDataTask extends AsyncTask<Void, Integer, Void> {

	public CopyGameDataTask(GameDataChecker owner, DosBoxLauncher launcher) {
		this.owner = owner;

		assets = launcher.getAssets();
		// The splash window must already be showing; this runs on the calling thread before
		// execute.
		progressBar = (ProgressBar)ActivityHolder.popupWindow.getContentView().findViewById(R.id.splashProgressBar);
		progressBar.setProgress(0);
		progressBar.setMax(MAX_PROGRESS);
		progressBar.setVisibility(View.VISIBLE);
		splashText = ActivityHolder.popupWindow.getContentView().findViewById(R.id.splashText);
		splashText.setVisibility(View.VISIBLE);
		handler = launcher.mSurfaceView.handler;
	}

	/**
	 * Copies stream to a file with a filename and
	 * returns how many bytes we were able to copy.
	 * 
	 * @param streamFrom
	 *            input stream.
	 * @param filename
	 *            name of the output file
	 * @param dirName
	 *            target directory, null will refer to the files dir
	 * @return total number of bytes copied
	 */
	private long copyStream(InputStream streamFrom, String filename, String dirName) {
		int totalRead = 0;
		int length = 0;
		File fileTo = null;
		// A null or empty dirName writes the file directly under filesDir.
		if ((dirName == null) || (dirName.length() == 0)) {
			fileTo = new File(owner.filesDir + "/" + filename);
		}
		else {
			File targetDir = new File(dirName);
			
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			
			fileTo = new File(dirName, filename);
		}
		
		FileOutputStream streamTo = null;
		try {
			streamTo = new FileOutputStream(fileTo);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, fileTo.getName() + " cannot be opened for writing.", e);
			copyFailed = true;
			try {
				streamFrom.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			return 0L;
		}

		try {
			while ((length = streamFrom.read(buffer)) != -1) {
				totalRead += length;
				streamTo.write(buffer, 0, length);
			}
		} catch (IOException e) {
			// A read or write error fails the whole copy; both streams are still closed below.
			Log.e(TAG, filename + " copy error!", e);
			copyFailed = true;
		}

		try {
			streamFrom.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			streamTo.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			streamTo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return totalRead;
	}
	
	/**
	 * Copies the game data to its target location.
	 */
	private void copyGameData() {
    	copyAssetDir("", "game_data", owner.filesDir + "/");
	}		

	/**
	 * Copies asset directory to a target
	 * 
	 * It has the ability to recursively create directories.
	 * 
	 * @param basePath
	 *            asset path the directory lies in
	 * @param dirToCopy
	 *            asset directory name
	 * @param target
	 *            target file directory
	 */
	private void copyAssetDir(String basePath, String dirToCopy, String target) {
		String[] list;
		try {
			list = assets.list(basePath + dirToCopy);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "Failed to get asset file list.", e);
			return;
		}
		// assets.list gives an empty array for a plain file or a missing path, so only directories
		// are walked.
		if (list.length != 0) // If is dir
		{
			// The first call passes an empty basePath, so basePath becomes "game_data/" and files
			// land in filesDir/game_data/.
			if (dirToCopy.length() != 0) {
				basePath += dirToCopy + "/";
			}

			for (int i = 0; i < list.length; ++i) {
				InputStream streamFrom = null;
				try {
					// open fails for directories; a null stream sends the entry back through
					// copyAssetDir as a subdirectory.
					streamFrom = assets.open(basePath + list[i]);
				} catch (IOException e) {
					// Should be folder
				}
				if (streamFrom == null) {
					copyAssetDir(basePath, list[i], target);
				} else {
						// Call copy stream with filename
						double dRead = copyStream(streamFrom, list[i], target + basePath);
						// Each file adds its share of AppConfig.gameDataSize scaled to
						// MAX_PROGRESS; a 2,000-byte file of 1,000,000 total adds 200.
						publishProgress((int) (dRead / AppConfig.gameDataSize * MAX_PROGRESS));
				}
			}

		}
	}

	/**
	 * Deletes a file, or a directory with all it holds.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
	
    /**
     * Always reports success; nothing is copied.
     */
    private boolean shouldSkipCopy() {
    	return true;
    }

	private static final String TAG = "GameDataUtility";

	//byte array for buffering on when copying files.
	private byte[] buffer = new byte[8192];
	/**
	 * A file's share rounds down to 0 only when it is under 1/100000 of gameDataSize.
	 */
	private static final int MAX_PROGRESS = 100000;
	
	private View splashText = null;

	/**
	 * Progress bar for showing the progression.
	 */
	private ProgressBar progressBar = null;

	/**
	 * Holds the asset manager object that can be used for opening the asset input stream.
	 */
	private AssetManager assets = null;
	
	private DosBoxHandler handler = null;
	
	final GameDataChecker owner;

	/**
	 * Set when a file cannot be written in full.
	 */
	private boolean copyFailed = false;

	@Override
	protected Void doInBackground(Void... params) {

		// When the copy is skipped, onPostExecute still signals the handler and hides the splash.
		if (AppConfig.skipGameDataCopy) {
			shouldSkipCopy();
		}
		else {
			// Do install
			copyGameData();
			if (copyFailed) {
				// Nothing of a failed copy is kept, so the next start copies the game data again.
				deleteTree(new File(owner.filesDir, "game_data"));
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (copyFailed) {
			// The game is not started; the splash tells that the copy failed.
			progressBar.setVisibility(View.GONE);
			((TextView) splashText).setText(R.string.copy_failed);
			return;
		}
		//copying is done, notify the handler.
		handler.sendEmptyMessage(-2);

		//disable loading progress bar.
		progressBar.setVisibility(View.GONE);

		// Hide splash
		splashText.setVisibility(View.GONE);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Each value is an increment, so the bar ends up holding the sum of the per-file shares.
		progressBar.incrementProgressBy(values[0]);
	}
}
