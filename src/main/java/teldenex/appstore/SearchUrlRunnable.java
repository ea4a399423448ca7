package teldenex.appstore;

import android.net.Uri;

import teldenex.appstore.util.Md5Util;

/**
 * Builds the search URL from the current keyword and starts the request; its results go to the
 * activity's handler.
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
                + Uri.encode(this.activity.queryString) + "&code="
                + Md5Util.md5(this.activity.queryString + "SEARCH_SALT_PLACEHOLDER");
        VideoSearchActivity.loadSearchResult(this.activity, this.activity.searchUrl,
                this.activity.searchSeq);
    }
}
