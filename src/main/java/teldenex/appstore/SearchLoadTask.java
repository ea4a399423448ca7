/*
 * Runnable that calls SearchActivity.loadCollection with the activity and the searchUrl it holds
 * when run.
 */
package teldenex.appstore;

final class SearchLoadTask implements Runnable 
{
	 final SearchActivity activity;
	
	 SearchLoadTask(SearchActivity searchActivity)
	 {
		 activity = searchActivity;
	 }
	 
	 public final void run()
	 {
		 SearchActivity.loadCollection(activity, activity.searchUrl);
	 }
}
