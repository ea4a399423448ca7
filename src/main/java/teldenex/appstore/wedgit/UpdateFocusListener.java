/*
 * Slides the dialog's hover image sideways over 300 ms, from focusX to the newly focused button's
 * Integer tag, then stores that tag in focusX so the next slide starts there; losing focus does
 * nothing.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class UpdateFocusListener implements View.OnFocusChangeListener {
    final UpdateDialog dialog;

    UpdateFocusListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            float fromX = this.dialog.focusX;

            TranslateAnimation selectAnimation = new TranslateAnimation(
                    fromX, (Integer) v.getTag(), 0, 0);

            selectAnimation.setFillAfter(true);
            selectAnimation.setDuration(300);
            this.dialog.hoverImage.startAnimation(selectAnimation);

            this.dialog.focusX = (Integer) v.getTag();
        }
    }
}
