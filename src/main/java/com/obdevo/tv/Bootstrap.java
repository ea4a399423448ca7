package com.obdevo.tv;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obdevo.tv.system.receiver.PackageReceiver;
import com.obdevo.tv.system.receiver.VolumeReceiver;

/**
 * Start of the file manager in the app's process.
 */
public class Bootstrap {

	public static class Loader {

		/** Listens for volumes coming and going, and for apps installed and removed. */
		public static void init(Context context) {
			IntentFilter media = new IntentFilter();
			media.addAction(Intent.ACTION_MEDIA_MOUNTED);
			media.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			media.addAction(Intent.ACTION_MEDIA_REMOVED);
			media.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			media.addDataScheme("file");
			context.registerReceiver(new VolumeReceiver(), media);

			IntentFilter packages = new IntentFilter();
			packages.addAction(Intent.ACTION_PACKAGE_ADDED);
			packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
			packages.addDataScheme("package");
			context.registerReceiver(new PackageReceiver(), packages);
		}
	}
}
