/*
 * Opens a file with the type the user picks in FileOpener.showOpenWithDialog.
 */
package com.obdevo.tv.business.file;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class TypeDialogListener implements DialogInterface.OnClickListener {
    final Context context;
    final String path;

    TypeDialogListener(Context context, String str) {
        this.context = context;
        this.path = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str;
        switch (i) {
            case 0:
                str = "text/plain";
                break;
            case 1:
                str = "audio/*";
                break;
            case 2:
                str = "video/*";
                break;
            case 3:
                str = "image/*";
                break;
            default:
                str = "*/*";
                break;
        }
        // The stored context must be an Activity, since it is cast here.
        FileOpener.tryOpenWithApp((Activity) this.context, this.path, str);
    }
}
