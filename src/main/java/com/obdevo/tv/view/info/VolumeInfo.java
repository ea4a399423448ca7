package com.obdevo.tv.view.info;

/**
 * One row of the home screen's volume list.
 */
public class VolumeInfo {
	public int icon;
	public String name;
	public int usedPercent;
	public String usedText;
	public String totalText;
	public String path;
}
