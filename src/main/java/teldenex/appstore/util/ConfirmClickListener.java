/*
 * Dialog button handler that cancels the owner's current download through its event bus, using the
 * download's source id. It then closes the dialog and passes control to
 * UpdateChecker.onUpdateConfirmed.
 */
package teldenex.appstore.util;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

    final UpdateChecker owner;

    ConfirmClickListener(UpdateChecker updatechecker) {
        owner = updatechecker;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        owner.eventBus.cancel(owner.downloadInfo.sourceId);
        dialoginterface.dismiss();
        UpdateChecker.onUpdateConfirmed(owner);
    }
}
