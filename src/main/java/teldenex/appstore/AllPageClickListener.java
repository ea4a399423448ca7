/*
 * Moves the all-apps page on a click. The page wheel's listener is always notified. Unless the
 * current page is already the last, the page index is stepped and the "n/total" label is
 * refreshed.
 */
package teldenex.appstore;

import android.view.View;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;

final class AllPageClickListener implements View.OnClickListener
{
	final AllActivity activity;
	
	AllPageClickListener(AllActivity allActivity)
	{
		activity = allActivity;
	}
	public final void onClick(View view) 
	{
		
		DisplayUtil.scaleWidth(activity.getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height));
		activity.allPageWheel.notifyListener();
		if (activity.currentPage < activity.pageCount-1)
		{
			// The pre-increment runs before the +1. With pageCount 3 and currentPage 0,
			// currentPage becomes 1 and the label reads "2/3" plus the suffix.
			activity.pageText.setText(String.valueOf(++activity.currentPage + 1) + "/" + activity.pageCount + "页");
		}
	}
}
