/*
 * Keeps a focus marker on whichever more-video item gains focus and stores that item in
 * activity.lastFocused; losing focus does nothing.
 */
package teldenex.appstore;

import android.view.View;
import android.view.animation.TranslateAnimation;

import teldenex.appstore.util.DisplayUtil;

final class MoreVideoFocusListener implements View.OnFocusChangeListener
{
	final MoreVideoActivity activity;
	MoreVideoFocusListener(MoreVideoActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if(hasFocus)
		{	
			// The first focus places the marker directly; its y is the view's Integer tag times
			// 123 scaled height units, plus offsetY.
			if(activity.lastFocused == null)
			{
				activity.focusMarker.setVisibility(View.VISIBLE);
				activity.focusMarker.setX(v.getX());
				activity.focusMarker.setY((int)DisplayUtil.scaleHeight((Integer)v.getTag() * 123) + activity.offsetY);
			}
			else
			{
				// Zeroing the marker lets the animation's absolute coordinates, kept by
				// fill-after, set where it shows.
				activity.focusMarker.setX(0);
				activity.focusMarker.setY(0);
				TranslateAnimation tAnim = new TranslateAnimation(
						activity.lastFocused.getX(), v.getX(), activity.lastFocused.getY() + activity.offsetY, v.getY() + activity.offsetY);
				tAnim.setDuration(200);
				tAnim.setFillAfter(true);
				activity.focusMarker.startAnimation(tAnim);
			}
			activity.lastFocused = v;
		}
	}
}
