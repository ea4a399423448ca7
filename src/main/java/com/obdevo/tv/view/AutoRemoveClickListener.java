package com.obdevo.tv.view;

import android.view.View;

import com.obdevo.tv.business.setting.SettingManager;

/**
 * Turns the setting over and keeps the new value.
 */
class AutoRemoveClickListener implements View.OnClickListener {
    final SettingActivity activity;

    AutoRemoveClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingManager.setAutoRemoveApk(activity.toggleSetting(activity.toggleAutoRemove));
    }
}
