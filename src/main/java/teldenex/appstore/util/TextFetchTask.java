/*
 * Fills a TextView with a current program title fetched in the background. The constructor shows
 * placeholder text. doInBackground builds a TvListLoader from two string arguments and queries it
 * with the shared cache map. onPostExecute then sets the result, or a fallback string when the
 * result is empty, and removes this task from the shared task list.
 */
package teldenex.appstore.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.pelvania.store.R;

import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.loader.TvListLoader;

public final class TextFetchTask extends AsyncTask
{
	private Context context;
	private HashMap params;
	private ArrayList runningTasks;
	private TextView titleView;

	@Override
	protected final Object doInBackground(Object... args)
	{
		// Every argument must be a String, or copyOf throws ArrayStoreException; the first two are
		// passed to TvListLoader.
		String[] stringArgs = java.util.Arrays.copyOf(args, args.length, String[].class);
		
		TvListLoader loader = new TvListLoader(stringArgs[0], context, stringArgs[1]);
		return loader.getCurrentProgram(params);
	}

	@Override
	protected final void onPostExecute(Object rawResult)
	{
		String result = (String) rawResult;
		super.onPostExecute(result);
		if (result.equals(""))
			titleView.setText(context.getString(R.string.actual));
		else
			titleView.setText(result);
		runningTasks.remove(this);
	}

	public TextFetchTask(TextView param, String text, Context ctx, HashMap programCache,
			ArrayList tasks)
	{	
		titleView = param;
		titleView.setText(text);
		context = ctx;
		params = programCache;
		runningTasks = tasks;
	}
}
