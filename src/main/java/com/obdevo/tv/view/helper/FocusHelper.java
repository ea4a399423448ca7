package com.obdevo.tv.view.helper;

import android.app.Activity;
import android.view.View;

/**
 * Shows which tile has the focus: the focused view is drawn a little larger, the one
 * before goes back to its size.
 */
public class FocusHelper {
	private static final float FOCUSED_SCALE = 1.08f;
	protected final Activity activity;
	private View focused;

	public FocusHelper(Activity activity) {
		this.activity = activity;
	}

	public void onViewFocused(View view) {
		if (focused != null && focused != view) {
			focused.setScaleX(1f);
			focused.setScaleY(1f);
		}
		focused = view;
		view.setScaleX(FOCUSED_SCALE);
		view.setScaleY(FOCUSED_SCALE);
	}
}
