package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * Focus on the app menu's uninstall button: slides the hover frame from where it is (menuState)
 * to the button's Integer tag, its offset in the dialog.
 */
class PackageAddedReceiver implements View.OnFocusChangeListener {
    final AppMenuDialog dialog;

    PackageAddedReceiver(AppMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            TranslateAnimation animation = new TranslateAnimation(dialog.menuState, (Integer) view.getTag(), 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(300);
            dialog.hoverImage.startAnimation(animation);
            dialog.menuState = (Integer) view.getTag();
        }
    }
}
