package teldenex.appstore;

import org.json.JSONException;

/**
 * The education page's load thread: parses the page data. A JSON failure is printed, and nothing
 * else happens.
 */
final class LoadDataTask implements Runnable {
    final EducationPage page;

    LoadDataTask(EducationPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        try {
            EducationPage.parseItems(page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
