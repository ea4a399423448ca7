package teldenex.appstore;

import android.view.View;

/**
 * Closes the owning RankActivity when the clicked view is pressed, by calling finish on it.
 */
final class RankBackClickListener implements View.OnClickListener
{
	final RankActivity activity;
	RankBackClickListener(RankActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.finish();
	}
}
