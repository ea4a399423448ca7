/*
 * Each run starts the animation given at construction on the activity's pushImg view.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class SecondViewReverseAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final Animation animation;

    SecondViewReverseAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }

    @Override
    public final void run() {
        activity.pushImg.startAnimation(animation);
    }
}
