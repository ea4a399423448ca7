/*
 * Wraps the recommend-video list load so it can be handed to anything that executes a Runnable.
 */
package teldenex.appstore;

/**
 * Runnable that runs RecommendVideoActivity.loadRecommendList for one activity.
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
		 // Static call that takes the stored activity as its argument.
		 RecommendVideoActivity.loadRecommendList(activity);
	 }
}
