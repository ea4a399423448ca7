/*
 * Closes the video activity by finishing it on any click; the clicked view itself is not used.
 */
package teldenex.appstore;

import android.view.View;

final class AllVideoCloseListener implements View.OnClickListener {

    final AllVideoActivity activity;

    AllVideoCloseListener(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
