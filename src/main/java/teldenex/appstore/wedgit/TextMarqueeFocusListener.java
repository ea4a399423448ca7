/*
 * Scrolls a TextView's text as a marquee while it has focus and removes ellipsizing when focus
 * leaves; the cast requires the view to be a TextView.
 */
package teldenex.appstore.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class TextMarqueeFocusListener implements View.OnFocusChangeListener {
	final FunWheelAdapter owner;

	TextMarqueeFocusListener(FunWheelAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			((TextView) view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			((TextView) view).setEllipsize(null);

		}
	}
}
