/*
 * Closes the dialog whose button was clicked and does nothing else; the handler reference is only
 * stored.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

final class DismissOnlyListener implements DialogInterface.OnClickListener {
    final VideoPlayerHandler handler;

    DismissOnlyListener(VideoPlayerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
