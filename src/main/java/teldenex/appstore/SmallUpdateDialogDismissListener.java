/*
 * Dismisses the SmallUpdateDialog it was built with on any click of the view it is attached to,
 * and also keeps a reference to the owning UserManagerActivity.
 */
package teldenex.appstore;

import android.view.View;

import teldenex.appstore.wedgit.SmallUpdateDialog;

final class SmallUpdateDialogDismissListener
    implements android.view.View.OnClickListener
{
    final UserManagerActivity activity;
    private final SmallUpdateDialog dialog;

    SmallUpdateDialogDismissListener(UserManagerActivity useractivity, SmallUpdateDialog smallupdatedialog)
    {
        activity = useractivity;
        dialog = smallupdatedialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
