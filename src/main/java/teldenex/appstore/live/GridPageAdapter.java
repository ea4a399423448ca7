package teldenex.appstore.live;

import android.content.DialogInterface;

/**
 * "Replace the list": the saved user channels are dropped, then the imported ones are saved and
 * numbered as on adding (ChannelListRebuildTask).
 */
final class GridPageAdapter implements DialogInterface.OnClickListener {
	final VideoPlayerHandler handler;

	GridPageAdapter(VideoPlayerHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final RebuildConfirmListener listener = new RebuildConfirmListener(handler);
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.activity.dataStore.clearAll();
				new ChannelListRebuildTask(listener).run();
			}
		}).start();
		dialog.dismiss();
	}
}
