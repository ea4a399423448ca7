/*
 * Dialog for a USB device path with three tabs, for video, APKs and all files, each with a border
 * that shows while it has focus. Choosing a tab dismisses the dialog, reports the choice and
 * starts StartupActivity in a new task, with the category and path as extras. It is built on the
 * application context as a system-alert window and shows itself from the constructor.
 */
package com.obdevo.tv.view.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.R;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.PackageUtils;
import com.obdevo.tv.utils.ScreenUtils;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.view.info.FileCategory;

public class UsbDialog extends Dialog {
    private TextView deviceText;
    private View videoBorder;
    private View apkBorder;
    private View allBorder;
    
    private String devicePath;
    private Window window;
    
    public UsbDialog(String path) {
        // Uses the application context, so the dialog is not tied to any Activity.
        super(AppInitializer.appContext, R.style.xbfile_DT_DIALOG_THEME);
        this.setContentView(R.layout.xbfile_usb_dialog);
        
        window = this.getWindow();        
        // A system-alert window type lets this dialog appear without an Activity window beneath
        // it.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        
        this.devicePath = path;
        
        initViews();
        // Callers need not call show; creating the object displays it.
        this.show();
    }
    
    private void initViews() {
        videoBorder = (View)this.findViewById(R.id.video_boarder);
        apkBorder = (View)this.findViewById(R.id.apk_boarder);
        allBorder = (View)this.findViewById(R.id.all_boarder);
        deviceText = (TextView)this.findViewById(R.id.device_text);
        
        Resources resources = AppInitializer.appContext.getResources();       
        // The label is followed directly by the path text.
        deviceText.setText(resources.getText(R.string.xbfile_str_usb_path) + devicePath);          

        View button = (View)this.findViewById(R.id.video_btn);
        bindTab(button, videoBorder, FileCategory.Video);
        
        button = (View)this.findViewById(R.id.apk_btn);
        bindTab(button, apkBorder, FileCategory.Apk);

        button = (View)this.findViewById(R.id.all_btn);
        bindTab(button, allBorder, FileCategory.File);
        
        ScreenUtils.adjustLayout(this.getWindow().getDecorView());        
    }
    
    /**
     * Each tab gets focus, click and touch listeners. Only the Apk tab requests focus, so it
     * starts selected and its focus listener shows its border.
     */
    private void bindTab(View tab, View border, FileCategory category) {
        tab.setOnFocusChangeListener(new UsbFocusListener(this, category));
        tab.setOnClickListener(new UsbClickListener(this, category));
        tab.setOnTouchListener(new UsbTouchListener(this, border));
        
        if(category == FileCategory.Apk) {
            tab.requestFocus();
        }
    }
    
    /**
     * All three borders are hidden first, so at most one is visible afterwards.
     */
    final void showBorder(FileCategory category) {
        videoBorder.setVisibility(View.INVISIBLE);
        apkBorder.setVisibility(View.INVISIBLE);
        allBorder.setVisibility(View.INVISIBLE);
        
        switch(category) {
        case Video:
            videoBorder.setVisibility(View.VISIBLE);
            break;
        case Apk:
            apkBorder.setVisibility(View.VISIBLE);
            break;
        case File:
            allBorder.setVisibility(View.VISIBLE);
            break;           
        }
    }
    
    /**
     * The dismiss comes first, so the dialog closes even if starting the activity fails; failures
     * are only logged.
     */
    final void openSelection(FileCategory category) {                
        try {
            this.dismiss();
            trackOpen(category);
            
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    PackageUtils.getAppPackage(), "com.obdevo.tv.view.StartupActivity"));
            intent.putExtra("open", category.name());
            intent.putExtra("path", devicePath);
            // Needed because the activity is started from the application context, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppInitializer.appContext.startActivity(intent);
        } catch(Exception e) {
            ErrorLogger.log(e);
        }         
    }
    
    private void trackOpen(FileCategory category) {
        // Reports the enum name in upper case, e.g. Video as VIDEO.
        StatsUtils.report("usb", "open_btn", category.name().toUpperCase());
    }
}
