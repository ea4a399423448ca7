/*
 * Scrolls a banner title as a marquee while focused and stops when focus leaves; used in the plain
 * one-row-per-item mode.
 */
package teldenex.appstore.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class BannerTitleFocusListener implements View.OnFocusChangeListener {

	final BannerWheelAdapter wheel;
	
	BannerTitleFocusListener(BannerWheelAdapter wheel){
		this.wheel=wheel;
	}

	@Override
	public final void onFocusChange(View v, boolean isFocus) {
		// The view must be a TextView or the cast throws ClassCastException; a null ellipsize
		// shows the text without truncation markers.
		if (isFocus) {
			((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			((TextView) v).setEllipsize(null);
		}
	}

}
