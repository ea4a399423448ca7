/*
 * Focus listener that shows its category's border in the UsbDialog when its tab gains focus.
 * Losing focus does nothing, since showBorder already hides the other borders.
 */
package com.obdevo.tv.view.dialog;

import android.view.View;

import com.obdevo.tv.view.info.FileCategory;

class UsbFocusListener implements View.OnFocusChangeListener {
    final FileCategory category;
    final UsbDialog dialog;

    UsbFocusListener(UsbDialog dialog, FileCategory category) {
        this.dialog = dialog;
        this.category = category;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            dialog.showBorder(category);
        }
    }
}
