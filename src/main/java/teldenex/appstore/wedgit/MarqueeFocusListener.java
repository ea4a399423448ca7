/*
 * While a menu TextView has focus, its text scrolls as a marquee; when focus leaves, ellipsizing
 * is removed, and the view must be a TextView.
 */
package teldenex.appstore.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class MarqueeFocusListener implements View.OnFocusChangeListener {
	final MenuWheelAdapter wheel;

	MarqueeFocusListener(MenuWheelAdapter localMenuWheelAdapter) {
		this.wheel = localMenuWheelAdapter;
	}

	@Override
	public final void onFocusChange(View view, boolean flag) {
		if (flag) {
			((TextView) view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			((TextView) view).setEllipsize(null);
		}
	}
}
