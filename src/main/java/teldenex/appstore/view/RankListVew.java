package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A rank column: one row per entry of its adapter, top to bottom.
 */
public class RankListVew extends LinearLayout {

	public RankListVew(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public RankListVew(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void bindAdapter(BaseAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
