package com.obdevo.tv.view;

import android.view.View;

/**
 * The explorer's back button: up one folder (or out of a bucket, or select mode), and out of the
 * screen where the explorer does not take it.
 */
class TitleBarSetup implements View.OnClickListener {
	final FileExplorerActivity activity;

	TitleBarSetup(FileExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.explorerHelper.onBackPressed()) {
			activity.finish();
		}
	}
}
