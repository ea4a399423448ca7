package com.pelvania.store;

/**
 * Runs the kill off the UI thread; the activity serves only as its Context.
 */
final class KillProcessTask
  implements Runnable
{

	KillProcessTask(StartActivity startActivity)
  {
    activity = startActivity;
  }

  @Override
  public final void run()
  {
	  StartActivity.killBackgroundApps(activity);
  }

  final StartActivity activity;
}
