package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A tile: a picture that fills the layout.
 */
public class ImageViewRelativeLayout extends RelativeLayout {
	private final ImageView imageView;

	public ImageViewRelativeLayout(Context context) {
		this(context, null);
	}

	public ImageViewRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ImageView getImageView() {
		return imageView;
	}
}
