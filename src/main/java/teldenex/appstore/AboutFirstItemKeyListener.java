/*
 * Key listener for the first related-app card that consumes every D-pad up event, both press and
 * release. Other keys return false and get default handling.
 */
package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

/**
 * 相关推荐首部
 */
final class AboutFirstItemKeyListener implements View.OnKeyListener {
    /**
     * 持有外部类
     */
    final DetailAboutAdapter adapter;

    /**
     * 构造
     *
     * @param detailAboutAdapter
     *            相关推荐包裹
     */
    AboutFirstItemKeyListener(final DetailAboutAdapter detailAboutAdapter) {
        adapter = detailAboutAdapter;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Returning true stops the focus search upward, so up never moves focus off the first
        // card.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }
        return false;
    }
}
