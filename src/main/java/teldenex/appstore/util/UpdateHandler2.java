/*
 * Applies DownloadThread's messages on its own thread. Message 1 copies the current progress
 * percentage into the dialog, message 2 starts installing the APK, and any other code is ignored.
 */
package teldenex.appstore.util;

import android.os.Message;

final class UpdateHandler2 extends android.os.Handler {

    final ApkDownloader owner;

    UpdateHandler2(ApkDownloader apkdownloader) {
        super();
        owner = apkdownloader;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                owner.dialog.setProgress(owner.progress);
                return;

            case 2:
                owner.installApk();
                return;
        }
    }
}
