/*
 * Compile-time switches and values read across the launcher: debugging, the licence product id,
 * the expected game data size, skipping the data copy or install, and the website the settings
 * screen opens.
 */
package com.ixraria.dosemulator;

/**
 * Build settings of the launcher.
 */
public class AppConfig {
	public static final boolean DEBUG = true;
	// The SKU the licence server knows this product by.
	public static final String productId = "sku-0001";
	// Bytes in assets/game_data; the copy progress is measured against it.
	public static final long gameDataSize = 111;
	public static final boolean skipGameDataCopy = false;
	public static final boolean skipGameDataInstall = false;
	public static final String websiteUrl = "https://www.example.com/";
	public static final boolean facebookStatsEnabled = true;
}
