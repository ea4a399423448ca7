/*
 * Reacts when a result-page grid gains focus. It compares the grid's tag with the activity's
 * pageIndex and slides the wheel layout one page, 1700 scaled pixels, forward or back. It makes
 * the first child of each neighbouring page focusable, then moves and resizes the hover frame onto
 * the grid's selected cell. Finally it stores the new page index and grid in the activity, so the
 * next focus change compares against this page.
 */
package teldenex.appstore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelvania.store.R;

import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;

final class SearchFocusListener implements View.OnFocusChangeListener
{
	final SearchActivity activity;
	
	SearchFocusListener(SearchActivity searchActivity)
	{
		activity = searchActivity;
	}
	
	public final void onFocusChange(View focusedView, boolean hasFocus) 
	{
		if(!hasFocus)
		{
			return;
		}
		
		// Each grid's tag must be an Integer page index, or this unboxing cast fails.
		int index = (Integer) focusedView.getTag();
		activity.resultGridB = (GridView) focusedView;
		if (index > activity.pageIndex)
		{
			activity.wheelLayout.slide((int) DisplayUtil.scaleWidth(1700f));
		}
		else if (index < activity.pageIndex)
		{
			activity.wheelLayout.slide(-((int) DisplayUtil.scaleWidth(1700f)));
			// When coming back from a later page, the selection is forced to position 5 unless it
			// is already there.
			if(activity.resultGridB.getSelectedItemPosition() != 5)
			{
				activity.resultGridB.setSelection(5);
			}
		}
		
		int windowPosition = activity.wheelLayout.getWindowPosition();
		// This guard keeps getChildAt away from index -1. The following-page lookup below is
		// wrapped in a try instead.
		if(windowPosition > 0)
		{
			ViewGroup view = (ViewGroup) activity.wheelLayout.getChildAt(windowPosition-1);
			if(view != null)
			{
				view.getChildAt(0).setFocusable(true);
			}
		}
		try
		{
			ViewGroup view = (ViewGroup) activity.wheelLayout.getChildAt(windowPosition+1);
			if(view != null)
			{
				view.getChildAt(0).setFocusable(true);
			}
		}
		catch(Exception e)
		{
			
		}
		
		// getChildAt indexes visible children only, so the selected position is made relative to
		// the first visible one. For example, selected 12 with first visible 10 gives child 2.
		View selectedView = activity.resultGridB.getChildAt(activity.resultGridB.getSelectedItemPosition() - activity.resultGridB.getFirstVisiblePosition());
		ViewGroup.LayoutParams layoutParams = activity.hoverView.getLayoutParams();
		int oldWidth = layoutParams.width;
		int oldHeight = layoutParams.height;
		activity.hoverView.setImageResource(R.drawable.videopage_starapp_hover);
		float targetX = selectedView.getX() + DisplayUtil.scaleWidth(82f);
		float targetY = selectedView.getY() + DisplayUtil.scaleHeight(136f);
		activity.hoverView.setX(0f);
		activity.hoverView.setY(0f);
		layoutParams.width = selectedView.getWidth();
		layoutParams.height = selectedView.getHeight();
		// The old size is captured before the params change, so the animation grows from the old
		// frame size to the cell size.
		int newWidth = layoutParams.width;
		int newHeight = layoutParams.height;
		AppUtils.animateView(activity.hoverView.getCurrentX(), activity.hoverView.getCurrentY(), targetX, targetY, oldWidth, oldHeight, newWidth, newHeight, activity.hoverView);
		activity.hoverView.setLayoutParams(layoutParams);
		activity.hoverView.setCurrentX(targetX);
		activity.hoverView.setCurrentY(targetY);
		activity.hoverView.setFocusView(selectedView);
		activity.pageIndex = index;
		// Both grid fields now point at the same grid.
		activity.resultGridA = activity.resultGridB;
	}
}
