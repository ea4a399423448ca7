package com.obdevo.tv.business.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.business.otto.BusEvent;
import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.utils.FileUtils;
import com.obdevo.tv.view.dialog.SilentDownloadDialog;

/**
 * Downloads in the background (down_action 2: down_url into down_path; 3: cancel down_url),
 * showing the progress in a small window; the end of each download is told on the bus.
 */
public class DownloadService extends Service implements DownloadListener {
	private SilentDownloadDialog dialog;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String url = intent.getStringExtra("down_url");
			int action = intent.getIntExtra("down_action", 0);
			if (action == 2 && url != null) {
				if (DownloadManager.getInstance().start(url, intent.getStringExtra("down_path"), this) != null) {
					showDialog(FileUtils.getLastPathSegment(url));
				}
			} else if (action == 3 && url != null) {
				DownloadManager.getInstance().cancel(url);
			}
		}
		return START_NOT_STICKY;
	}

	private void showDialog(String name) {
		if (dialog == null) {
			dialog = SilentDownloadDialog.show(this, name);
		} else {
			dialog.setMessageText(name);
		}
	}

	@Override
	public void onProgress(DownloadTask task) {
		AppInitializer.runOnMainThread(new DownloadUpdate(this, task, false));
	}

	@Override
	public void onFinish(DownloadTask task) {
		AppInitializer.runOnMainThread(new DownloadUpdate(this, task, true));
	}

	/** On the main thread: the progress shown, and at the end the window closed and the bus told. */
	final void update(DownloadTask task, boolean finished) {
		if (!finished) {
			if (dialog != null) {
				dialog.updateProgress(task.getProgress());
			}
			return;
		}
		if (dialog != null) {
			dialog.closeDialog();
			dialog = null;
		}
		EventBus.post(new BusEvent());
	}

	@Override
	public void onDestroy() {
		if (dialog != null) {
			dialog.closeDialog();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
