/*
 * When run, starts the stored animation on the activity's leftPushImg; it has the same body as
 * FirstTabAnimationRunnable.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class FirstTabReverseAnimationRunnable implements Runnable {
    private final Animation animation;
    final MainActivity activity;

    @Override
    public final void run() {
        activity.leftPushImg.startAnimation(animation);
    }

    FirstTabReverseAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }
}
