/*
 * Sends a click on this button to the dialog's exitClickListener as onClick(panel, -1), leaving
 * focus unchanged.
 */
package teldenex.appstore.wedgit;

import android.view.View;

final class NegativeButtonClickListener implements android.view.View.OnClickListener {

    final ExitConfirmDialog panel;

    NegativeButtonClickListener(ExitConfirmDialog panel1) {
        super();
        panel = panel1;
    }

    public final void onClick(View v) {
        panel.exitClickListener.onClick(panel, -1);
    }
}
