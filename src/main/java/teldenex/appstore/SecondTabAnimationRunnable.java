/*
 * Starts the animation given at construction on the activity's leftSettingImg each time it is run.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class SecondTabAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final Animation animation;

    SecondTabAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }

    @Override
    public final void run() {
        activity.leftSettingImg.startAnimation(animation);
    }
}
