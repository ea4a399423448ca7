/*
 * Closes the owning MoreVideoActivity when the clicked view is pressed, by calling finish on it.
 */
package teldenex.appstore;

import android.view.View;

final class MoreVideoBackClickListener implements View.OnClickListener
{
	final MoreVideoActivity activity;
	
	MoreVideoBackClickListener(MoreVideoActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.finish();
	}
}
