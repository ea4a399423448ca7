package com.obdevo.tv.view;

import android.view.View;

import com.obdevo.tv.business.setting.SettingManager;

/**
 * Turns the setting over and keeps the new value.
 */
class HiddenFileClickListener implements View.OnClickListener {
    final SettingActivity activity;

    HiddenFileClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingManager.setShowHiddenFile(activity.toggleSetting(activity.toggleHiddenFile));
    }
}
