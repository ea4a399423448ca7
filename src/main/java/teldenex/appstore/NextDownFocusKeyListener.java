package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

final class NextDownFocusKeyListener
    implements android.view.View.OnKeyListener
{

    final MainHandler handler;

    NextDownFocusKeyListener(MainHandler mainhandler)
    {
        super();
        handler = mainhandler;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // The target id is re-read on each press,
        // and returning false lets normal focus search use it.
        if(i == KeyEvent.KEYCODE_DPAD_DOWN && keyevent.getAction() == KeyEvent.ACTION_DOWN)
            handler.activity.homeTab.setNextFocusDownId(handler.activity.recommendPage.getDefaultFocusView().getId());
        return false;
    }
}
