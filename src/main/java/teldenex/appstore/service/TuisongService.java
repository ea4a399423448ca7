/*
 * A service for pushed downloads that cannot be bound. onCreate hands its work to a
 * ServiceInitTask on a new thread. initPush links the service to the app database, the shared
 * DownloadManager and one receiver for the download action and package-added broadcasts, then
 * starts the push client with a storage directory and a PushCallback. showToast shows a styled
 * long toast.
 */
package teldenex.appstore.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;
import com.selmetra.appstore.push.ServerInfo;

import java.io.File;
import java.util.ArrayList;

import teldenex.appstore.download.DownloadManager;
import com.selmetra.appstore.push.PushManager;
import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.CommonUtils;

public class TuisongService extends Service {
	private final int pauseMessage = 1;
	private final int toastMessage = 2;
	private final int pushMessage = 3;
	private final int downloadMessage = 4;
	ArrayList pendingList = new ArrayList();
	DownloadManager downloadManager;
	TeldenexAppDatabase pushManager;
	/**
	 * The Handler and receiver are created with the service, so the Handler binds to the looper of
	 * the thread that constructs it.
	 */
	Handler handler = new TuisongHandler(this);
	BroadcastReceiver receiver = new TuisongReceiver(this);

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		// Setup is handed to a new thread and onCreate returns at once.
		new Thread(new ServiceInitTask(this)).start();
	}
	public static void pause()
	  {
	    try
	    {
	      // Sleeps 10 ms on the calling thread; an interrupt is printed and swallowed, so callers
	      // cannot tell it happened.
	      Thread.sleep(10L);
	      return;
	    }
	    catch (InterruptedException e)
	    {
	      e.printStackTrace();
	    }
	  }
	
	public void onDestroy() {
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
	}

	// Sets up the managers and the receiver, then starts the push client with a
	// storage directory on external storage, or in the app files if none is mounted
	static void initPush(TuisongService service) {
		service.pushManager = TeldenexAppDatabase.getInstance(service);
		service.downloadManager = DownloadManager.getInstance();
		service.downloadManager.init(service);
		IntentFilter filter = new IntentFilter();
		filter.addAction("teldenex.appstore.download.tuisong");
		service.registerReceiver(service.receiver, filter);
		// Package-added broadcasts carry a package: data URI, so this filter needs the "package"
		// scheme; without it the filter would not match them.
		IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addDataScheme("package");
		service.registerReceiver(service.receiver, packageFilter);
		PushManager pushClient = PushManager.getInstance();
		String storagePath;
		// "mounted" is Environment.MEDIA_MOUNTED; any other state, read-only included, falls back
		// to the app's files directory.
		if (Environment.getExternalStorageState().equals("mounted")) {
			storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			storagePath = null;
		}
		File pushDir;
		if (storagePath == null) {
			pushDir = new File(service.getFilesDir() + "/push");
			// The directory is made when it is missing or when a plain file sits at that path, and
			// CommonUtils.chmodRecursive is applied to it.
			if (!pushDir.exists() || pushDir.isFile()) {
				pushDir.mkdirs();
				CommonUtils.chmodRecursive(pushDir.getAbsolutePath());
			}
		} else {
			pushDir = new File(storagePath + "/teldenexStore/push");
			if (!pushDir.exists() || pushDir.isFile()) {
				CommonUtils.chmodRecursive(pushDir.getAbsolutePath());
				pushDir.mkdirs();
			}
		}
		String pushPath = pushDir.getAbsolutePath();
		PushCallback callback = new PushCallback(service);
		// The push client receives the directory path, a PushCallback tied to this service, and
		// the service itself.
		pushClient.start(new ServerInfo(pushPath, callback, service));
	}

	/**
	 * Duration 1 is LENGTH_LONG and gravity 81 is BOTTOM | CENTER_HORIZONTAL. The 397x103 view and
	 * the 90 offset from the bottom pass through DisplayUtil scaling, and the text size 18 is in
	 * sp.
	 */
	public final void showToast(String msg) {
		LinearLayout layout = new LinearLayout(this);
		TextView textView = new TextView(this);
		textView.setText(msg);
		textView.setTextSize(18.0F);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(R.drawable.toast_bg);
		layout.addView(textView, new LinearLayout.LayoutParams(
				(int) DisplayUtil.scaleWidth(397.0F),
				(int) DisplayUtil.scaleHeight(103.0F)));
		Toast toast = new Toast(this);
		toast.setDuration(1);
		toast.setGravity(81, 0, (int) DisplayUtil.scaleHeight(90.0F));
		toast.setView(layout);
		toast.show();
	}
}
