/*
 * Closes the owning AllActivity when the clicked view is pressed, by calling finish on it.
 */
package teldenex.appstore;

import android.view.View;

final class AllBackClickListener implements View.OnClickListener
{
	final AllActivity activity;
	AllBackClickListener(AllActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.finish();
	}
}
