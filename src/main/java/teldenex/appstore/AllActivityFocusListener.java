/*
 * Places a shared hover image on whichever AllActivity view gains focus and stores that view in
 * the activity's backView, so the next focus change can animate from it. Losing focus does
 * nothing.
 */
package teldenex.appstore;

import android.view.View;
import android.view.animation.TranslateAnimation;

import teldenex.appstore.util.DisplayUtil;

final class AllActivityFocusListener
    implements android.view.View.OnFocusChangeListener
{
    final AllActivity activity;

    AllActivityFocusListener(AllActivity allactivity)
    {
        activity = allactivity;
    }

    public final void onFocusChange(View view, boolean flag)
    {
        if(flag)
        {
            // first focus places the hover image directly, later ones slide it from the previous view
            if(activity.backView == null)
            {
                activity.leftHoverImage.setVisibility(View.VISIBLE);
                activity.leftHoverImage.setX(view.getX());
                // The view's Integer tag is its row index, and each row is 123 design units tall,
                // so row 2 sits at topOffset plus the scaled height of 246; a tag that is not an
                // Integer throws here.
                activity.leftHoverImage.setY(activity.topOffset + (int)DisplayUtil.scaleHeight(((Integer)view.getTag()).intValue() * 123));
            } else
            {
                // X and Y are reset to 0 so the animation's from and to values act as positions:
                // the image slides from the previous view to the new one, both shifted down by
                // topOffset, and fill-after holds it at the end.
                activity.leftHoverImage.setX(0.0F);
                activity.leftHoverImage.setY(0.0F);
                TranslateAnimation translateanimation = new TranslateAnimation(activity.backView.getX(), view.getX(), activity.topOffset + activity.backView.getY(), activity.topOffset + view.getY());
                translateanimation.setDuration(200L);
                translateanimation.setFillAfter(true);
                activity.leftHoverImage.startAnimation(translateanimation);
            }
            activity.backView = view;
            return;
        }
    }
}
