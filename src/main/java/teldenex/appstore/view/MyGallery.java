package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A horizontal row that holds a view for every item of its adapter, rebuilt whenever the data changes.
 */
public class MyGallery extends LinearLayout {
	BaseAdapter adapter;
	View itemView;

	public MyGallery(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void bindAdapter(BaseAdapter adapter) {
		post(new GalleryAdapterSetter(this, adapter));
	}

	public BaseAdapter getGalleryAdapter() {
		return adapter;
	}
}
