/*
 * Builds a one-shot view animation that slides a view between two offsets and, only when the two
 * alpha values differ, fades it at the same time, with one duration and interpolator for both.
 */
package teldenex.appstore.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper{
	
	public static AnimationSet createAnimationSet(final float fromXv,final float toXv,final float fromYv,final float toYv,
							final float fromAlpha,final float toAlpha,
							final int duration, final Interpolator interpolator){
		// Passing true makes each child use the set's interpolator, and fill-after leaves the view
		// at its final offset and alpha once the animation ends.
		final AnimationSet set = new AnimationSet(true);
		final TranslateAnimation translate = new TranslateAnimation(fromXv, toXv,  fromYv,  toYv);
		set.setDuration(duration);
		set.setFillAfter(true);
		set.setInterpolator(interpolator);
		if(fromAlpha != toAlpha){
			final AlphaAnimation alphascale = new AlphaAnimation(fromAlpha,toAlpha);
			set.addAnimation(alphascale);
		}
		
		set.addAnimation(translate);
		return set;
	}
}
