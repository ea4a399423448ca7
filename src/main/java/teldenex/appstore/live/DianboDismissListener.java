/*
 * Closes the dialog whose button was clicked and does nothing else; the activity reference is only
 * stored.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

final class DianboDismissListener implements DialogInterface.OnClickListener {
    final DianboPlayerActivity activity;

    DianboDismissListener(DianboPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
