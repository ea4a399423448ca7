/*
 * On start, toasts "url|status" and runs a BackgroundTask with the port on a new thread; on
 * upload, sends the file location as message 0 to the activity's handler, which opens the
 * installer for it.
 */
package com.selmetra.appstore.push;

import android.os.Message;
import android.widget.Toast;

import java.util.Map;

/**
 * 
 * <b>功能：</b>上传回调组件<br>
 */

final class ToastUploadListener implements PushListener {

	final MainActivity activity;

	ToastUploadListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStarted(String url, int port, int status) {
		Toast.makeText(activity.getApplicationContext(), url + "|" + status, Toast.LENGTH_LONG).show();
		Thread thread = new Thread(new BackgroundTask(this, port));
		thread.start();
	}

	@Override
	public final void onUpload(String location, Map parms) {
		Message message = this.activity.handler.obtainMessage(0, location);
		message.sendToTarget();
	}
}
