package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

/**
 * The last related app keeps Down, as the first one keeps Up, so that focus stays in the list.
 */
final class AboutLastItemKeyListener implements View.OnKeyListener {
	final DetailAboutAdapter adapter;

	AboutLastItemKeyListener(final DetailAboutAdapter detailAboutAdapter) {
		adapter = detailAboutAdapter;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
	}
}
