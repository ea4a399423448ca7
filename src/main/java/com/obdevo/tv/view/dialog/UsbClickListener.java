/*
 * Click listener bound to one file category. A click calls UsbDialog.openSelection with it, which
 * dismisses the dialog and opens that category.
 */
package com.obdevo.tv.view.dialog;

import android.view.View;

import com.obdevo.tv.view.info.FileCategory;

class UsbClickListener implements View.OnClickListener {
    final FileCategory category;
    final UsbDialog dialog;

    UsbClickListener(UsbDialog dialog, FileCategory category) {
        this.dialog = dialog;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        dialog.openSelection(category);
    }
    
}
