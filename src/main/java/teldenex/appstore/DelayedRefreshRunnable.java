/*
 * Schedules message 4 on UpdateManagerActivity's handler two seconds later, where it refocuses the
 * update-all button while busy.
 */
package teldenex.appstore;

final class DelayedRefreshRunnable
    implements Runnable
{
    final UpdateManagerActivity activity;

    DelayedRefreshRunnable(UpdateManagerActivity updatemanageractivity)
    {
        activity = updatemanageractivity;
    }

    public final void run()
    {
        activity.handler.sendEmptyMessageDelayed(4, 2000L);
    }
}
