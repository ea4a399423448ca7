/*
 * Small non-cancelable overlay that shows a download message and a progress bar in the
 * bottom-right corner. The static show method is the only way to build one, since the constructor
 * is private. Progress updates go straight to the bar, and closeDialog dismisses it.
 */
package com.obdevo.tv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevo.tv.R;
import com.obdevo.tv.utils.ScreenUtils;

public class SilentDownloadDialog extends Dialog {
    private TextView messageView;
    private ProgressBar progressBar;
    
    private SilentDownloadDialog(Context context) {
        super(context, R.style.xbfile_DT_DIALOG_THEME);

        this.setContentView(R.layout.xbfile_silent_down_dialog);
        initViews();
    }
    
    public static SilentDownloadDialog show(Context context, CharSequence message) {
        SilentDownloadDialog dialog = new SilentDownloadDialog(context);
        dialog.setMessageText(message);
        // The back key cannot close it; only closeDialog or dismiss can.
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }
    
    private void applyWindowParams(){
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        
        // A phone-type window floats above other windows. Assigning flags replaces any earlier
        // window flags with FLAG_NOT_FOCUSABLE alone, so key input goes to the window behind it.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        window.setAttributes(params);
    }
    
    private void initViews() {
        // The window attributes are set before the layout is adjusted.
        applyWindowParams();
        
        messageView = (TextView)this.findViewById(R.id.message);               
        progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);

        ScreenUtils.adjustLayout(this.getWindow().getDecorView());
    }
    
    public void setMessageText(CharSequence message) {
        messageView.setText(message);
    }
    
    public void setProgressValue(int value) {
        progressBar.setProgress(value);
    }
    
    public void closeDialog(){
        this.dismiss();
    }
    
    /**
     * Same effect as setProgressValue.
     */
    public void updateProgress(int progress) {
        setProgressValue(progress);
    }
}
