/*
 * Passes each top tab's focus gain or loss, with its view, to the activity's onTopTabFocus.
 * MainHandler installs it once all tabs exist.
 */
package teldenex.appstore;

import android.view.View;

final class TabFocusChangeListener
    implements android.view.View.OnFocusChangeListener
{

    final MainHandler handler;

    TabFocusChangeListener(MainHandler mainhandler)
    {
        super();
        handler = mainhandler;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        handler.activity.onTopTabFocus(view, flag);
    }
}
