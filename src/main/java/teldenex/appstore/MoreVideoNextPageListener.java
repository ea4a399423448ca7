package teldenex.appstore;

import android.view.View;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;

/**
 * Advances the wheel through notifyListener on every click, then updates the page label.
 */
final class MoreVideoNextPageListener implements View.OnClickListener
{
	final MoreVideoActivity activity;
	
	MoreVideoNextPageListener(MoreVideoActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		// The scaled height is computed but not used
		DisplayUtil.scaleWidth(activity.getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height));
		activity.allWheel.notifyListener();
    	// The label advances only below the last page: with 3 pages, index 1 becomes 2 and shows
    	// "3/3页", and at index 2 it stays.
    	if (activity.pageIndex < activity.pageCount - 1)
    	{
    		activity.pageText.setText(Integer.valueOf(++activity.pageIndex + 1).toString() + "/" + activity.pageCount + "页");
    	}
	}
}
