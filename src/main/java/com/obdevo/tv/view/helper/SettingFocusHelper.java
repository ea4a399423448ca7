package com.obdevo.tv.view.helper;

import com.obdevo.tv.view.SettingActivity;

/**
 * The focus of the settings rows, shown as on the home tiles.
 */
public class SettingFocusHelper extends FocusHelper {

	public SettingFocusHelper(SettingActivity activity) {
		super(activity);
	}
}
