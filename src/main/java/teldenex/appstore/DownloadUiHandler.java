package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvania.store.R;

/**
 * Runs the download screen's view updates on its thread. Message 1: obj is an item's view, arg1 its
 * progress; at 100 the item offers install. Message 2: focus goes back to the list, or to nothing
 * when it is empty.
 */
final class DownloadUiHandler extends Handler {
	final DownloadManagerActivity activity;

	DownloadUiHandler(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			View view = (View) msg.obj;
			((ProgressBar) view.findViewById(R.id.download_manager_item_list_progressbar)).setProgress(msg.arg1);
			((TextView) view.findViewById(R.id.download_manager_item_percent)).setText(msg.arg1 + "%");
			if (msg.arg1 == 100) {
				TextView button = (TextView) view.findViewById(R.id.download_manager_item_install);
				button.setText(activity.getString(R.string.install));
				button.setBackgroundResource(R.drawable.download_manager_intstall);
				view.findViewById(R.id.download_manager_item_delete).setVisibility(View.VISIBLE);
			}
		} else if (msg.what == 2 && activity.items.size() > 0) {
			activity.wheel.focusFirstItem();
		}
	}
}
