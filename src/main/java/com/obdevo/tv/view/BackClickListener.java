package com.obdevo.tv.view;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: as the BACK key.
 */
class BackClickListener implements View.OnClickListener {
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
