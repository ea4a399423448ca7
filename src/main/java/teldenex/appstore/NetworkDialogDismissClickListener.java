/*
 * Dismiss button of the network dialog: it calls MainActivity.finishWithInitComplete, then closes
 * the dialog.
 */
package teldenex.appstore;

import android.view.View;

import teldenex.appstore.wedgit.ThreeButtonDialog;

final class NetworkDialogDismissClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final ThreeButtonDialog dialog;

    NetworkDialogDismissClickListener(MainActivity a, ThreeButtonDialog b) {
        super();
        this.activity = a;
        this.dialog = b;
    }

    @Override
    public final void onClick(View arg0) {
        // The activity step runs before the dialog is dismissed.
        MainActivity.finishWithInitComplete(activity);
        this.dialog.dismiss();
    }
}
