/*
 * Opens DownloadManagerActivity from the push dialog, then dismisses the dialog.
 */
package teldenex.appstore;

import android.content.Intent;
import android.view.View;

import teldenex.appstore.wedgit.PushUrlDialog;

final class DownloadManagerOpenClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final PushUrlDialog dialog;

    DownloadManagerOpenClickListener(MainActivity a, PushUrlDialog b) {
        super();
        this.activity = a;
        this.dialog = b;
    }

    @Override
    public final void onClick(View v) {
        // An explicit intent for the in-app download manager screen, started from the activity's
        // own context.
        Intent intent = new Intent(activity, DownloadManagerActivity.class);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
