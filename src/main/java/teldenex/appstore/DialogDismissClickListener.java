/*
 * Closes the given push URL dialog on click; nothing else is done.
 */
package teldenex.appstore;

import android.view.View;

import teldenex.appstore.wedgit.PushUrlDialog;

final class DialogDismissClickListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * The dialog this listener dismisses, set once in the constructor.
     */
    private final PushUrlDialog dialog;

    DialogDismissClickListener(MainActivity a, PushUrlDialog b) {
        super();
        this.activity = a;
        this.dialog = b;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
