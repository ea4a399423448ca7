package com.obdevo.tv;

/**
 * Features of the file manager that a build turns on or off.
 */
public class AppConfig {
	/** Install APKs without the system installer where the device allows it. */
	public static boolean silentInstallEnabled = true;
	/** Register the device with the WeiXin host (WeiXinBusiness.reportDevice). */
	public static boolean keyH = true;
}
