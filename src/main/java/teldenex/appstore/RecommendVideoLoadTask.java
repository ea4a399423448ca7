package teldenex.appstore;

/**
 * Runnable that runs RecommendVideoActivity.loadRecommendData for one activity.
 */
final class RecommendVideoLoadTask implements Runnable 
{
	 final RecommendVideoActivity activity;
	
	 RecommendVideoLoadTask(RecommendVideoActivity recommendVideoActivity)
	 {
		 activity = recommendVideoActivity;
	 }
	 
	 public final void run()
	 {
		 RecommendVideoActivity.loadRecommendData(activity);
	 }
}
