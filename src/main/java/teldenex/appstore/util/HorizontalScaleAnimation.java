package teldenex.appstore.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Stretches the width from 0 to full around the view's centre while the height stays unchanged.
 */
public final class HorizontalScaleAnimation extends Animation
{
	private int pivotX;
	private int pivotY;

	@Override
	public final void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
		// Integer halving of the view size gives the pivot; for example, a width of 301 gives
		// pivotX 150.
		pivotX = (paramInt1 / 2);
		pivotY = (paramInt2 / 2);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	protected final void applyTransformation(float paramFloat, Transformation paramTransformation)
	{
		paramTransformation.getMatrix().preScale(paramFloat, 1.0F, pivotX, pivotY);
	}
}
