package com.obdevo.tv.view.dialog;

import android.content.DialogInterface;

/**
 * OK hands the entered text to the dialog's validator.
 */
class TextInputConfirmListener implements DialogInterface.OnClickListener {
    final TextInputDialog dialog;

    TextInputConfirmListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (dialog.callback != null) {
            dialog.callback.validate(dialog.editText.getText().toString());
        }
    }
}
