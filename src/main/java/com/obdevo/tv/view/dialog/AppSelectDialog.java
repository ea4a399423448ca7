/*
 * Shows a grid of apps that can handle an intent and lets the user open the intent with one.
 * Clicking an installed app launches it, optionally saving it as the default for the intent's type
 * and scheme. Clicking an uninstalled app installs it, asks to cancel its download or starts a
 * download, according to its download state. While downloads are active, a one-second Timer
 * re-queries the list through RefreshTask, and bus events do the same through AppListCallback;
 * both replace the adapter's items. The timer and the bus registration follow onStart and onStop.
 */
package com.obdevo.tv.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.j256.ormlite.dao.Dao;
import com.squareup.otto.Subscribe;
import com.obdevo.tv.R;
import com.obdevo.tv.bean.app.RelateInfoBean;
import com.obdevo.tv.business.apk.ApkManager;
import com.obdevo.tv.business.apk.AppInfo;
import com.obdevo.tv.business.apk.AppType;
import com.obdevo.tv.business.apk.DownloadState;
import com.obdevo.tv.business.apk.InstalledAppManager;
import com.obdevo.tv.business.file.FileOpener;
import com.obdevo.tv.business.otto.BusEvent;
import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.dao.CommonDatabaseHelper;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.ScreenUtils;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.utils.ToastUtils;
import com.obdevo.tv.view.adapter.ApkItemAdapter;

import java.util.List;
import java.util.Timer;

public class AppSelectDialog extends Dialog implements AdapterView.OnItemClickListener{
	private Activity activity;
	private GridView appGrid;
	private CheckBox defaultCheck;
	/**
	 * Kept so that refreshes and the launch reuse the same intent for app queries and for its type
	 * and scheme.
	 */
	final Intent intent;
	/**
	 * Package-private so the callbacks in this package can replace its items.
	 */
	ApkItemAdapter adapter;
	private Timer refreshTimer;
	
	public AppSelectDialog(Activity activity, List appList, Intent intent) {
		super(activity, R.style.xbfile_DT_DIALOG_THEME);
		this.activity = activity;
		this.intent = intent;
		
		setContentView(R.layout.xbfile_app_select_dialog);
		defaultCheck = (CheckBox) findViewById(R.id.default_check) ;
		appGrid = (GridView) findViewById(R.id.app_select_gridview);
		
		adapter = new ApkItemAdapter(activity);
		adapter.setItems(appList);
		appGrid.setAdapter(adapter);
		appGrid.setOnItemClickListener(this);
		
		ScreenUtils.adjustLayout(this.getWindow().getDecorView());
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		
		// Exceptions from the lookup, the launch or the download handling are logged, so a bad
		// item does not crash the dialog.
		try {
			AppInfo appInfo = (AppInfo)parent.getAdapter().getItem(position);
			if(InstalledAppManager.getInstance().isInstalled(appInfo.packageName)) {
				launchApp(appInfo, parent);
			} else {		    
				handleItemAction(appInfo, view);
			}
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * The default mapping is saved before leaving. Preference downloads are cancelled and the
	 * timer is stopped before the dismiss, so no further refreshes are scheduled for a closed
	 * dialog.
	 */
	private void launchApp(final AppInfo appInfo, AdapterView parent) {
		if(defaultCheck.isChecked()) {
			// The app's description is stored in the className column.
			saveRelateInfo(intent.getType(), intent.getScheme(), appInfo.packageName, appInfo.description);
		}
		
		cancelPreferenceDownloads(parent);
		stopRefreshTimer();
		this.dismiss();
		FileOpener.startComponent(activity, intent, appInfo.packageName, appInfo.description);
	}
	
	/**
	 * ConfirmDialog attaches its own confirm listener, but setting a new OnClickListener replaces
	 * it. Confirming therefore dismisses the dialog and runs the task instead.
	 */
	private void confirmStopDownload(Runnable task) {				
		ConfirmDialog confirmDialog = new ConfirmDialog(activity,
				activity.getResources().getString(R.string.xbfile_dialog_stop_down_title),
				activity.getResources().getString(R.string.xbfile_cancel),
				activity.getResources().getString(R.string.xbfile_confirm));
		confirmDialog.show();
		
		Button confirmBtn = confirmDialog.getConfirmButton();
		confirmBtn.requestFocus();
		confirmBtn.setOnClickListener(new ConfirmClickListener(this, confirmDialog, task));
	}
	
	/**
	 * Downloaded installs the saved file, Downloading asks before cancelling and Normal starts a
	 * download; any other state does nothing.
	 */
	private void handleItemAction(AppInfo appInfo, View view) {
		switch(appInfo.downloadState) {
		case Downloaded:
			FileOpener.installApk(ApkManager.getInstance().getDownloadStatus(appInfo.downloadUrl));
			break;
		case Downloading:
			confirmStopDownload(new DownloadCancelTask(this, appInfo, view));
			break;
		case Normal:
			//记录应用推荐
			reportRecommend(appInfo.packageName);
			
			//下载
			boolean result = ApkManager.getInstance().startDownload(appInfo.downloadUrl);
			if(result) {
				// Polling begins only after the download was accepted.
				startRefreshTimer();
				
				// The item is updated in place so the grid shows progress at once instead of
				// waiting for the first refresh.
				appInfo.downloadState = DownloadState.Downloading;
				view.findViewById(R.id.item_name).setVisibility(View.GONE);
				ProgressBar pb = (ProgressBar)view.findViewById(R.id.download_progress);
				pb.setVisibility(View.VISIBLE);
				pb.setProgress(0);
			} else {
				ToastUtils.show(R.string.xbfile_tip_download_error);
			}
			break;
		}		
	}
	
	private void saveRelateInfo(String mime, String scheme, String packageName, String className) {
		try {
			Dao dao = CommonDatabaseHelper.getInstance().getDao(RelateInfoBean.class);		
			RelateInfoBean bean = new RelateInfoBean();
			bean.setMime(mime);
			bean.setScheme(scheme);
			bean.setPackageName(packageName);
			bean.setClassName(className);			
			dao.create(bean);
		} catch(Exception e) {
			ErrorLogger.log(e);
		}		
	}
	
	/**
	 * Only items of kind Preference that are still downloading are cancelled; other downloads keep
	 * running after the app is launched.
	 */
	private void cancelPreferenceDownloads(AdapterView parent) {
		List<AppInfo> appList = (List<AppInfo>) ((ApkItemAdapter)parent.getAdapter()).getItems();		
		for(AppInfo item : appList) {
			if(item.kind == AppType.Preference && item.downloadState == DownloadState.Downloading) {
				ApkManager.getInstance().cancelDownload(item.downloadUrl);
			}
		}
	}
	
	/**
	 * Cancelling first keeps a single timer. RefreshTask first runs after one second and then
	 * every second, on the timer's thread.
	 */
	private void startRefreshTimer() {
        if(refreshTimer != null) {
            refreshTimer.cancel();
        }
        
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTask(this), 1 * 1000, 1 * 1000);
    }
	
	private void stopRefreshTimer() {
		if(refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EventBus.register(this);
		
		// Polling resumes only if some download is already in progress when the dialog appears.
		if(ApkManager.getInstance().hasActiveDownloads()) {
			startRefreshTimer();
		}
		
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        EventBus.unregister(this);
        stopRefreshTimer();
    }
	
	private void reportRecommend(String packageName) {
		StatsUtils.report("essential", "recommend", packageName);
	}
	
	@Subscribe
	public void onEvent(BusEvent e) {
		// When the last download ends, polling stops, but the list is still re-queried once so the
		// final states show.
		if(!ApkManager.getInstance().hasActiveDownloads()) {
			stopRefreshTimer();
		}
		
		InstalledAppManager.getInstance().queryIntentApps(new AppListCallback(this), intent);
	}
}
