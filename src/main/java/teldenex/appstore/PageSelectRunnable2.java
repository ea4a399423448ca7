/*
 * Switches the main screen to the page at position. Page 0 shows the left bar, hides the bottom
 * bar and sets currentPage to 2. It also makes the bottom tools, kuaibo and recommend items
 * unfocusable; any other page reverses those settings. It then slides to the page, focuses its
 * title and recolours the tab labels. Last it moves indicatorX and calls owner.onPrepare and
 * homePage.release.
 */
package teldenex.appstore;

import android.view.View;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.PlayerLayout;

final class PageSelectRunnable2 implements Runnable {
    final PageCallbackImpl owner;
    private final Integer position;

    PageSelectRunnable2(PageCallbackImpl a, Integer b) {
        this.owner = a;
        this.position = b;
     }

    @Override
    public final void run() {

        // position is an Integer and is unboxed for the comparison.
        if (position == 0) {
            owner.activity.bottomBar.setVisibility(View.GONE);
            owner.activity.leftBar.setVisibility(View.VISIBLE);
            // Only page 0 sets currentPage; other pages leave its value as it was.
            MainActivity.currentPage = 2;
            MainActivity.setBottomToolsFocusable(owner.activity, false);
            owner.activity.kuaiboPage.setAllFocusable(false);
            owner.activity.recommendPage.setItemsFocusable(false);
        } else {
            owner.activity.bottomBar.setVisibility(View.VISIBLE);
            owner.activity.leftBar.setVisibility(View.GONE);

            MainActivity.setBottomToolsFocusable(owner.activity, true);

            owner.activity.kuaiboPage.setAllFocusable(true);
            owner.activity.recommendPage.setItemsFocusable(true);
        }

        // Slides by one screen width over 300 ms.
        owner.activity.mainPage.slideToIndex(DisplayUtil.getScreenWidth(), position, 300);
        // A page without a title view gets no focus request.
        if(((PlayerLayout) owner.activity.pageViews.get(position)).getTitleView()!=null) {
            ((PlayerLayout) owner.activity.pageViews.get(position)).getTitleView().requestFocus();
        }

        ((TextView) owner.activity.tabViews.get(owner.activity.selectedIndex-1)).setTextColor(owner.activity.getResources().getColor(R.color.bargray));
        ((TextView) owner.activity.tabViews.get(position)).setTextColor(owner.activity.getResources().getColor(R.color.white));

        // move the tab indicator under the selected tab
        switch(position) {
            // Page 0 sits at 40, then each page is 200 further from 290. For example, page 3 gives
            // 690; positions above 6 keep the old indicatorX.
            case 0:
                owner.activity.indicatorX = DisplayUtil.scaleWidth(40);
                break;
            case 1:
                owner.activity.indicatorX = DisplayUtil.scaleWidth(290);
                break;
            case 2:
                owner.activity.indicatorX = DisplayUtil.scaleWidth(490);
                break;
            case 3:
                owner.activity.indicatorX = DisplayUtil.scaleWidth(690);
                break;
            case 4:
                owner.activity.indicatorX = DisplayUtil.scaleWidth(890);
                break;
            case 5:
                owner.activity.indicatorX = DisplayUtil.scaleWidth(1090);
                break;
            case 6:
                owner.activity.indicatorX = DisplayUtil.scaleWidth(1290);
                break;
        }

        // onPrepare runs after the indicator has moved, then the home page is released.
        owner.onPrepare();
        owner.activity.homePage.release();
    }
}
