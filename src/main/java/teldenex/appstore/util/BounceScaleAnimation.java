/*
 * A 500 ms scale animation around the view's center that stretches the view wide while flattening
 * it, then shrinks it to nothing, keeping the final state after it ends.
 */
package teldenex.appstore.util;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class BounceScaleAnimation extends Animation
{
    private int pivotY;
    private int pivotX;

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(500L);
        setFillAfter(true);
        pivotX = width / 2;
        pivotY = height / 2;
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        Matrix matrix = transformation.getMatrix();
        // Until 0.8, width goes from 1 to 1.5 and height from 1.01 to 0.01; after that, width
        // drops from 7.5*0.2 = 1.5 at 0.8 to 0 at 1.0 while height stays 0.01, so the two phases
        // meet at the same scale.
        if (interpolatedTime < 0.8D)
        {
            matrix.preScale(1.0F + 0.625F * interpolatedTime, 1.0F - interpolatedTime / 0.8F + 0.01F, pivotX, pivotY);
            return;
        }
        matrix.preScale(7.5F * (1.0F - interpolatedTime), 0.01F, pivotX, pivotY);
    }
}
