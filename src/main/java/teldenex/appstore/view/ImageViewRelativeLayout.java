package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A tile: a picture that fills the layout, and a corner mark.
 */
public class ImageViewRelativeLayout extends RelativeLayout {
	/** Mark kinds 1, 2, 3... take these colours in turn. */
	private static final int[] MARK_COLOURS = {0xFFE53935, 0xFFFB8C00, 0xFF1E88E5};

	private final ImageView imageView;
	private View markView;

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

	/** The picture takes the tile's size: the pages scale the pictures they load to its layout size. */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		imageView.getLayoutParams().width = params.width;
		imageView.getLayoutParams().height = params.height;
	}

	/** Shows the mark of the tile data's kind (its sub_tag) in the top right corner; 0 shows none. */
	public void setCornerMark(int kind) {
		if (markView == null) {
			markView = new View(getContext());
			LayoutParams params = new LayoutParams(40, 40);
			params.addRule(ALIGN_PARENT_TOP);
			params.addRule(ALIGN_PARENT_RIGHT);
			addView(markView, params);
		}
		markView.setVisibility(kind > 0 ? VISIBLE : GONE);
		markView.setBackgroundColor(MARK_COLOURS[Math.max(kind - 1, 0) % MARK_COLOURS.length]);
	}

	/** The mark of a tile data's summary: a blank summary, or one that is no integer, leaves the mark as it is. */
	public void setCornerMark(String summary) {
		try {
			setCornerMark(Integer.parseInt(summary.trim()));
		} catch (NumberFormatException e) {
		}
	}
}
