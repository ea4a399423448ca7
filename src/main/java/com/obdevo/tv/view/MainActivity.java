/*
 * Home screen with one tab per file category plus LAN and settings, and a row of storage volumes
 * under the ALL tab. setupViews binds each tab to the shared focus listener and to its own click
 * listener, gives the APK tab first focus and starts BackgroundService. Every resume and every
 * unhandled FileEvent reloads the volumes through FileBrowser. openCategory records the choice in
 * Prefs before launching the matching screen. Leaving with Back also stops a running FTP server
 * and announces that on the event bus.
 */
package com.obdevo.tv.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.R;
import com.obdevo.tv.business.file.FileBrowser;
import com.obdevo.tv.business.ftp.FTPServerService;
import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.business.otto.FileEvent;
import com.obdevo.tv.business.otto.ServerState;
import com.obdevo.tv.business.otto.ServerStateEvent;
import com.obdevo.tv.system.service.BackgroundService;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.Prefs;
import com.obdevo.tv.utils.ScreenUtils;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.view.helper.FocusHelper;
import com.obdevo.tv.view.helper.ViewMode;
import com.obdevo.tv.view.info.FileCategory;
import com.obdevo.tv.view.info.VolumeInfo;

/**
 * 主Activity类
 */
public class MainActivity extends BaseActivity implements
        View.OnFocusChangeListener {

    /**
     * 局域网
     */
    private View lanView;

    /**
     * 安装包
     */
    private View apkView;

    /**
     * 视频
     */
    private View videoView;

    /**
     * 全部，即文件列表 ALL
     */
    View allView;

    /**
     * 图片
     */
    private View imageView;

    /**
     * 音乐
     */
    private View musicView;

    /**
     * 设置
     */
    private View settingView;

    /**
     * ALL Btn下的每一项，根据所有安装的storage 来填充
     */
    LinearLayout volumeContainer;

    /**
     * ALL Btn前的图标
     */
    View allIcon;

    /**
     * Shared by all seven tabs; onFocusChange passes it only the view that gained focus.
     */
    FocusHelper focusHelper = new FocusHelper(this);

    @Override
    protected int getLayoutId() {
        return R.layout.xbfile_activity_main;
    }

    @Override
    protected void setupViews() {
        setupHeader();
        bindViews();
        startBackgroundService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the volume rows are rebuilt after another
        // activity has been on top.
        loadVolumes();
    }

    /**
     * 头部标题和图标的设置
     */
    private void setupHeader() {
        setHeaderTitle(R.string.xbfile_app_name);
        setLogo(R.drawable.xbfile_logo);
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        lanView = findViewById(R.id.lan);
        lanView.setOnFocusChangeListener(this);
        lanView.setOnClickListener(new LanTabListener(this));

        apkView = findViewById(R.id.apk);
        apkView.setOnFocusChangeListener(this);
        apkView.setOnClickListener(new ApkTabListener(this));

        videoView = findViewById(R.id.video);
        videoView.setOnFocusChangeListener(this);
        videoView.setOnClickListener(new VideoTabListener(this));

        allView = findViewById(R.id.all);
        allView.setOnFocusChangeListener(this);
        allView.setOnClickListener(new FileTabListener(this));

        imageView = findViewById(R.id.image);
        imageView.setOnFocusChangeListener(this);
        imageView.setOnClickListener(new ImageTabListener(this));

        musicView = findViewById(R.id.music);
        musicView.setOnFocusChangeListener(this);
        musicView.setOnClickListener(new MusicTabListener(this));

        settingView = findViewById(R.id.setting);
        settingView.setOnFocusChangeListener(this);
        settingView.setOnClickListener(new SettingTabListener(this));

        allIcon = findViewById(R.id.all_icon);
        volumeContainer = (LinearLayout) findViewById(R.id.all_volume);

        // Initial focus goes to the APK tab once every tab has its listeners.
        apkView.requestFocus();
    }

    /**
     * 加载所有的存储
     */
    private void loadVolumes() {
        FileBrowser.getInstance().loadVolumes(new VolumeCallback(this));
    }

    /**
     * 添加储存项
     * 
     * @param volume
     */
    void addVolumeItem(VolumeInfo volume) {
        // Inflated with no parent, so the item's root layout params are not resolved against
        // volumeContainer; ScreenUtils scales it before it is appended at the end of the
        // container.
        View vi = LayoutInflater.from(this).inflate(
                R.layout.xbfile_main_volume_item, null, false);
        TextView nameTv = (TextView) vi.findViewById(R.id.item_volume_name);
        TextView sizeTv = (TextView) vi.findViewById(R.id.item_volume_size);
        ProgressBar progressBar = (ProgressBar) vi
                .findViewById(R.id.progress_bar);

        nameTv.setText(volume.name);
        // Plain concatenation: usedText "2 GB" and totalText "8 GB" give "2 GB/8 GB". usedPercent
        // is set as the bar's progress unchanged.
        sizeTv.setText(volume.usedText + "/" + volume.totalText);
        progressBar.setProgress(volume.usedPercent);
        ScreenUtils.scaleView(vi);
        volumeContainer.addView(vi);
    }

    /**
     * 记录所选的文件类型
     * 
     * @param category
     */
    private void saveCategoryIndex(FileCategory category) {
        // Logged under event "category_index" with the enum name upper-cased, so Video is reported
        // as "VIDEO".
        StatsUtils.logEvent("category_index", "index", category.name().toUpperCase());
    }

    /**
     * 打开文件列表界面
     * 
     * @param category 文件类型
     */
    void openCategory(FileCategory category) {
        saveCategoryIndex(category);

        // Both Prefs writes happen before any launch, so the next screen can read the chosen
        // category ordinal and a Normal view mode. They stay written even if the launch below
        // fails.
        Prefs.putInt("s_category", category.ordinal());
        Prefs.putInt("s_f_m", ViewMode.Normal.ordinal());

        // File opens the volume list, and Lan and Setting open their own screens. Any other
        // category, such as Apk or Video, opens FileExplorerActivity, with the category available
        // from the "s_category" value saved above.
        switch (category) {
            case File:
                // Each launch is wrapped so that a failed start is only logged and the user stays
                // on this screen.
                try {
                    startActivity(new Intent(this, VolumeActivity.class));
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

                break;
            case Lan:
                try {
                    startActivity(new Intent(this, LanActivity.class));
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                break;


            case Setting:
                try {
                    startActivity(new Intent(this, SettingActivity.class));
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                break;
            default:
                try {
                    startActivity(new Intent(this, FileExplorerActivity.class));
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity as usual; the check after it stops a running
        // FTP server whenever the home screen is left with Back.
        super.onBackPressed();
        try {
            if (FTPServerService.isRunning()) {
                Intent ftpIntent = new Intent(AppInitializer.appContext,
                        FTPServerService.class);
                // Stopped through the application context, and ServerState.OFF is posted so that
                // subscribers learn the server went down.
                AppInitializer.appContext.stopService(ftpIntent);
                EventBus.post(new ServerStateEvent(ServerState.OFF));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Subscribe
    public void onEvent(FileEvent event) {
        // Marking the event handled means this check skips the same event object if it arrives
        // again, so it causes at most one volume reload.
        if (!event.isHandled()) {
            event.markHandled();

            loadVolumes();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus is ignored; only the newly focused tab is passed on.
        if (hasFocus) {
            focusHelper.onViewFocused(view);
        }
    }

    private void startBackgroundService() {
        // A failure to start the service is logged and swallowed, so setupViews still completes.
        try {
            Intent intent = new Intent(AppInitializer.appContext,
                    BackgroundService.class);
            intent.putExtra("action", 1);
            AppInitializer.appContext.startService(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
