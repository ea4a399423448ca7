/*
 * Builds the search URL from the activity's current query, URI-encoded, and stores it in
 * searchUrl. It then starts SearchActivity.searchApps, passing the current queryVersion.
 */
package teldenex.appstore;

import android.net.Uri;

final class SearchUrlTask implements Runnable {
	 final SearchActivity activity;
	
	 SearchUrlTask(SearchActivity searchActivity)
	 {
		 activity = searchActivity;
	 }
	 
	 public final void run()
	 {
		 activity.searchUrl = "http://apps.example/api/interface?mod=dser&keyword=" + Uri.encode(activity.query) + "&channel=SAMPLE_Web&limit=60";
		 SearchActivity.searchApps(activity, activity.searchUrl, activity.queryVersion);
	 }
}
