package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

final class AllKeyListener implements View.OnKeyListener {

    final AllActivity activity;

    AllKeyListener(AllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int key, KeyEvent event) {
        // Only DPAD_RIGHT on ACTION_DOWN is consumed. Key-up and all other keys return
        // false and pass on.
        boolean handled = false;
        // right key pressed
        if (key == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.activity.enterGrid();
            handled = true;
        }
        return handled;
    }
}
