/*
 * Two-button confirmation dialog with a title. The constructor inflates its layout, fills in any
 * non-empty texts and attaches default listeners to both buttons. The getters expose the buttons
 * so callers can focus them or swap in their own listeners.
 */
package com.obdevo.tv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.obdevo.tv.R;
import com.obdevo.tv.utils.ScreenUtils;

public class ConfirmDialog extends Dialog {
	private TextView titleView;
	private Button cancelButton;
	private Button confirmButton;
	
	public ConfirmDialog(Context context, String title, String cancelText, String confirmText) {
		super(context, R.style.xbfile_DT_DIALOG_THEME);
		
		setTexts(title, cancelText, confirmText);
	}
	
	private void setTexts(String title, String cancelText, String confirmText) {
		this.setContentView(R.layout.xbfile_confirm_dialog) ;		
		titleView = (TextView) this.findViewById(R.id.title);
		cancelButton = (Button)this.findViewById(R.id.btn_cancel);
		confirmButton = (Button)this.findViewById(R.id.btn_confirm);
		
		// A null or empty string leaves the layout's own text in place.
		if (title != null && !TextUtils.isEmpty(title))
			titleView.setText(title) ;
		
		if (cancelText != null && !TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}
		
		if (confirmText != null && !TextUtils.isEmpty(confirmText)) {
			confirmButton.setText(confirmText);
		}
		
		ScreenUtils.adjustLayout(this.getWindow().getDecorView());
		
		// These defaults are replaced if a caller sets another listener through the getters.
		cancelButton.setOnClickListener(new ConfirmDialogCancelListener(this));
		confirmButton.setOnClickListener(new ConfirmDialogConfirmListener(this));
	}
	
	public Button getCancelButton() {
		return this.cancelButton;
	}
	
	public Button getConfirmButton() {
		return this.confirmButton;
	}
}
