/*
 * Starts the stored animation on the activity's leftPushImg when run, so a prepared animation can
 * be posted for later.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class FirstTabAnimationRunnable implements Runnable {
    private final Animation animation;
    final MainActivity activity;

    FirstTabAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }

    @Override
    public final void run() {
        activity.leftPushImg.startAnimation(animation);
    }
}
