/*
 * Shows a file's title, size, modification time and path with one confirm button. create builds
 * the dialog, fills every field, applies the cancel and confirm listeners and shows it. Just
 * before showing, show drops the size value and its label from their containers when no size text
 * is set, so an empty row does not appear.
 */
package com.obdevo.tv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdevo.tv.R;
import com.obdevo.tv.utils.ScreenUtils;

public class FileInfoDialog extends Dialog {
	private TextView titleView;
	private TextView fileSizeView;
	private TextView modifyTimeView;
	private TextView filePathView;
	private Button confirmButton;
	private TextView sizeTextView;
	
	public FileInfoDialog(Context context) {
		super(context, R.style.xbfile_DT_DIALOG_THEME);
		
		this.setContentView(R.layout.xbfile_file_info_dialog) ;
		// Tapping outside the dialog closes it.
		this.setCanceledOnTouchOutside(true);
		
		initViews();
	}
	
	private void initViews() {
		sizeTextView = (TextView)this.findViewById(R.id.size_text);
		titleView = (TextView)this.findViewById(R.id.title);
		fileSizeView = (TextView)this.findViewById(R.id.file_size);
		modifyTimeView = (TextView)this.findViewById(R.id.modify_time);
		
		filePathView = (TextView)this.findViewById(R.id.file_path);
		
		confirmButton = (Button)this.findViewById(R.id.btn_confirm);
		// Default confirm handler; setConfirmListener replaces it only for a non-null listener.
		confirmButton.setOnClickListener(new FileInfoConfirmListener(this));
		confirmButton.requestFocus();
		
		ScreenUtils.adjustLayout(this.getWindow().getDecorView());
	}
	
	public static FileInfoDialog create(Context context, CharSequence title,
			CharSequence fileSize, CharSequence modifyTime, CharSequence filePath,
			boolean cancelable, DialogInterface.OnCancelListener onCancelListener, 
			View.OnClickListener confirmListener) {
		FileInfoDialog fileDialog = new FileInfoDialog(context);
		fileDialog.setTitleText(title);
        fileDialog.setFileSizeText(fileSize);
        fileDialog.setModifyTimeText(modifyTime);
        fileDialog.setFilePathText(filePath);
        fileDialog.setCancelable(cancelable);
        fileDialog.setOnCancelListener(onCancelListener);
        fileDialog.setConfirmListener(confirmListener);
        fileDialog.show();
        
        return fileDialog;
	}
	
	public void setTitleText(CharSequence value) {
		titleView.setText(value);
	}
	
	public void setFileSizeText(CharSequence value) {
		// A null size leaves the view's text unchanged, so show can still remove the row when
		// nothing was set.
		if(value != null) {
			fileSizeView.setText(value);
		}		
	}
	
	public void setModifyTimeText(CharSequence value) {
		modifyTimeView.setText(value);
	}
	
	public void setFilePathText(CharSequence value) {
		filePathView.setText(value);
	}
	
	public void setConfirmListener(View.OnClickListener listener) {
		if(listener != null) {
			confirmButton.setOnClickListener(listener);
		}
	}
	
	@Override
	public void show() {
		// The removed views are nulled, so later show calls skip this check. The size label is
		// removed only together with its value.
		if(fileSizeView != null && TextUtils.isEmpty(fileSizeView.getText())) {
			LinearLayout parent = (LinearLayout)findViewById(R.id.layout_value_container);
			parent.removeView(fileSizeView);
			fileSizeView = null;
			
			if(sizeTextView != null) {
				parent = (LinearLayout)findViewById(R.id.layout_text_container);
				parent.removeView(sizeTextView);
				sizeTextView = null;
			}
		}
		
		super.show();
	}
}
