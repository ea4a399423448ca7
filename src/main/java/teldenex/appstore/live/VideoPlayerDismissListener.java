/*
 * Closes the dialog whose button was clicked and does nothing else; the activity reference is only
 * stored.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

final class VideoPlayerDismissListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerDismissListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
