package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The LinearLayout of the store's screens; they size it through DisplayUtil after it is loaded.
 */
public class LoadLinearLayout extends LinearLayout {

	public LoadLinearLayout(Context context) {
		super(context);
	}

	public LoadLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
