package teldenex.appstore;

import android.view.View;

/**
 * Closes the owning NewestActivity when the clicked view is pressed, by calling finish on it.
 */
final class NewestBackClickListener implements View.OnClickListener
{
	final NewestActivity activity;
	NewestBackClickListener(NewestActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		activity.finish();
	}
}
