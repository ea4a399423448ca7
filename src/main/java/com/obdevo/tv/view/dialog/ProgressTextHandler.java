/*
 * Handler that turns a ProcessDialog's bar position into bold percentage text. It holds the dialog
 * only through a weak reference, so a queued message neither keeps the dialog alive nor fails
 * after the dialog is collected.
 */
package com.obdevo.tv.view.dialog;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.lang.ref.WeakReference;

class ProgressTextHandler extends Handler {
    WeakReference dialogRef;
    
    ProgressTextHandler(ProcessDialog dialog) {
        dialogRef = new WeakReference(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        ProcessDialog dialog = (ProcessDialog)dialogRef.get();
        if (dialog == null) {
            return;
        }
        
        int progress = dialog.progressBar.getProgress();
        int max = dialog.progressBar.getMax();
        
        if (dialog.percentFormat != null) {
            // With progress 45 and max 100 this is 0.45, shown as 45%.
            double percent = (double)progress / (double)max;
            SpannableString tmp = new SpannableString(dialog.percentFormat.format(percent));
            tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.progressTextView.setText(tmp);
        } else{
            // Without a format the text is cleared.
            dialog.progressTextView.setText("");
        }         
    }        
}
