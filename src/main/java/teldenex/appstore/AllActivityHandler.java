/*
 * Drives AllActivity's page wheel and tip image from two messages on the activity's handler.
 * Message 1 is acted on only when its arg1 matches the selected category. If no adapter exists
 * yet, it builds the page wheel for that category; once an adapter exists, it moves the grid
 * selection or the hover image and makes the first child of the neighbouring wheel pages
 * focusable. Message 2 blinks the tip image by alternating fades, reposting itself every 500 ms
 * until pendingIndex reaches 10. Every path reads and writes activity fields directly, so both run
 * on the thread whose Looper this handler was created on.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.AppPageWheelAdapter;

final class AllActivityHandler extends Handler {
    final AllActivity activity;

    AllActivityHandler(AllActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Results for a category that is no longer selected are dropped, so a late load of
                // another category never redraws the wheel.
                if (msg.arg1 == activity.selectedType) {
                    // First message for this category: pageCount is a ceiling division by 12. For
                    // example, 25 apps gives 25 / 12 + 1 = 3 pages and 24 apps gives exactly 2.
                    if (activity.pageAdapter == null) {
                        // 12 apps per page
                        activity.pageCount = (activity.totalApps[activity.selectedType] % 12) == 0 ? activity.totalApps[activity.selectedType] / 12
                                : activity.totalApps[activity.selectedType] / 12 + 1;
                        activity.pageAdapter = new AppPageWheelAdapter(activity, (List) activity.pageLists.get(activity.selectedType),
                                activity, activity, activity, activity, activity.pageCount);
                        activity.allPageWheel.setAdapter(activity.pageAdapter);
                        // The label shows page 1 of the total, e.g. "1/3页" for three pages.
                        activity.pageText.setText("1/" + activity.pageCount + "页");

                        // The blink starts only on a first load that has more than one page, and
                        // message 2 is posted after clearFirstLoad.
                        if (activity.firstLoad && activity.pageCount > 1) {
                            activity.tipImage.setVisibility(View.VISIBLE);
                            AllActivity.clearFirstLoad(activity);
                            activity.handler.sendEmptyMessage(2);
                        }

                        // With 0 or 1 page, where an empty category gives 0, any queued blink
                        // steps are removed and the tip is hidden.
                        if (activity.pageCount <= 1) {
                            activity.handler.removeMessages(2);
                            activity.tipImage.clearAnimation();
                            activity.tipImage.setVisibility(View.GONE);
                        }
                        // Leaving here means the selection handling below runs only on later
                        // messages, once the adapter exists.
                        break;
                    }

                    activity.allPageWheel.setWheelPosition((int) DisplayUtil.scaleHeight(activity.getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
                    try {
                        // The target position comes from the last grid's selected item, the
                        // current page and the category total, passed to
                        // AllActivity.clampSelection.
                        int position = AllActivity.clampSelection(activity.lastGrid.getSelectedItemPosition(), activity.currentPage, activity.totalApps[activity.selectedType]);
                        // A differing selection that is not forced is just set; otherwise the
                        // hover image is animated onto the already selected view.
                        if (activity.currentGrid.getSelectedItemPosition() != position && !activity.forceSelect) {
                            activity.currentGrid.setSelection(position);
                        } else {
                            View view = activity.currentGrid.getSelectedView();
                            float nowX = 0;
                            float nowY = 0;
                            // With no earlier selected view, the animation starts from (0, 0).
                            if (activity.lastSelectedView != null) {
                                nowX = activity.lastSelectedView.getX();
                                nowY = activity.lastSelectedView.getY();
                            }

                            TranslateAnimation anim = new TranslateAnimation(nowX, view.getX(), nowY, view.getY());
                            // fillAfter keeps the hover image at the target after the 300 ms move
                            // ends.
                            anim.setFillAfter(true);
                            anim.setDuration(300);
                            activity.hoverImage.startAnimation(anim);

                            // Remembered so the next move starts from this view's position.
                            activity.lastSelectedView = view;
                        }
                    } catch (Exception e) {
                    }
                    // Runs after either branch, so a forced selection applies to one message only.
                    AllActivity.clearForceSelect(activity);
                    int currentIndex = activity.pageWheel.getWindowPosition();
                    // The guard keeps window position 0 from asking for child -1.
                    if (currentIndex > 0) {
                        ViewGroup last = (ViewGroup) activity.pageWheel.getChildAt(currentIndex - 1);
                        if (last != null) {
                            last.getChildAt(0).setFocusable(true);
                        }
                    }
                    // ViewGroup.getChildAt returns null past the last child, and the catch also
                    // drops any other failure here.
                    try {
                        ViewGroup next = (ViewGroup) activity.pageWheel.getChildAt(currentIndex + 1);
                        if (next != null) {
                            next.getChildAt(0).setFocusable(true);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 2:
                AlphaAnimation alpha = null;
                // An even pendingIndex fades out and an odd one fades in. Ten 500 ms steps make
                // five out-in cycles, about 5 seconds.
                if (activity.pendingIndex % 2 == 0) {
                    alpha = new AlphaAnimation(1f, 0f);
                } else {
                    alpha = new AlphaAnimation(0f, 1f);
                }
                alpha.setFillAfter(true);
                alpha.setDuration(500);
                activity.tipImage.startAnimation(alpha);
                activity.pendingIndex++;
                // Reposting stops at 10. pendingIndex is not reset here, so a later message 2 runs
                // one step and stops.
                if (activity.pendingIndex < 10) {
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(2), 500);
                }
                break;
        }
    }
}
