/*
 * Picks the tab that starts with focus and focuses it. defaultPage is first clamped to the last
 * tab index. When it is -1, it is read from the "defaultPage" preference and clamped again.
 */
package teldenex.appstore;

import android.content.SharedPreferences;
import android.widget.TextView;

final class DefaultPageFocusRunnable
    implements Runnable
{

    final MainHandler handler;

    DefaultPageFocusRunnable(MainHandler mainhandler)
    {
        super();
        handler = mainhandler;
    }

    @Override
    public final void run()
    {
        // Clamp: with 3 tabs, a defaultPage of 5 becomes 2. With no tabs it becomes -1, which
        // falls into the branch below.
        if(handler.activity.tabViews.size() <= handler.activity.defaultPage)
            handler.activity.defaultPage = handler.activity.tabViews.size() - 1;
        if(handler.activity.defaultPage == -1)
        {
            if(handler.activity.loadedSlugs.contains("kuaibo"))
                handler.activity.defaultPage = 2;
            else
                handler.activity.defaultPage = 1;
            SharedPreferences sharedpreferences = handler.activity.getSharedPreferences("kantvstore", 0);
            int i = 1;
            if(handler.activity.loadedSlugs.contains("kuaibo"))
                i = 2;
            // The fallback points at the tab just after home. MainHandler puts the "kuaibo" tab at
            // 0 and home at 1 when that slug is loaded, and home at 0 otherwise.
            handler.activity.defaultPage = sharedpreferences.getInt("defaultPage", i);
            if(handler.activity.tabViews.size() <= handler.activity.defaultPage)
                handler.activity.defaultPage = handler.activity.tabViews.size() - 1;
        }
        ((TextView)handler.activity.tabViews.get(handler.activity.defaultPage)).requestFocus();
    }
}
