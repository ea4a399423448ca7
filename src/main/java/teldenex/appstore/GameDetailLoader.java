package teldenex.appstore;

/** Loads the game's detail off the main thread. */
final class GameDetailLoader implements Runnable {
	final GameDetailActivity activity;

	GameDetailLoader(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadGameInfo();
	}
}
