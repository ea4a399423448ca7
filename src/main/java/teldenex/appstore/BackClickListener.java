package teldenex.appstore;

import android.view.View;

/** The back arrow closes the download screen. */
final class BackClickListener implements View.OnClickListener {
	final DownloadManagerActivity activity;

	BackClickListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
