/*
 * On click, moves focus to the dialog's cancelLayout first, then calls cancelClickListener with
 * the dialog and -2.
 */
package teldenex.appstore.wedgit;

import android.view.View;

final class PositiveButtonClickListener implements android.view.View.OnClickListener
{

    final ExitConfirmDialog panel;

    PositiveButtonClickListener(ExitConfirmDialog panel1)
    {
        super();
        panel = panel1;
    }

    public final void onClick(View v)
    {
        panel.cancelLayout.requestFocus();
        panel.cancelClickListener.onClick(panel, -2);
    }
}
