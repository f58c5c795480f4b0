package com.ixraria.dosemulator.gamedata;

import com.ixraria.dosemulator.AppConfig;
import com.ixraria.dosemulator.DosBoxLauncher;

import java.io.File;

/**
 * Utility class for installing the game data assets.
 * Uses an AsyncTask to do the installation in the background while updating the progress bar.
 *
 */
public class GameDataChecker {

	private DosBoxLauncher launcher = null;

	String filesDir = null;
	
	public GameDataChecker(DosBoxLauncher launcher) {
		this.launcher = launcher;
        filesDir = launcher.getFilesDir().getAbsolutePath();
	}

	/**
	 * Installs the game data to its target location if applicable.
	 * 
	 * @return true if the installation task has been launched
	 */
    public boolean installGameDataIfMissing() {
        // Stays false when installs are skipped or game_data already holds files.
        boolean launchInstaller = false;
        
        // Copy the game data from the assets
        if (!AppConfig.skipGameDataInstall) {
            // list() gives null when the directory is missing, so a missing and an empty game_data
            // both start the copy.
            String files[] = (new File(filesDir, "game_data")).list();
            if (files == null || files.length == 0) {
                new CopyGameDataTask(this, launcher).execute();
                launchInstaller = true;
            }
        }
        
		return launchInstaller;
    }
}
