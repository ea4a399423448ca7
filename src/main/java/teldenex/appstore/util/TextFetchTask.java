package teldenex.appstore.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.pelvania.store.R;

import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.loader.TvListLoader;

/**
 * Loads the current program text in the background and shows it in titleView. When done it removes
 * itself from the shared runningTasks list.
 */
public final class TextFetchTask extends AsyncTask
{
	private Context context;
	private HashMap params;
	private ArrayList runningTasks;
	private TextView titleView;

	@Override
	protected final Object doInBackground(Object... paramArrayOfParams)
	{
		// Needs at least two strings, passed in order to the TvListLoader constructor.
		String[] paramParams = java.util.Arrays.copyOf(paramArrayOfParams, paramArrayOfParams.length, String[].class);
		
		TvListLoader loader = new TvListLoader(paramParams[0], context, paramParams[1]);
		return loader.getCurrentProgram(params);
	}

	@Override
	protected final void onPostExecute(Object paramResult)
	{
		String result = (String) paramResult;
		super.onPostExecute(result);
		// An empty result shows the R.string.actual text instead. result must not be null.
		if (result.equals(""))
			titleView.setText(context.getString(R.string.actual));
		else
			titleView.setText(result);
		runningTasks.remove(this);
	}

	public TextFetchTask(TextView param, String paramText, Context paramContext, HashMap paramParams,
			ArrayList paramArrayList)
	{	
		titleView = param;
		// The placeholder text appears immediately, before the task is executed.
		titleView.setText(paramText);
		context = paramContext;
		params = paramParams;
		runningTasks = paramArrayList;
	}
}
