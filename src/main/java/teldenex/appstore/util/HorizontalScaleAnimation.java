/*
 * Animation that widens a view from zero to full width about its centre, keeping its height, on an
 * ease-in-ease-out curve.
 */
package teldenex.appstore.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HorizontalScaleAnimation extends Animation
{
	private int pivotX;
	private int pivotY;

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		pivotX = (width / 2);
		pivotY = (height / 2);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t)
	{
		// At interpolatedTime 0.5, a view 200 pixels wide is drawn 100 pixels wide, centred on x =
		// 100.
		t.getMatrix().preScale(interpolatedTime, 1.0F, pivotX, pivotY);
	}
}
