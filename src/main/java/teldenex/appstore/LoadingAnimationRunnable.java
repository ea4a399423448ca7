/*
 * Ends the loading screen. It loads the loading animation, stops loadingAnim and starts the new
 * animation on the logo.
 */
package teldenex.appstore;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelvania.store.R;

final class LoadingAnimationRunnable implements Runnable {
    final MainActivity activity;

    LoadingAnimationRunnable(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void run() {
        Animation anim = AnimationUtils.loadAnimation(activity.appContext, R.anim.loading);
        // The HideViewOnAnimationEnd listener is attached before the start, so it gets the end
        // callback.
        anim.setAnimationListener(new HideViewOnAnimationEnd(this));
        activity.loadingAnim.stop();
        activity.logo.startAnimation(anim);
    }
}
