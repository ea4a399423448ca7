package teldenex.appstore;

import android.view.View;

/** The back arrow closes the game rank screen. */
final class BackClickListener2 implements View.OnClickListener {
	final GameRankActivity activity;

	BackClickListener2(GameRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
