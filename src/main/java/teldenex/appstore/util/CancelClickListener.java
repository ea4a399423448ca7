/*
 * Click handler for an UpdateDialog2 button that only dismisses the dialog. It does not call back
 * into the UpdateChecker it is given.
 */
package teldenex.appstore.util;

import android.view.View;

import teldenex.appstore.wedgit.UpdateDialog2;

final class CancelClickListener implements android.view.View.OnClickListener {

    final UpdateChecker owner;
    private final UpdateDialog2 dialog;

    CancelClickListener(UpdateChecker updatechecker, UpdateDialog2 updatedialog2) {
        owner = updatechecker;
        dialog = updatedialog2;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
