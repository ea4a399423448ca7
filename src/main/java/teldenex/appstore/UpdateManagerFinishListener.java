/*
 * Ends UpdateManagerActivity with finish() when the view it is attached to is clicked, whichever
 * view that is.
 */
package teldenex.appstore;

import android.view.View;

final class UpdateManagerFinishListener
    implements android.view.View.OnClickListener
{
    final UpdateManagerActivity activity;

    UpdateManagerFinishListener(UpdateManagerActivity updatemanageractivity)
    {
        activity = updatemanageractivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
