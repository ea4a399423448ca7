/*
 * Handles left D-pad presses on the first video cell. When the activity's scroll view is not at
 * its start, the hover image animates back to the scaled 82-pixel offset in 150 ms. The handler
 * always returns false, so the key still moves focus as usual.
 */
package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import teldenex.appstore.util.DisplayUtil;

final class RecommendVideoKeyListener implements View.OnKeyListener
{
	final RecommendVideoAdapter adapter;
	
	RecommendVideoKeyListener(RecommendVideoAdapter recommendVideoAdapter)
	{
		adapter = recommendVideoAdapter;
	}
	
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Only ACTION_DOWN is handled, which includes repeats but not the release.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			int scrollX = adapter.activity.scrollView.getScrollX();
			if (scrollX != 0) 
			{
				float offsetX = DisplayUtil.scaleWidth(82f);
				// Zeroing X makes the translate values absolute, and setCurrentX records the end
				// point for the next slide.
				adapter.activity.hoverImage.setX(0f);
				TranslateAnimation animation = new TranslateAnimation(adapter.activity.hoverImage.getCurrentX(), offsetX, 0.0F, 0F);
				animation.setDuration(150L);
				animation.setFillAfter(true);
				adapter.activity.hoverImage.startAnimation(animation);
				adapter.activity.hoverImage.setCurrentX(offsetX);
				adapter.activity.hoverImage.startAnimation(animation);
			}
		}
		
		return flag;
	}
}
