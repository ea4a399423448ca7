package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;

/** A tile of the aggregation page that shows one video or one topic: a picture filling the tile. */
public class VideoSingleRelativeLayout extends ImageViewRelativeLayout {
	public VideoSingleRelativeLayout(Context context) {
		super(context);
	}

	public VideoSingleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
