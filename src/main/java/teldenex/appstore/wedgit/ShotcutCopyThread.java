/*
 * Background work started from the version row: copies shotcut.apk from assets into the files
 * directory if it is absent, applies chmodRecursive, then runs
 * UpdateChecker.updateBackgroundImage.
 */
package teldenex.appstore.wedgit;

import android.os.Looper;

import java.io.File;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.UpdateChecker;

	final class ShotcutCopyThread extends Thread {
		private boolean forceUpdate = false;
		final SettingDialog owner;

		public ShotcutCopyThread(SettingDialog settingDialog) {
			owner = settingDialog;
		}

		public void run() {
			// Gives this thread a Looper; loop() below blocks until that looper quits.
			Looper.prepare();
			super.run();
			if (!new File(owner.context.getFilesDir(),"/shotcut.apk").exists()) {
				SettingDialog.copyAssetToFile(owner.context, "shotcut.apk",owner.context.getFilesDir() + "/shotcut.apk");
				CommonUtils.chmodRecursive(owner.context.getFilesDir() + "/shotcut.apk");
			}
			UpdateChecker updateChecker = new UpdateChecker(owner.context,forceUpdate);
			updateChecker.updateBackgroundImage();

			Looper.loop();

		}
	}
