/*
 * Closes the dialog whose button was clicked and does nothing else; the activity reference is only
 * stored.
 */
package teldenex.appstore.live;

import android.content.DialogInterface;

final class DianboCancelListener implements DialogInterface.OnClickListener {
    final DianboPlayerActivity activity;

    DianboCancelListener(DianboPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
