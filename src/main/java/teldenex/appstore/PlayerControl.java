package teldenex.appstore;

import org.json.JSONException;

/**
 * The home page's load thread: parses the page data. A JSON failure is printed, and nothing else
 * happens.
 */
final class PlayerControl implements Runnable {
    final HomePageLayout page;

    PlayerControl(HomePageLayout page) {
        this.page = page;
    }

    @Override
    public final void run() {
        try {
            HomePageLayout.parseData(page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
