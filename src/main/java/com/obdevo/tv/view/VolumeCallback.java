package com.obdevo.tv.view;

import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.view.info.VolumeInfo;

import java.util.List;

/**
 * Fills the home screen's volume rows with the volumes just loaded, in place of the earlier rows.
 */
class VolumeCallback implements ResultCallback {
    final MainActivity activity;

    VolumeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.volumeContainer.removeAllViews();
        if (result != null) {
            for (Object volume : (List) result) {
                activity.addVolumeItem((VolumeInfo) volume);
            }
        }
    }
}
