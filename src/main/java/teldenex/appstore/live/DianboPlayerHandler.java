/*
 * Main-thread message handler for the on-demand player, keyed by message code. Code 1 wires the
 * video view's prepared, info, error and completion listeners, binds the media controller and
 * plays playUrl under the alip2p scheme, and code 16 reopens that same URI. Code 500 either shows
 * the loading view or, when offline, opens a network dialog and starts DianboMonitorThread; code
 * 501 hides the loading view. Code 15 arrives on connectivity changes, closes that dialog and
 * queues 16 once the network is back.
 */
package teldenex.appstore.live;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;

final class DianboPlayerHandler extends Handler {
    final DianboPlayerActivity activity;

    DianboPlayerHandler(DianboPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after the activity is marked destroyed are dropped, so no view is
        // touched after teardown.
        if (activity.destroyed) {
            return;
        }

        switch (msg.what) {
        case 1:
            activity.videoView.setDisplayMode(3);
            activity.videoView.setPreparedListener(new DianboPreparedListener(this));
            activity.videoView.setInfoListener(new DianboInfoListener(this));
            activity.videoView.setErrorListener(new DianboErrorListener(this));
            activity.videoView.setCompletionListener(new DianboCompletionListener(this));

            activity.mediaController.setPlayerControl(activity.videoView, activity.messageHandler);
            activity.mediaController.resetProgress();

            activity.refreshPlayer();
            if (activity.videoView != null) {
                activity.videoView.setVideoUri(Uri.parse("alip2p://" + activity.playUrl));
            }
            break;

        case 15:
            // All three conditions must hold: with no dialog open, a connectivity change does not
            // restart playback.
            if (activity.networkChecker != null && activity.networkChecker.isNetworkConnected() && activity.dialog != null) {
                activity.dialog.dismiss();
                activity.dialog = null;
                // isOpening is set in case 500 just before the monitor thread starts and cleared
                // here when the dialog closes.
                activity.isOpening = false;
                activity.messageHandler.sendEmptyMessage(16);
            }
            if (activity.lastTime == null || activity.lastTime == 0L) {
                activity.lastTime = activity.startTime;
            }
            activity.lastTime = activity.startTime;
            break;

        case 16:
            if (activity.videoView != null) {
                activity.videoView.setVideoUri(Uri.parse("alip2p://" + activity.playUrl));
            }
            break;

        case 19:
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getResources().getString(R.string.format),
                    Toast.LENGTH_SHORT).show();
            break;

        case 63:
            activity.finish();
            break;

        case 123:
            // The key is the string form of msg.obj, so a null obj looks up "null"; the list
            // reloads whether or not a key was removed.
            if (activity.pendingMap.containsKey("" + msg.obj)) {
                activity.pendingMap.remove("" + msg.obj);
            }
            activity.unusedList.reload();
            break;

        case 500:
            // A queued restart (16) is cancelled first, so the stream is not reopened while the
            // network is being checked.
            if (activity.messageHandler.hasMessages(16)) {
                activity.messageHandler.removeMessages(16);
            }
            if (!activity.networkChecker.isNetworkConnected()) {
                // If the dialog is already showing, nothing more is done, so repeated 500s open
                // only one dialog and start only one monitor.
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    break;
                }
                activity.dialog = activity.createDialog(5);
                activity.dialog.show();
                WindowManager.LayoutParams params = activity.dialog.getWindow().getAttributes();
                // The dialog is 600 by 350 on a 1920 by 1080 screen, scaled to the real size; a
                // 1280 by 720 screen gives 400 by 233 pixels.
                params.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 600.0F);
                params.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0F * 350.0F);
                activity.dialog.getWindow().setAttributes(params);
                DianboMonitorThread monitor = new DianboMonitorThread(activity);
                activity.isOpening = true;
                monitor.start();
            } else if (activity.loadingView.getVisibility() != android.view.View.VISIBLE) {
                activity.loadingView.clearAnimation();
                activity.loadingView.setVisibility(android.view.View.VISIBLE);
                activity.loadingView.startAnimation(activity.fadeIn);
            }
            break;

        case 501:
            activity.messageHandler.removeMessages(16);
            // A queued 16 is cancelled either way; the hide step is skipped when the loading view
            // is not visible.
            if (activity.loadingView.getVisibility() == android.view.View.VISIBLE) {
                activity.loadingView.clearAnimation();
                activity.loadingView.setVisibility(android.view.View.GONE);
            }
            break;

        default:
            break;
        }
    }
}
