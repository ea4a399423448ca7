/*
 * While a program-list TextView has focus, its text scrolls as a marquee; when focus leaves,
 * ellipsizing is removed, and the view must be a TextView.
 */
package teldenex.appstore.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class EmptyProgramFocusListener implements View.OnFocusChangeListener {
	final ProgramWheelAdapter wheel;

	EmptyProgramFocusListener(ProgramWheelAdapter programWheelAdapter) {
		this.wheel = programWheelAdapter;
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
