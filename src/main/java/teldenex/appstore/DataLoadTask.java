package teldenex.appstore;

import org.json.JSONException;

/**
 * The game page's load thread: parses the page data. A JSON failure is printed, and nothing else
 * happens.
 */
final class DataLoadTask implements Runnable {
    final GamePageView page;

    DataLoadTask(GamePageView page) {
        this.page = page;
    }

    @Override
    public final void run() {
        try {
            GamePageView.parseData(page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
