package teldenex.appstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that survives a bitmap recycled under it: that draw is skipped instead of failing.
 */
public class RobustImageView extends ImageView {

	public RobustImageView(Context context) {
		super(context);
	}

	public RobustImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			// "Canvas: trying to use a recycled bitmap": nothing to draw this time
		}
	}
}
