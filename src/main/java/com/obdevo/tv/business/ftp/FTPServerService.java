package com.obdevo.tv.business.ftp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The FTP server on the device: it runs while this service runs. (The FTP protocol is issue #15's;
 * here the service's running state alone, which the home screen reads to stop it on leaving.)
 */
public class FTPServerService extends Service {
	private static final int PORT = 2121;
	private static volatile boolean running;

	public static boolean isRunning() {
		return running;
	}

	public static int getPort() {
		return PORT;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
