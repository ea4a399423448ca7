package teldenex.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Started at boot when the store is set to start on boot (BootCompletedReceiver): opens the
 * store's splash.
 */
public class startAppService extends Service {
	private final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.post(new LaunchStartActivityTask(this));
		return START_NOT_STICKY;
	}
}
