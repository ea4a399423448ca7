/*
 * When run, starts the animation given at construction on the activity's settingImg view.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class ThirdViewReverseAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final Animation animation;

    ThirdViewReverseAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }

    @Override
    public final void run() {
        activity.settingImg.startAnimation(animation);
    }
}
