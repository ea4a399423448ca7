/*
 * Adds the first adapter views to the wheel, up to visibleCount, and sets firstIndex to the last
 * index added. Example: 10 items with visibleCount 5 give views 0-4 and firstIndex 4; 0 items add
 * nothing and leave firstIndex unchanged.
 */
package teldenex.appstore.wedgit;

import android.view.View;

final class WheelPopulateTask implements Runnable {

    final HorizontalWheelLinearLayout wheel;

    WheelPopulateTask(HorizontalWheelLinearLayout linearlayout) {
        super();
        wheel = linearlayout;
    }

    public final void run() {
        int j = wheel.adapter.getCount();
        int len = j <= HorizontalWheelLinearLayout.visibleCount ? j : HorizontalWheelLinearLayout.visibleCount;
        for (int i = 0; i < len; i++) {
            View child = wheel.adapter.getView(i, null, null);
            wheel.addView(child, i);
            wheel.firstIndex = len - 1;
        }
    }
}
