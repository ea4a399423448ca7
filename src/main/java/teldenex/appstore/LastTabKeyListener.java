package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

/** The last tab of the row: RIGHT leads nowhere from it, so the key is kept and the focus stays on the tab. */
final class LastTabKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    LastTabKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
