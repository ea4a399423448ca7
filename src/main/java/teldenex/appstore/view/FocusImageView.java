package teldenex.appstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The frame that moves over the focused item. It keeps where it was last put, so that the next move
 * animates from there, and the view it frames.
 */
public class FocusImageView extends ImageView {
	private float currentX;
	private float currentY;
	private View focusView;

	public FocusImageView(Context context) {
		super(context);
	}

	public FocusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getCurrentX() {
		return currentX;
	}

	public float getCurrentY() {
		return currentY;
	}

	public void setCurrentX(float x) {
		currentX = x;
	}

	public void setCurrentY(float y) {
		currentY = y;
	}

	public void setFocusView(View view) {
		focusView = view;
	}
}
