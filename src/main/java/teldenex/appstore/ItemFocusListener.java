package teldenex.appstore;

import android.view.View;

/**
 * A focused button of a download item: its page (four items a page, from the item index in its tag)
 * becomes the current one, and the frame moves onto it.
 */
final class ItemFocusListener implements View.OnFocusChangeListener {
	final DownloadManagerActivity activity;

	ItemFocusListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus && view.getTag() instanceof Integer) {
			activity.currentPage = (Integer) view.getTag() / 4;
		}
		activity.onFocusChange(view, hasFocus);
	}
}
