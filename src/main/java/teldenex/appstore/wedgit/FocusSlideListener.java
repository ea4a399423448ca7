/*
 * On any focus change, gained or lost alike, slides the dialog's hoverImage hoverWidth to the
 * right over 200 ms.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class FocusSlideListener implements android.view.View.OnFocusChangeListener
{

    final ExitConfirmDialog panel;

    FocusSlideListener(ExitConfirmDialog panel1)
    {
        super();
        panel = panel1;
    }

    public final void onFocusChange(View v, boolean hasFocus)
    {
        TranslateAnimation animation = new TranslateAnimation(0.0F, panel.hoverWidth, 0.0F, 0.0F);
        // Fill-after keeps the image drawn at the end offset once the animation stops.
        animation.setFillAfter(true);
        animation.setDuration(200L);
        panel.hoverImage.startAnimation(animation);
    }
}
