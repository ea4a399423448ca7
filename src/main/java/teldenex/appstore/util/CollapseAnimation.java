/*
 * Shrinks a view horizontally toward its left edge, leaving its height unchanged; no duration is
 * set in this class.
 */
package teldenex.appstore.util;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation
{
	private int pivotY;
	private int width;

	@Override
	public final void initialize(int width, int height, int parentWidth,
			int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);

		this.width = width;
		pivotY = height / 2;

		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,
			Transformation t)
	{
		Matrix matrix = t.getMatrix();
		// Pivot x is 0, so the left edge stays put; at interpolated time 0.5 the view is half its
		// width, and at 1.0 it has none.
		matrix.preScale(1.0f - interpolatedTime, 1.0f, 0, pivotY);
	}
}
