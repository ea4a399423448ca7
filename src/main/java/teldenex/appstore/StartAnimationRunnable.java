/*
 * Starts the frame animation that is bgSwitcher's background and keeps it in loadingAnim. That
 * background must be an AnimationDrawable, or the cast throws.
 */
package teldenex.appstore;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationRunnable
    implements Runnable
{

    final MainActivity activity;

    StartAnimationRunnable(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final void run()
    {
        activity.loadingAnim = (AnimationDrawable)activity.bgSwitcher.getBackground();
        activity.loadingAnim.start();
    }
}
