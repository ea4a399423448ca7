/*
 * Click handler for the update dialog's button. It scans up to 100 running tasks for one whose top
 * or base activity belongs to this app. Only when none is found does it start
 * UpdateManagerActivity in a new task, and in every case it then dismisses the dialog.
 */
package teldenex.appstore.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Iterator;

import teldenex.appstore.UpdateManagerActivity;

final class UpdateClickListener
  implements View.OnClickListener
{
  UpdateClickListener(final UpdateHandler uphandler)
  {
    this.handler = uphandler;
  }
  
  final UpdateHandler handler;

  public final void onClick(View view)
  {
    Context context = this.handler.service;
    String packageName = this.handler.service.getPackageName();
    boolean isonTop = false;
    // "activity" is Context.ACTIVITY_SERVICE, and getRunningTasks returns at most 100 entries.
    Iterator iterator = ((ActivityManager)context.getSystemService("activity")).getRunningTasks(100).iterator();
    
    // Open the update manager only if none of the app's tasks is running
    while (iterator.hasNext())
    {
      ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo)iterator.next();
      if ((taskInfo.topActivity.getPackageName().equals(packageName)) || (taskInfo.baseActivity.getPackageName().equals(packageName)))
      {
        isonTop = true;
        break;
      }
    }
    if (!isonTop)
    {
      Intent intent = new Intent(this.handler.service, UpdateManagerActivity.class);
      // The flag is required because the start comes from a Service context, which has no task of
      // its own.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.handler.service.startActivity(intent);
    }
    // updateDialog is non-null here, because UpdateHandler attaches this listener only right after
    // creating the dialog.
    this.handler.service.updateDialog.dismiss();
  }
}
