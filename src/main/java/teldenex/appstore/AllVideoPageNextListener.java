/*
 * On a click, notifies the wheel layout's listener and then moves the page counter one page
 * forward. The index stops at pageCount - 1, and the label shows it counting from one: with 3
 * pages, going from index 0 sets index 1 and shows 2/3页.
 */
package teldenex.appstore;

import android.view.View;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.LoadTextView;

final class AllVideoPageNextListener implements View.OnClickListener {

    final AllVideoActivity activity;

    AllVideoPageNextListener(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DisplayUtil.scaleWidth(this.activity.getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height));
        this.activity.wheelLayout.notifyListener();
        // On the last page the click does nothing beyond the notify call.
        if (this.activity.currentPageIndex < this.activity.pageCount - 1) {
            if (this.activity.pageCount == 0) {
                this.activity.pageNumberText.setText("0/0页");
                return;
            }
            LoadTextView loadTextView = this.activity.pageNumberText;
            AllVideoActivity allVideoActivity = this.activity;
            int i = allVideoActivity.currentPageIndex + 1;
            allVideoActivity.currentPageIndex = i;
            loadTextView.setText(String.valueOf(i + 1) + "/" + this.activity.pageCount + "页");
        }
    }
}
