package teldenex.appstore;

import com.pelvania.store.R;

/** The newest games, shown as the newest apps are. */
public class GameNewestActivity extends NewestActivity {

	@Override
	String listSlug() {
		return "game_newest";
	}

	@Override
	int titleId() {
		return R.string.newest_game;
	}
}
