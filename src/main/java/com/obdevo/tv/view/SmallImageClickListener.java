package com.obdevo.tv.view;

import android.view.View;

import com.obdevo.tv.business.setting.SettingManager;

/**
 * Turns the setting over and keeps the new value.
 */
class SmallImageClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SmallImageClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingManager.setDontShowSmallImage(activity.toggleSetting(activity.toggleSmallImage));
    }
}
