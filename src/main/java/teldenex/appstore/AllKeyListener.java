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
        // Only DPAD_RIGHT (22) on ACTION_DOWN (0) is consumed. Key-up and all other keys return
        // false and pass on.
        boolean handled = false;
        // right key pressed
        if (key == 22 && event.getAction() == 0) {
            this.activity.enterGrid();
            handled = true;
        }
        return handled;
    }
}
