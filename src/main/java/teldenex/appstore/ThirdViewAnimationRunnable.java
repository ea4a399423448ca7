/*
 * Starts the animation passed in at construction on the activity's settingImg each time it runs.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class ThirdViewAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final Animation animation;

    ThirdViewAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }
    @Override
    public final void run() {
        activity.settingImg.startAnimation(animation);
    }
}
