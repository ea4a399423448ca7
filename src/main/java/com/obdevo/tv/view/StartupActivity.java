/*
 * Entry screen that forwards the launch intent to the right screen and then closes. An "open"
 * extra naming File, Apk, Video, Image or Music leads to the volume list or the file explorer. In
 * that case the category, the view mode and an optional "path" extra are stored in Prefs first.
 * Any other or missing value opens MainActivity. After routing it asks InstalledAppManager to
 * reload, reports resume and pause to StatsUtils, and ignores Back.
 */
package com.obdevo.tv.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdevo.tv.business.apk.InstalledAppManager;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.Prefs;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.view.helper.ViewMode;
import com.obdevo.tv.view.info.FileCategory;

import java.io.File;

/**
 * 启动Activity，根据Intent选择打开文件类型界面或主界面
 */
public class StartupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initAndRoute();
    }

    private boolean hasOpenExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            String openType = intent.getStringExtra("open");
            // A null intent, a missing extra and an empty string all count as having no extra.
            if (!TextUtils.isEmpty(openType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化并选择路由 启动Activity
     */
    private void initAndRoute() {
        // Routing runs first, so the next screen is requested before the installed-app reload.
        // finish only marks this activity to close, so reloadAll still runs.
        routeByOpenExtra();
        InstalledAppManager.getInstance().reloadAll();
    }

    /**
     * 判断Intent内属性打开指定的Activity
     */
    private void routeByOpenExtra() {
        if (hasOpenExtra()) {
            String filePath = getIntent().getStringExtra("path");
            String openType = getIntent().getStringExtra("open");

            // Matching is on the exact enum names, so "Video" matches but "video" does not. Any
            // other value, including "Lan" or "Setting", opens the main screen.
            if (openType.equals(FileCategory.File.name())) {
                // For File, an empty path opens the volume list instead of the explorer.
                if (TextUtils.isEmpty(filePath)) {
                    openVolumeList();
                } else {
                    openCategoryWithPath(filePath, FileCategory.File);
                }
            } else if (openType.equals(FileCategory.Apk.name())) {
                // The other categories pass the path as given, which may be null or empty.
                openCategoryWithPath(filePath, FileCategory.Apk);
            } else if (openType.equals(FileCategory.Video.name())) {
                openCategoryWithPath(filePath, FileCategory.Video);
            } else if (openType.equals(FileCategory.Image.name())) {
                openCategoryWithPath(filePath, FileCategory.Image);
            } else if (openType.equals(FileCategory.Music.name())) {
                openCategoryWithPath(filePath, FileCategory.Music);
            } else {
                openMainActivity();
            }
        } else {
            openMainActivity();
        }
    }

    private void openMainActivity() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            // Only the data URI is copied onto the new intent; the "open" and "path" extras are
            // not forwarded.
            intent.setData(getIntent().getData());
            startActivity(intent);
            // If startActivity throws, the exception is logged before finish, so this activity
            // stays open.
            finish();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * 打开指定文件目录
     * 
     * @param filePath
     * @param category
     */
    private void openCategoryWithPath(String filePath, FileCategory category) {
        try {
            // Only File keeps the Normal view mode. A Video route, for example, stores
            // ViewMode.Open and the Video ordinal.
            if (category == FileCategory.File) {
                Prefs.putInt("s_f_m", ViewMode.Normal.ordinal());
            } else {
                Prefs.putInt("s_f_m", ViewMode.Open.ordinal());
            }
            Prefs.putInt("s_category", category.ordinal());
            // An empty path leaves "s_exp_cur_file_path" at whatever it held before, and b.f.a is
            // called only with a non-empty path.
            if (!TextUtils.isEmpty(filePath)) {
                Prefs.putString("s_exp_cur_file_path", filePath);
                b.f.a(new File(filePath));
            }
            Intent intent = new Intent(this, FileExplorerActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is added only on this route; the volume list and the main
            // screen start without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void openVolumeList() {
        try {
            Intent intent = new Intent(this, VolumeActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsUtils.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsUtils.onPause(this);
    }
    
    @Override
    public void onBackPressed() {
        // 忽略返回键
    }
}
