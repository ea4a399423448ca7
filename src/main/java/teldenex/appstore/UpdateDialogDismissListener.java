/*
 * Closes its UpdateDialog on click, doing the same as the cancel and close listeners for that
 * dialog.
 */
package teldenex.appstore;

import android.view.View;

import teldenex.appstore.wedgit.UpdateDialog;

final class UpdateDialogDismissListener
    implements android.view.View.OnClickListener
{
    private final UpdateDialog dialog;

    UpdateDialogDismissListener(UpdateDialog updatedialog)
    {
        dialog = updatedialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
