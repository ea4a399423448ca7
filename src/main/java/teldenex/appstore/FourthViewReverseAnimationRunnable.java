/*
 * When run, starts the animation given at construction on the activity's leftFileImg view.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class FourthViewReverseAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final Animation animation;

    FourthViewReverseAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }

    @Override
    public final void run() {
        activity.leftFileImg.startAnimation(animation);
    }
}
