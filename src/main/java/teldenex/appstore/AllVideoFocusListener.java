/*
 * Moves the left hover marker to whichever tab gains focus, and ignores loss of focus. With no tab
 * focused yet, it places the marker at once, using the tab's tag as a row index: tag 2 gives
 * scaleHeight(246) plus wheelOffset. Later focus changes animate the marker from the previous tab
 * to the new one over 200 ms. currentTab carries the last focused tab from one call to the next.
 */
package teldenex.appstore;

import android.view.View;
import android.view.animation.TranslateAnimation;

import teldenex.appstore.util.DisplayUtil;

final class AllVideoFocusListener implements View.OnFocusChangeListener {

    final AllVideoActivity activity;

    AllVideoFocusListener(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (this.activity.currentTab == null) {
                this.activity.leftHover.setVisibility(View.VISIBLE);
                this.activity.leftHover.setX(view.getX());
                this.activity.leftHover.setY(((int) DisplayUtil.scaleHeight((Integer) view.getTag() * 123)) + this.activity.wheelOffset);
            } else {
                // The marker is reset to 0,0 so that the translate animation's from and to values
                // act as absolute positions; fill-after keeps it at the end point.
                this.activity.leftHover.setX(0);
                this.activity.leftHover.setY(0);
                TranslateAnimation anim = new TranslateAnimation(this.activity.currentTab.getX(), view.getX(), this.activity.currentTab.getY() + this.activity.wheelOffset, view.getY() + this.activity.wheelOffset);
                anim.setDuration(200);
                anim.setFillAfter(true);
                this.activity.leftHover.startAnimation(anim);
            }
            this.activity.currentTab = view;
        }
    }
}
