/*
 * Runnable that, when run, asks RecommendVideoActivity's handler to deliver message code 2 after
 * 200 milliseconds.
 */
package teldenex.appstore;

final class RecommendVideoDelayedMessage implements Runnable 
{
	 final RecommendVideoActivity activity;
	
	 RecommendVideoDelayedMessage(RecommendVideoActivity recommendVideoActivity)
	 {
		 activity = recommendVideoActivity;
	 }
	 
	 public final void run()
	 {
		 activity.handler.sendEmptyMessageDelayed(2, 200L);
	 }
}
