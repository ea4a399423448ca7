package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical list that holds a view for every item of its adapter, rebuilt whenever the data changes.
 */
public class MyVGallery extends LinearLayout {
	BaseAdapter adapter;
	View itemView;

	public MyVGallery(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyVGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		post(new VGalleryAdapterSetter(this, adapter));
	}
}
