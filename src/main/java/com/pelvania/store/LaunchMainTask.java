package com.pelvania.store;

import android.content.Intent;

import teldenex.appstore.MainActivity;
import teldenex.appstore.SearchActivity;

/**
 * Nothing here finishes StartActivity, so it stays on the back stack.
 */
final class LaunchMainTask
  implements Runnable
{

  LaunchMainTask(StartActivity startActivity)
  {
    activity = startActivity;
  }

  @Override
  public final void run()
  {
    // Search gets no page extra. Any other value, including -1, goes to MainActivity as given.
    if (activity.defaultPage == 100) // start search activity
    {
    	Intent localIntent = new Intent(activity, SearchActivity.class);
    	activity.startActivity(localIntent);
    }
    else
    {
    	Intent localIntent = new Intent(activity, MainActivity.class);
    	localIntent.putExtra("defaultpage", activity.defaultPage);
    	activity.startActivity(localIntent);
    }
  }

  final StartActivity activity;
}
