package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the store's screens; they size it through DisplayUtil after it is loaded.
 */
public class LoadTextView extends TextView {

	public LoadTextView(Context context) {
		super(context);
	}

	public LoadTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
