/*
 * Scrolls a TextView's text as a marquee while it has focus and turns off ellipsizing when focus
 * leaves. The view must be a TextView.
 */
package teldenex.appstore.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class FocusMarqueeListener implements View.OnFocusChangeListener {
	final ProgramWheelAdapter parent;

	FocusMarqueeListener(ProgramWheelAdapter programwheeladapter) {
		parent = programwheeladapter;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			((TextView) view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		else
			((TextView) view).setEllipsize(null);
	}

}
