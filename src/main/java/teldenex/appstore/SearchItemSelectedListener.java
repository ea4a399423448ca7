/*
 * Moves the search page's hover frame onto the grid cell just selected. It records the frame's old
 * size and targets the cell's position plus scaled 82 and 136 offsets. It animates from the
 * frame's stored position and size to the cell's, then saves the new position and focus view on
 * the frame. A null view is ignored.
 */
package teldenex.appstore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelvania.store.R;

import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;

final class SearchItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final SearchActivity activity;
	
	SearchItemSelectedListener(SearchActivity searchActivity)
	{
		activity = searchActivity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		if(view == null)
		{
			return;
		}
		
		ViewGroup.LayoutParams layoutParams = activity.hoverView.getLayoutParams();
		int oldWidth = layoutParams.width;
		int oldHeight = layoutParams.height;
		activity.hoverView.setImageResource(R.drawable.videopage_starapp_hover);
		float targetX = view.getX() + DisplayUtil.scaleWidth(82f);
		float targetY = view.getY() + DisplayUtil.scaleHeight(136f);
		// Zeroing X and Y lets the animation treat its coordinates as absolute. setCurrentX and
		// setCurrentY keep the end point for the next move.
		activity.hoverView.setX(0f);
		activity.hoverView.setY(0f);
		layoutParams.width = view.getWidth();
		layoutParams.height = view.getHeight();
		int newWidth = layoutParams.width;
		int newHeight = layoutParams.height;
		AppUtils.animateView(activity.hoverView.getCurrentX(), activity.hoverView.getCurrentY(), targetX, targetY, oldWidth, oldHeight, newWidth, newHeight, activity.hoverView);
		activity.hoverView.setLayoutParams(layoutParams);
		activity.hoverView.setCurrentX(targetX);
		activity.hoverView.setCurrentY(targetY);
		activity.hoverView.setFocusView(view);
	}

	/**
	 * Losing the selection leaves the hover frame where it was.
	 */
	public final void onNothingSelected(AdapterView<?> parent) 
	{
		
	}
}
