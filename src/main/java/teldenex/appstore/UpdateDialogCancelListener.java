/*
 * Dismisses the UpdateDialog it was built with whenever the view it is set on is clicked, whatever
 * that view is.
 */
package teldenex.appstore;

import android.view.View;

import teldenex.appstore.wedgit.UpdateDialog;

final class UpdateDialogCancelListener
    implements android.view.View.OnClickListener
{
    private final UpdateDialog dialog;

    UpdateDialogCancelListener(UpdateDialog updatedialog)
    {
        dialog = updatedialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
