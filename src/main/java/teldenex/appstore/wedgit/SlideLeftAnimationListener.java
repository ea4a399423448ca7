/*
 * When the attached animation ends, sets menuLayout's left margin to 80 px on a 1920-wide base. It
 * then replays an animation on channel-wheel rows up to three places from the current index and
 * gives focus to the current row. Finally it hides menuProgramWheel and menuArrow2 and sets the
 * title bar width to 430 on the same base.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.util.AnimationHelper;

final class SlideLeftAnimationListener
        implements android.view.animation.Animation.AnimationListener
{

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        int i = controller.menuChannelWheel.getCurrentIndex();
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)controller.menuLayout.getLayoutParams();
        // The division is in float, so a 1280-wide screen gives 1280 / 1920 * 80 = 53.33,
        // truncated to 53.
        layoutparams.leftMargin = (int)(TeldenexStoreApplication.screenWidth / 1920F * 80F);
        controller.menuLayout.setLayoutParams(layoutparams);
        // Offsets -3 to 3 cover seven rows around the current one; rows the wheel returns as null,
        // such as those past either end, are skipped.
        for(int j = -3; j < 4; j++)
        {
            View view = controller.menuChannelWheel.getChildAt(i + j);
            if(view == null)
            {
                continue;
            }
            if(j == 0)
            {
                // The current row differs from the others only in the fifth argument, 1.0 instead
                // of 0.0; the third is -menuItemHeight * j, so j = 2 gives -2 * menuItemHeight.
                view.startAnimation(AnimationHelper.createAnimationSet(0.0F, 0.0F, -controller.menuItemHeight * j, 0.0F, 1.0F, 1.0F, 200, new AccelerateInterpolator()));
                continue;
            }
            view.startAnimation(AnimationHelper.createAnimationSet(0.0F, 0.0F, -controller.menuItemHeight * j, 0.0F, 0.0F, 1.0F, 200, new AccelerateInterpolator()));
        }

        // Focus goes to the current row only after its animation has been started.
        controller.menuChannelWheel.getChildAt(i).requestFocus();
        controller.menuProgramWheel.clearAnimation();
        controller.menuProgramWheel.setVisibility(View.GONE);
        controller.menuArrow2.clearAnimation();
        controller.menuArrow2.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams)controller.menuTitleBar.getLayoutParams();
        // On a 1280-wide screen the width is 1280 / 1920 * 430 = 286.67, truncated to 286.
        layoutparams1.width = (int)(TeldenexStoreApplication.screenWidth / 1920F * 430F);
        controller.menuTitleBar.setLayoutParams(layoutparams1);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    final MediaControllerTV controller;

    SlideLeftAnimationListener(MediaControllerTV mediacontrollertv)
    {
        controller = mediacontrollertv;
    }
}
