/*
 * Handles controller timer messages on the looper of the thread that built it, since the
 * no-argument Handler constructor binds that thread's looper.
 */
package teldenex.appstore.wedgit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 hides the controller, message 2 clears exitPending, and message 3 seeks.
 */
final class ProgressUpdateHandler extends Handler {

    final DianboMediaControllerTV controller;

    ProgressUpdateHandler(DianboMediaControllerTV controller1) {
        super();
        controller = controller1;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            controller.hideController();
            break;

        case 2:
            controller.exitPending = false;
            break;

        case 3:
            // arg1 is a percentage of the duration. Example: duration 600000 and arg1 25 give
            // 600000 / 100 * 25 = 150000, which is both the seek target and the time shown in
            // currentTimeView.
            controller.playerControl.seekTo((int) ((float) controller.playerControl.getDuration() / 100F * (float) message.arg1));
            controller.currentTimeView.setText(DianboMediaControllerTV.formatTime((int) ((float) controller.playerControl.getDuration() / 100F * (float) message.arg1)));
            controller.endTimeView.setText(DianboMediaControllerTV.formatTime(controller.playerControl.getDuration() - controller.playerControl.getCurrentPosition()));
            if (controller.stateImage.getVisibility() == View.VISIBLE) {
                controller.stateImage.setVisibility(View.GONE);
            }
            // The hide timer restarts, so message 1 on hideHandler fires 3000 ms after the latest
            // seek.
            if (controller.hideHandler.hasMessages(1)) {
                controller.hideHandler.removeMessages(1);
            }
            controller.hideHandler.sendEmptyMessageDelayed(1, 3000L);
            break;

        default:
            break;
        }
        super.handleMessage(message);
    }
}
