package com.obdevo.tv.view.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on a button of the USB dialog shows its frame while the finger is down.
 */
class UsbTouchListener implements View.OnTouchListener {
    final UsbDialog dialog;
    final View border;

    UsbTouchListener(UsbDialog dialog, View border) {
        this.dialog = dialog;
        this.border = border;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            border.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            border.setVisibility(View.INVISIBLE);
        }
        return false;
    }
}
