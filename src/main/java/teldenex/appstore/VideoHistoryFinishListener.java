/*
 * Closes VideoHistoryActivity by calling finish() on any click of the view it is attached to.
 */
package teldenex.appstore;

import android.view.View;

final class VideoHistoryFinishListener
    implements android.view.View.OnClickListener
{
    final VideoHistoryActivity activity;

    VideoHistoryFinishListener(VideoHistoryActivity videohistoryactivity)
    {
        activity = videohistoryactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
