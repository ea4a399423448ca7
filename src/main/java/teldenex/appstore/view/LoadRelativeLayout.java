package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout of the store's screens; they size it through DisplayUtil after it is loaded.
 */
public class LoadRelativeLayout extends RelativeLayout {

	public LoadRelativeLayout(Context context) {
		super(context);
	}

	public LoadRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
