/*
 * Starts the animation passed at construction on the activity's pushImg each time the runnable is
 * run.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class SecondViewAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final Animation animation;

    SecondViewAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }

    @Override
    public final void run() {
        activity.pushImg.startAnimation(animation);
    }
}
