/*
 * When run, starts the stored animation on the activity's leftSettingImg; it has the same body as
 * SecondTabAnimationRunnable.
 */
package teldenex.appstore;

import android.view.animation.Animation;

final class SecondTabReverseAnimationRunnable implements Runnable {
    final MainActivity activity;
    private final Animation animation;

    @Override
    public final void run() {
        activity.leftSettingImg.startAnimation(animation);
    }

    SecondTabReverseAnimationRunnable(MainActivity a, Animation b) {
        super();
        this.activity = a;
        this.animation = b;
    }
}
