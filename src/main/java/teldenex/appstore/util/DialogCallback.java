/*
 * Callback that receives a dialog and the id of the button pressed.
 */
package teldenex.appstore.util;

import android.app.Dialog;

public abstract interface DialogCallback {
    public abstract void onDialogAction(Dialog dialog, int buttonId);
}
