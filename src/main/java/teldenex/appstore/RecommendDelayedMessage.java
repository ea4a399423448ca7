/*
 * Runnable that, when run, posts message code 2 to RecommendActivity's handler with a 200 ms
 * delay.
 */
package teldenex.appstore;

final class RecommendDelayedMessage implements Runnable 
{
	 final RecommendActivity activity;
	
	 RecommendDelayedMessage(RecommendActivity recommendActivity)
	 {
		activity = recommendActivity;
	 }
	 
	 public final void run()
	 {
		 activity.handler.sendEmptyMessageDelayed(2, 200L);
	 }
}
