/*
 * A vertical LinearLayout that shows WheelAdapter pages as children and scrolls between them one
 * step at a time with a Scroller. moveSelection shifts currentIndex, appends the next page as the
 * selection nears the loaded end, focuses the selected child and starts a 600 ms scroll.
 * computeScroll then drives that scroll frame by frame. setAdapter and reload hand population to a
 * data observer and a posted runnable.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class WheelLinearLayout extends LinearLayout {
    private int currentIndex = 0;
    private Scroller scroller = null;
    WheelAdapter adapter = null;
    int loadedCount = 0;
    /**
     * Half of this, 3, is how many loaded pages stay ahead of the selection before another is
     * appended, and it matches the centre index used by resetToCenter.
     */
    static int visibleCount = 7;
    private DataSetObserver observer = null;

    public WheelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new Scroller(context);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public WheelLinearLayout(Context context) {
        super(context);
        // Unlike the attribute constructor, this one keeps LinearLayout's default horizontal
        // orientation.
        this.scroller = new Scroller(context);
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Puts the selection on child 3, the middle of seven visible pages, and focuses that child
     * when it exists.
     */
    public final void resetToCenter() {
        this.scroller.setFinalY(0);
        currentIndex = 3;
        View centerChild = getChildAt(3);
        if (centerChild != null) {
            centerChild.requestFocus();
        }
    }

    public final void setAdapter(WheelAdapter adapter) {
        // Unregisters the observer from any previous adapter, registers a new one and notifies at
        // once so the layout populates.
        if (this.adapter != null && this.observer != null) {
            this.adapter.unregisterDataSetObserver(this.observer);
        }
        this.adapter = adapter;
        this.observer = new WheelDataObserver2(this);
        this.adapter.registerDataSetObserver(this.observer);
        adapter.notifyDataSetChanged();

    }

    public final void resetScroll() {
        this.scroller.setFinalY(0);
    }

    public final void reload() {
        // Children are cleared now and refilled on a later pass of this thread's message loop.
        this.removeAllViews();
        (new Handler()).post(new WheelPopulateRunnable(this));
    }

    /**
     * @param offset 滑动偏移量，正为下移，负为上移
     */
    public final void moveSelection(int offset) {
        if (offset > 0) { // move down  下移

            // Stops at the last loaded page.
            if (currentIndex == this.loadedCount) {
                return;
            }

            // 循环模式下已到末项则不操作
            if (this.adapter.circular) {
                if (this.currentIndex >= this.adapter.endIndex) {
                    return;
                }
            }
            // 缓加载
            if (this.currentIndex == (this.loadedCount - 1 - this.visibleCount / 2)) {
                if (this.loadedCount < this.adapter.getCount() - 1) {

                    this.loadedCount++;

                    View child = this.adapter.getView(this.loadedCount, null, null);
                    ((ViewGroup) child).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    this.addView(child, this.loadedCount);
                }
            }

            currentIndex++;

        } else { // move up 上移

            // 循环，如果已经是最上方的则不操作
            if (this.adapter.circular) {
                if (this.currentIndex <= this.adapter.startIndex) {
                    return;
                }
            }

            if (currentIndex == 0) {
                return;
            }

            currentIndex--;

        }
        // 焦点处理
        this.getChildAt(this.currentIndex).requestFocus();
        // 移动
        this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), 0, offset, 600);
        this.invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroll runs, each frame applies the current offset and requests another frame.
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }

        super.computeScroll();
    }
}
