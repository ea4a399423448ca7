/*
 * Runnable that runs RecommendActivity.loadRecommendData for the activity it was built with.
 */
package teldenex.appstore;

final class RecommendLoadTask implements Runnable 
{
	 final RecommendActivity activity;
	
	 RecommendLoadTask(RecommendActivity recommendActivity)
	 {
		 activity = recommendActivity;
	 }
	 
	 public final void run()
	 {
		 RecommendActivity.loadRecommendData(activity);
	 }
}
