/*
 * Starts the animation passed in at construction on the activity's leftFileImg each time it runs.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class FourthViewAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final Animation animation;

    FourthViewAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }

    @Override
    public final void run() {
        activity.leftFileImg.startAnimation(animation);
    }
}
