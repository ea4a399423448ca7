package com.obdevo.tv;

/**
 * Features of the file manager that a build turns on or off.
 */
public class AppConfig {
	/** Install APKs without the system installer where the device allows it. */
	public static boolean silentInstallEnabled = true;
}
