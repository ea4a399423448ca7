/*
 * Handles a choice in the open-type dialog built by FileOpener.showOpenTypeDialog, mapping the
 * clicked item's index to an action.
 */
package com.obdevo.tv.business.file;

import android.app.Activity;
import android.content.DialogInterface;

final class ActionDialogListener implements DialogInterface.OnClickListener {
    final Runnable action;
    final Activity activity;
    final String path;

    ActionDialogListener(Runnable runnable, Activity activity, String str) {
        this.action = runnable;
        this.activity = activity;
        this.path = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Indexes follow that dialog's item order: 0 runs the given action, and 1 and 2 retry
        // opening the path as audio or video; any other index does nothing.
        switch (i) {
            case 0:
                this.action.run();
                return;
            case 1:
                FileOpener.tryOpenWithApp(this.activity, this.path, "audio/*");
                return;
            case 2:
                FileOpener.tryOpenWithApp(this.activity, this.path, "video/*");
                return;
            default:
                return;
        }
    }
}
