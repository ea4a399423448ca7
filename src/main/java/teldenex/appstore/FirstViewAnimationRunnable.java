/*
 * Starts the animation given at construction on the activity's fileImg each time it is run.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class FirstViewAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final Animation animation;

    FirstViewAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }

    @Override
    public final void run() {
        activity.fileImg.startAnimation(animation);
    }
}
