/*
 * Closes the given push URL dialog when the view is clicked, with no other action.
 */
package teldenex.appstore;

import android.view.View;

import teldenex.appstore.wedgit.PushUrlDialog;

final class DialogCancelClickListener implements View.OnClickListener {
    final MainActivity activity;
    /**
     * The dialog this listener closes, fixed when it is built.
     */
    private final PushUrlDialog dialog;

    DialogCancelClickListener(MainActivity a, PushUrlDialog b) {
        super();
        activity = a;
        dialog = b;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
