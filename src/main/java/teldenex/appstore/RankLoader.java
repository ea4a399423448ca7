package teldenex.appstore;

/** Loads the game rank lists off the main thread. */
final class RankLoader implements Runnable {
	final GameRankActivity activity;

	RankLoader(GameRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		GameRankActivity.loadRankData(activity);
	}
}
