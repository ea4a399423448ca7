package teldenex.appstore;

import teldenex.appstore.util.Md5Util;

/**
 * Builds the search URL from the current keyword and starts the request, with results going to
 * resultHandler.
 */
final class SearchUrlRunnable implements Runnable {

    final VideoSearchActivity activity;

    SearchUrlRunnable(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The code value is the MD5 of the keyword followed by a fixed suffix.
        this.activity.searchUrl = "http://catalog.example/api/video/search?ver=76&keyword="
                + this.activity.keyword + "&code="
                + Md5Util.md5(this.activity.keyword + "SEARCH_SALT_PLACEHOLDER");
        VideoSearchActivity.startSearch(this.activity, this.activity.searchUrl,
                this.activity.resultHandler);
    }
}
