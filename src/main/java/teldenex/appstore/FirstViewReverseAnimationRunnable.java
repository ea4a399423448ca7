/*
 * Each run starts the animation given at construction on the activity's fileImg.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class FirstViewReverseAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final Animation animation;

    FirstViewReverseAnimationRunnable(MainActivity a, Animation b) {
        this.activity = a;
        this.animation = b;
    }
    @Override
    public final void run() {
        activity.fileImg.startAnimation(animation);
    }
}
