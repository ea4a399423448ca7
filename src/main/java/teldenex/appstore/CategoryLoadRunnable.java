/*
 * Runs VideoPage.parseData for its page on whatever thread executes it; a JSON error only prints a
 * stack trace.
 */
package teldenex.appstore;

import org.json.JSONException;

final class CategoryLoadRunnable
    implements Runnable
{
    final VideoPage activity;

    CategoryLoadRunnable(VideoPage videopage)
    {
        activity = videopage;
    }

    public final void run()
    {
        try
        {
            VideoPage.parseData(activity);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
