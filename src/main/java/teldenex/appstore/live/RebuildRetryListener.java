package teldenex.appstore.live;

import android.content.DialogInterface;

// Re-applies the user channels and renumbers the channel list on a worker thread.
final class RebuildRetryListener implements DialogInterface.OnClickListener {
    final VideoPlayerHandler handler;

    RebuildRetryListener(VideoPlayerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Store writes and reloads run on a new thread, and the dialog closes without waiting for
        // them.
        final Thread rebuildThread = new Thread(new RetryChannelListRebuildTask(this));
        rebuildThread.start();
        dialog.dismiss();
    }
}
