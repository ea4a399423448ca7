/*
 * Retry button of the network dialog: it posts message 10 to the main activity's handler, then
 * dismisses the dialog.
 */
package teldenex.appstore;

import android.view.View;

import teldenex.appstore.wedgit.ThreeButtonDialog;

final class RetryClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final ThreeButtonDialog dialog;

    RetryClickListener(MainActivity a, ThreeButtonDialog b) {
        super();
        this.activity = a;
        this.dialog = b;
    }

    @Override
    public final void onClick(View arg0) {
        // The message is only queued, so it is handled on the handler's thread after the dismiss
        // below.
        activity.handler.sendEmptyMessage(10);
        dialog.dismiss();
    }
}
