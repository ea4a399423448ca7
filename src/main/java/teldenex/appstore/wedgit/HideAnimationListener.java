/*
 * When the attached animation ends, clears and hides typeWheel and hides listLayout; if built with
 * true, it then shows the menu panel.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener
{

    /**
     * When true, onAnimationEnd calls showMenuPanel after the hiding steps; when false, nothing
     * else runs.
     */
    private final boolean hideOnEnd;
    final MediaControllerTV controller;

    HideAnimationListener(MediaControllerTV mediacontrollertv, boolean flag)
    {
        controller = mediacontrollertv;
        this.hideOnEnd = flag;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The wheel's animation is removed before it goes GONE.
        controller.typeWheel.clearAnimation();
        controller.typeWheel.setVisibility(View.GONE);
        controller.listLayout.setVisibility(View.GONE);
        if(hideOnEnd)
        {
            controller.showMenuPanel();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
