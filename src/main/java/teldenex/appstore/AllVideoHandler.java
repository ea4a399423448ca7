/*
 * Drives the video grid's UI on the main thread through two message kinds. Message 1 carries a
 * type in arg1 and is acted on only while that type is still selected. With no wheel adapter it
 * computes the page count, builds the adapter and page label, and may start the tip blink. With an
 * adapter already in place it restores the grid selection and hover, then opens focus on the
 * neighbouring pages. Message 2 fades the tip image in or out and reposts itself, counting with
 * the activity's pendingIndex.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.WheelPagerAdapter;

final class AllVideoHandler extends Handler {

    final AllVideoActivity activity;

    AllVideoHandler(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A message whose arg1 no longer matches selectedType comes from an earlier type
                // choice and does nothing.
                if (msg.arg1 == this.activity.selectedType) {
                    // The reload task clears wheelAdapter, so a null here means a rebuild. The
                    // page count is the ceiling of total/12: 25 videos give 3 pages, 24 give 2 and
                    // 0 give 0.
                    if (this.activity.wheelAdapter == null) {
                        // 12 videos per page
                        this.activity.pageCount = this.activity.videoTotals[this.activity.selectedType] % 12 != 0 ?
                                (this.activity.videoTotals[this.activity.selectedType] / 12) + 1 :
                                this.activity.videoTotals[this.activity.selectedType] / 12;
                        this.activity.wheelAdapter = new WheelPagerAdapter(
                                this.activity, this.activity.currentPage, this.activity, this.activity, this.activity, this.activity,
                                this.activity.pageCount);
                        this.activity.wheelLayout.setAdapter(
                                this.activity.wheelAdapter);
                        if (this.activity.pageCount == 0) {
                            // A zero page count shows 0/0 rather than 1/0.
                            this.activity.pageNumberText.setText("0/0页");
                        } else {
                            this.activity.pageNumberText.setText("1/" + this.activity.pageCount + "页");
                        }
                        // The tip shows and blinks only on the first run with more
                        // than one page. Message 2 starts the blink loop.
                        if (this.activity.firstRun && this.activity.pageCount > 1) {
                            this.activity.tipImage.setVisibility(View.VISIBLE);
                            AllVideoActivity.clearFirstRun(this.activity);
                            this.activity.handler.sendEmptyMessage(2);
                        }
                        // With one page or none, any pending blink is cancelled and the tip is
                        // hidden.
                        if (this.activity.pageCount <= 1) {
                            // Removing pending message 2 stops the blink loop, even one started by
                            // an earlier load.
                            this.activity.handler.removeMessages(2);
                            this.activity.tipImage.clearAnimation();
                            this.activity.tipImage.setVisibility(View.GONE);
                        }
                    } else {
                        // When the adapter already exists, nothing is rebuilt: the wheel is moved
                        // to the scaled page-wheel height and the selection is restored.
                        this.activity.wheelLayout.setWheelPosition((int) DisplayUtil
                                .scaleHeight(this.activity.getResources()
                                        .getDimensionPixelSize(R.dimen.all_page_wheel_height)));
                        try {
                            // The target cell is worked out from the previous grid's selection,
                            // the current page index and the type's total. Any exception in this
                            // block, such as a null grid or selected view, is caught and ignored,
                            // so the steps after it still run.
                            int toSelect = AllVideoActivity.computeGridIndex(
                                    this.activity.previousGrid.getSelectedItemPosition(),
                                    this.activity.currentPageIndex, this.activity.videoTotals[this.activity.selectedType]);
                            // If the grid is not on the target cell and skipNextSelection is off,
                            // setSelection moves it. Otherwise the hover slides over 300 ms from
                            // the last focused view to the selected cell, starting from 0,0 when
                            // no view was focused yet.
                            if (this.activity.currentGrid.getSelectedItemPosition() != toSelect
                                    && !this.activity.skipNextSelection) {
                                this.activity.currentGrid.setSelection(toSelect);
                            } else {
                                View selected = this.activity.currentGrid
                                        .getSelectedView();
                                float fromX = this.activity.lastFocusedView == null ? 0 : this.activity.lastFocusedView.getX();
                                TranslateAnimation anim = new TranslateAnimation(fromX,
                                        selected.getX(), this.activity.lastFocusedView == null ? 0 : this.activity.lastFocusedView.getY(),
                                        selected.getY());
                                anim.setFillAfter(true);
                                anim.setDuration(300);
                                this.activity.hoverImage.startAnimation(anim);
                                this.activity.lastFocusedView = selected;
                            }
                        } catch (Exception e) {
                        }
                        // This runs after the selection step whichever branch was taken, including
                        // when that step threw.
                        AllVideoActivity.clearSkipNextSelection(this.activity);
                        // make the neighbouring pages focusable
                        int pos = this.activity.pageWheel.getWindowPosition();
                        // The pos > 0 guard keeps the index from going below zero on the first
                        // page. The next-page lookup has no such guard, so it relies on the null
                        // check and the try block.
                        if (pos > 0) {
                            ViewGroup group = (ViewGroup) this.activity.pageWheel.getChildAt(pos - 1);
                            if (group != null) {
                                // Only the first child of each neighbouring page becomes
                                // focusable.
                                group.getChildAt(0).setFocusable(true);
                            }
                        }
                        try {
                            ViewGroup group = (ViewGroup) this.activity.pageWheel.getChildAt(pos + 1);
                            if (group != null) {
                                group.getChildAt(0).setFocusable(true);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case 2:
                // blink the page tip
                AlphaAnimation fade;
                // Even counts fade the tip out and odd counts fade it in, so it alternates every
                // 500 ms; fill-after holds each end state.
                if (this.activity.pendingIndex % 2 == 0) {
                    fade = new AlphaAnimation(1.0f, 0.0f);
                } else {
                    fade = new AlphaAnimation(0.0f, 1.0f);
                }
                fade.setFillAfter(true);
                fade.setDuration(500);
                this.activity.tipImage.startAnimation(fade);
                AllVideoActivity allVideoActivity = this.activity;
                int i = allVideoActivity.pendingIndex;
                allVideoActivity.pendingIndex = i + 1;
                // The test uses the value from before the increment. Starting at 0, fades run for
                // indices 0 through 9, ten in all, and index 9 fades in, so the tip ends visible.
                if (i < 9) {
                    this.activity.handler.sendMessageDelayed(this.activity.handler.obtainMessage(2), 500);
                    break;
                }
                break;
        }
    }
}
