/*
 * Dialog that only inflates its layout in the shared dialog theme and scales it with ScreenUtils;
 * it has no behaviour of its own.
 */
package com.obdevo.tv.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.obdevo.tv.R;
import com.obdevo.tv.utils.ScreenUtils;

public class SmbDialog extends Dialog {
	
	public SmbDialog(Context context) {
		super(context, R.style.xbfile_DT_DIALOG_THEME);
		
		this.setContentView(R.layout.xbfile_smb_dialog);
		
		ScreenUtils.adjustLayout(this.getWindow().getDecorView());
	}
}
