/*
 * Starts the push HTTP service when the activity is created, using a folder named after the app
 * package on external storage when it is mounted, or under the data directory otherwise, together
 * with a toast-showing upload listener and the application context. onDestroy stops the server,
 * and installApk opens the platform installer for a file path.
 */
package com.selmetra.appstore.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;

import com.pelvania.store.R;

import java.io.File;

public class MainActivity extends Activity {
	/**
	 * Created with the activity on the main thread; ToastUploadListener posts each upload here as
	 * message 0, which MessageHandler turns into an installApk call.
	 */
	Handler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		Log.w(PushConfig.logTag, "服务启动！");
		PushManager pushHelper = PushManager.getInstance();
		String rootDir = "" + this.getPackageName();
		String rootPath = PushUtils.SDCARDS
				.equals(Environment.getExternalStorageState()) ? Environment
				.getExternalStorageDirectory() + "/" + rootDir : Environment
				.getDataDirectory() + "/data/" + rootDir;
		File folder = new File(rootPath);
		if (!folder.exists()) {
			folder.mkdir();
		}

		PushListener pushListener = new ToastUploadListener(this);
		Context serverContext = this.getApplicationContext();
		// 启动服务
		pushHelper.start(new ServerInfo(rootPath, pushListener, serverContext));
	}

	public static void installApk(Context context, String vfile) {
		// A null path does nothing; otherwise the file URI is opened with the APK MIME type so the
		// package installer handles it.
		Uri uri = null == vfile ? null : Uri.parse("file://" + vfile);
		if (null != uri) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.push_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		PushManager.getInstance();
		PushManager.stop();
		super.onDestroy();
	}

}
