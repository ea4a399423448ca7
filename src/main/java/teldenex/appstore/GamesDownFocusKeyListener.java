package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

final class GamesDownFocusKeyListener
    implements android.view.View.OnKeyListener
{

    final MainHandler handler;

    GamesDownFocusKeyListener(MainHandler mainhandler)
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
            handler.activity.gameTab.setNextFocusDownId(handler.activity.gamesPage.getInitialFocusView().getId());
        return false;
    }
}
