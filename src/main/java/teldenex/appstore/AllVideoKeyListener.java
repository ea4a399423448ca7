package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

/** RIGHT on a type tab moves the focus into the type's pages. */
final class AllVideoKeyListener implements View.OnKeyListener {

    final AllVideoActivity activity;

    AllVideoKeyListener(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int key, KeyEvent event) {
        if (key == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.activity.moveFocusToGrid();
            return true;
        }
        return false;
    }
}
