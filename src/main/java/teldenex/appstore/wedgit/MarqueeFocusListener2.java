/*
 * Scrolls a channel name as a marquee while it has focus and removes ellipsizing when focus
 * leaves. The view it is attached to must be a TextView.
 */
package teldenex.appstore.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class MarqueeFocusListener2 implements View.OnFocusChangeListener {
	final ChannelWheelAdapter adapter;

	MarqueeFocusListener2(ChannelWheelAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((TextView)v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		}
		else {
			((TextView)v).setEllipsize(null);
		}
	}
}
