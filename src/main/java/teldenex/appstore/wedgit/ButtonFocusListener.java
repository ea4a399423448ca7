/*
 * Restyles the yes and cancel buttons of a PushUrlDialog whenever one of its buttons gains focus,
 * using the focused view's Integer tag to decide which button is shown as selected.
 */
package teldenex.appstore.wedgit;

import android.graphics.Color;
import android.view.View;

import com.pelvania.store.R;

final class ButtonFocusListener implements View.OnFocusChangeListener {

    final PushUrlDialog owner;

    ButtonFocusListener(PushUrlDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // A tag of 0 marks yes as selected; any other tag, such as the offset stored on
            // cancel, selects cancel. Losing focus changes nothing, so the styling stays until
            // another button gains focus.
            if ((Integer) view.getTag() == 0) {
                owner.yesText.setBackgroundResource(R.drawable.update_dialog_select);
                owner.yesText.setTextColor(Color.BLACK);
                owner.cancelText.setBackgroundResource(R.drawable.update_dialog_normal);
                owner.cancelText.setTextColor(Color.WHITE);
            } else {
                owner.yesText.setBackgroundResource(R.drawable.update_dialog_normal);
                owner.cancelText.setBackgroundResource(R.drawable.update_dialog_select);
                owner.yesText.setTextColor(Color.WHITE);
                owner.cancelText.setTextColor(Color.BLACK);
            }
        }
    }
}
