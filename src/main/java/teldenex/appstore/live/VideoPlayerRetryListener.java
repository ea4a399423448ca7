/*
 * Dismisses the dialog, then asks the activity to check the network and load again, passing 5 to
 * checkNetworkAndLoad.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

final class VideoPlayerRetryListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerRetryListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.checkNetworkAndLoad(5);
    }
}
