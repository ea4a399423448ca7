/*
 * When the attached animation ends, sets menuLayout's left margin to 0. It then replays an
 * animation on type-wheel rows up to three places from the current index and gives focus to the
 * current row. Finally it hides menuChannelWheel, menuTypeImage and menuArrow1 and sets the title
 * bar width to 430 on a 1920-wide base.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.util.AnimationHelper;

final class SlideRightAnimationListener
        implements android.view.animation.Animation.AnimationListener
{

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        int k = controller.menuTypeWheel.getCurrentIndex();
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)controller.menuLayout.getLayoutParams();
        // Multiplying by 0 gives a margin of 0 for any screen width.
        layoutparams.leftMargin = (int)(TeldenexStoreApplication.screenWidth / 1920F * 0.0F);
        controller.menuLayout.setLayoutParams(layoutparams);
        // The bounds work out to -3 and 4, so offsets -3 to 3 are visited, seven rows; null rows
        // are skipped.
        for(int i = -1 - 2; i < 3 + 1; i++)
        {
            View view = controller.menuTypeWheel.getChildAt(k + i);
            if(view == null)
            {
                continue;
            }
            if(i == 0)
            {
                // Row offsets here are scaled by itemHeight; the current row gets 1.0 in the fifth
                // argument and the others 0.0.
                view.startAnimation(AnimationHelper.createAnimationSet(0.0F, 0.0F, -controller.itemHeight * i, 0.0F, 1.0F, 1.0F, 200, new AccelerateInterpolator()));
                continue;
            }
            view.startAnimation(AnimationHelper.createAnimationSet(0.0F, 0.0F, -controller.itemHeight * i, 0.0F, 0.0F, 1.0F, 200, new AccelerateInterpolator()));
        }

        controller.menuTypeWheel.getChildAt(k).requestFocus();
        controller.menuChannelWheel.clearAnimation();
        controller.menuChannelWheel.setVisibility(View.GONE);
        // Animations are cleared on the type image and arrow before both are set to GONE.
        controller.menuTypeImage.clearAnimation();
        controller.menuArrow1.clearAnimation();
        controller.menuTypeImage.setVisibility(View.GONE);
        controller.menuArrow1.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams)controller.menuTitleBar.getLayoutParams();
        // A 1920-wide screen gives exactly 430, and a 1280-wide one gives 286.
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

    SlideRightAnimationListener(MediaControllerTV mediacontrollertv)
    {
        controller = mediacontrollertv;
    }
}
