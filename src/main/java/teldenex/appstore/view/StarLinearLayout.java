package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvania.store.R;

/**
 * Five stars for a rating from 0 to 10: two points fill a star, one point half of it.
 */
public class StarLinearLayout extends LinearLayout {
	private final ImageView[] stars = new ImageView[5];

	public StarLinearLayout(Context context, int spacing) {
		super(context);
		init(context, spacing);
	}

	public StarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, 0);
	}

	private void init(Context context, int spacing) {
		setOrientation(HORIZONTAL);
		int size = getResources().getDimensionPixelSize(R.dimen.star_width);
		for (int i = 0; i < stars.length; i++) {
			stars[i] = new ImageView(context);
			stars[i].setScaleType(ImageView.ScaleType.FIT_XY);
			LayoutParams params = new LayoutParams(size, size);
			params.leftMargin = i == 0 ? 0 : spacing;
			addView(stars[i], params);
		}
		setRating(0);
	}

	public void setRating(int rating) {
		for (int i = 0; i < stars.length; i++) {
			int points = rating - 2 * i;
			stars[i].setImageResource(points >= 2 ? R.drawable.star_full
					: points == 1 ? R.drawable.star_half : R.drawable.star_empty);
		}
	}
}
