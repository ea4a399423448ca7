/*
 * Finishes the live player activity when the exit animation ends, reaching it through the
 * VideoPlayerExitListener that created this listener. The start and repeat callbacks do nothing.
 */
package teldenex.appstore.live;

import android.view.animation.Animation;

final class VideoPlayerExitAnimationListener implements Animation.AnimationListener {
    final VideoPlayerExitListener listener;

    VideoPlayerExitAnimationListener(VideoPlayerExitListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        listener.activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
