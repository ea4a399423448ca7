package teldenex.appstore;

/**
 * Runnable that calls RankActivity.loadRankData for its activity when run.
 */
final class RankInitRunnable implements Runnable
{
	final RankActivity activity;
	RankInitRunnable(RankActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run()
	{
		RankActivity.loadRankData(activity);
	}
}
