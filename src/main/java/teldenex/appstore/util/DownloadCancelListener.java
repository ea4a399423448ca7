/*
 * Dialog button handler that closes the dialog first and then tells its ApkDownloader to abort the
 * download, in that order.
 */
package teldenex.appstore.util;

import android.content.DialogInterface;

final class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {

    final ApkDownloader owner;

    DownloadCancelListener(ApkDownloader apkdownloader) {
        owner = apkdownloader;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        ApkDownloader.abortDownload(owner);
    }
}
