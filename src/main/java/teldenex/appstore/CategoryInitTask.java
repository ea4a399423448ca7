package teldenex.appstore;

import org.json.JSONException;

/**
 * Runs ToolPageView.parseItems; a JSON parse failure is only printed, so nothing is loaded.
 */
final class CategoryInitTask implements Runnable 
{
	 final ToolPageView owner;
	
	 CategoryInitTask(ToolPageView view)
	 {
		 owner = view;
	 }
	 
	 public final void run()
	 {
		 try
		 {
			 ToolPageView.parseItems(owner);
		 }
		 catch (JSONException e)
		 {
			 e.printStackTrace();
		 }
	 }
}
