/*
 * Click listener that dismisses the UpdateDialog passed to its constructor; it does not look at
 * the clicked view.
 */
package teldenex.appstore;

import android.view.View;

import teldenex.appstore.wedgit.UpdateDialog;

final class UpdateDialogCloseListener
    implements android.view.View.OnClickListener
{
    private final UpdateDialog dialog;

    UpdateDialogCloseListener(UpdateDialog updatedialog)
    {
        dialog = updatedialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
