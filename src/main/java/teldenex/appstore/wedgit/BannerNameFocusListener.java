/*
 * Scrolls a banner title as a marquee while it has focus and turns scrolling off when focus
 * leaves; used in the short-list mode.
 */
package teldenex.appstore.wedgit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class BannerNameFocusListener implements View.OnFocusChangeListener {

	final BannerWheelAdapter wheel;
	
	BannerNameFocusListener(BannerWheelAdapter wheel){
		this.wheel=wheel;
	}
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// The view must be a TextView or the cast throws ClassCastException; a null ellipsize
		// shows the text without truncation markers.
		if (hasFocus) {
			((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else {
			((TextView) v).setEllipsize(null);
		}
		
	}
}
