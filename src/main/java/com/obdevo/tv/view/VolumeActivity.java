package com.obdevo.tv.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevo.tv.R;
import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.file.FileBrowser;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.Prefs;
import com.obdevo.tv.view.helper.ViewMode;
import com.obdevo.tv.view.info.FileCategory;
import com.obdevo.tv.view.info.VolumeInfo;

import java.io.File;
import java.util.List;

/**
 * The list of volumes; a volume opens in the explorer at its root.
 */
public class VolumeActivity extends BaseActivity implements ResultCallback {

    LinearLayout volumeList;

    @Override
    protected int getLayoutId() {
        return R.layout.xbfile_activity_volume;
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(R.string.xbfile_all_category);
        volumeList = (LinearLayout) findViewById(R.id.volume_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FileBrowser.getInstance().loadVolumes(this);
    }

    @Override
    public void onResult(Object result) {
        volumeList.removeAllViews();
        if (result == null) {
            return;
        }
        for (Object o : (List) result) {
            VolumeInfo volume = (VolumeInfo) o;
            View row = LayoutInflater.from(this).inflate(R.layout.xbfile_main_volume_item, volumeList, false);
            ((ImageView) row.findViewById(R.id.item_volume_icon)).setImageResource(volume.icon);
            ((TextView) row.findViewById(R.id.item_volume_name)).setText(volume.name);
            ((TextView) row.findViewById(R.id.item_volume_size)).setText(volume.usedText + "/" + volume.totalText);
            ((ProgressBar) row.findViewById(R.id.progress_bar)).setProgress(volume.usedPercent);
            row.setFocusable(true);
            row.setOnClickListener(new VolumeClickListener(this, volume.path));
            volumeList.addView(row);
        }
        if (volumeList.getChildCount() > 0) {
            volumeList.getChildAt(0).requestFocus();
        }
    }

    /** Browses the volume at path, as StartupActivity opens a path. */
    final void openVolume(String path) {
        try {
            Prefs.putInt("s_f_m", ViewMode.Normal.ordinal());
            Prefs.putInt("s_category", FileCategory.File.ordinal());
            Prefs.putString("s_exp_cur_file_path", path);
            b.f.a(new File(path));
            startActivity(new Intent(this, FileExplorerActivity.class));
            finish();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
