/*
 * Vertical paged list that shows visibleCount (5) adapter views and moves a focus slot,
 * windowPosition, through them, recycling children at slot 2 while more items follow and animating
 * scrollY with a Scroller. Each adapter setter first detaches the old observer, then registers a
 * PageWheelSelectObserver or PageWheelRangeObserver and triggers it with notifyDataSetChanged.
 * reloadItems and reloadFrom clear the children and repopulate through a posted runnable, and
 * scrollPage is the single movement path, needing an adapter already set.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class PageWheelLinearLayout extends LinearLayout {
  static int visibleCount = 5;
  int windowPosition = 0;
  int firstIndex = 0;
  int pageSize = 0;
  BaseAdapter adapter;
  Scroller scroller;
  private DataSetObserver observer;

  public PageWheelLinearLayout(Context context) {
    super(context);
    scroller = new Scroller(context);
  }

  /**
   * Must run while this.adapter still refers to the old adapter, which is why each setter calls it
   * before reassigning.
   */
  private void unregisterObserver() {
    if (this.adapter != null && observer != null) {
      this.adapter.unregisterDataSetObserver(observer);
    }
    observer = null;
  }

  public PageWheelLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new Scroller(context);
    setOrientation(VERTICAL);
  }

  public final int getFirstIndex() {
    return firstIndex;
  }

  public final int getWindowPosition() {
    return windowPosition;
  }

  public final void setAdapter(BaseAdapter adapter) {
    setAdapterAndReset(adapter, false, 0);
  }

  /**
   * Resets the scroll target, the slot and pageSize to 0; addToLast and range are handed to the
   * new observer.
   */
  public final void setAdapterAndReset(BaseAdapter adapter, boolean addToLast, int range) {
    scroller.setFinalY(0);
    windowPosition = 0;
    unregisterObserver();
    this.adapter = adapter;
    pageSize = 0;
    observer = new PageWheelSelectObserver(this , addToLast, range);
    this.adapter.registerDataSetObserver(observer);
    this.adapter.notifyDataSetChanged();
  }
  
  /**
   * Unlike setAdapterAndReset, this keeps the current scroll target and slot and takes pageSize
   * from the argument.
   */
  public final void setAdapterWithPageSize(BaseAdapter adapter, int pageSize,
      int focus0AfterLayout, int focusRight) {
    unregisterObserver();
    this.adapter = adapter;
    this.pageSize = pageSize;
    observer = new PageWheelRangeObserver(this, focusRight, focus0AfterLayout);
    this.adapter.registerDataSetObserver(observer);
    this.adapter.notifyDataSetChanged();
  }
  
  /**
   * Changes only the scroller's target and the slot, then gives focus to the first child if one
   * exists.
   */
  public final void focusFirstItem(){
    scroller.setFinalY(0);
    windowPosition = 0;
    View view = getChildAt(0);
    if(view != null){
      view.setFocusableInTouchMode(true);
      view.setFocusable(true);
      view.requestFocus();
    }
  }

  public final void reloadItems(boolean addToLast, int range) {
    removeAllViews();
    Handler handler = new Handler();
    // The Handler binds to the calling thread's Looper, so the children stay empty until the
    // posted runnable runs.
    handler.post(new PageWheelPopulateRunnable(this, addToLast, range));
  }
  
  public final void reloadFrom(int pos, int focus0AfterLayout) {
    this.removeAllViews();
    Handler handler = new Handler();
    handler.post(new PageWheelScrollRunnable(this, focus0AfterLayout, pos));
  }

  /**
   * direction is ignored; only the sign of y chooses the way through the adapter.
   */
  public final void pageScroll(int direction, int y) {
    scrollPage(0, y, true);
  }

  /**
   * y1 and y2 are the x and y distances handed to the Scroller; only y2 decides direction,
   * positive moving forward through the adapter and zero or negative backward.
   */
  public final void scrollPage(int y1, int y2, boolean focus) {
    if (y2 > 0) {
      // Returns on an empty adapter or at the last item, with firstIndex as the adapter index of
      // the bottom child: slot at the bottom edge, or for short lists the slot equal to
      // firstIndex.
      if (adapter.getCount() == 0 || (firstIndex == adapter.getCount() - 1
          && (windowPosition == visibleCount - 1 || windowPosition == firstIndex))) {
        return;
      }
      if (windowPosition == 2) {
        // Recycling keeps the slot at 2: the top child is dropped and item ++firstIndex appended,
        // then the animation starts y2 short of the current target and runs back to it, so the
        // offset ends unchanged while the one-child shift is animated.
        if (adapter.getCount() > firstIndex + 1) {
          this.removeViewAt(0);
          this.addView(adapter.getView(++firstIndex, null, null),
              visibleCount - 1);
          scroller.startScroll(scroller.getFinalX(), scroller.getFinalY() - y2,
              y1, y2, 1000);
        } else {
          windowPosition++;
          scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), y1,
              y2, 1000);
        }
      } else {
        windowPosition++;
        scroller
            .startScroll(scroller.getFinalX(), scroller.getFinalY(), y1, y2, 1000);
      }
    } else {
      if (windowPosition == 0) {
        return;
      }
      if (windowPosition == 2) {
        // Mirror case: the bottom child is dropped and item firstIndex - 5 inserted at the top;
        // firstIndex 9 with children 5..9 becomes 4..8 and firstIndex 8.
        if (firstIndex > visibleCount - 1) {
          this.removeViewAt(visibleCount - 1);
          this.addView(adapter.getView(firstIndex - visibleCount, null, null), 0);
          firstIndex--;
          scroller.startScroll(scroller.getFinalX(), scroller.getFinalY() - y2,
              y1, y2, 1000);
        } else {
          windowPosition--;
          scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), y1,
              y2, 1000);
        }
      } else {
        windowPosition--;
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), y1, y2, 1000);
      }
    }
    if(focus){
      // Focuses the child at the slot, so the slot must be below the current child count.
      this.getChildAt(windowPosition).requestFocus();
    }
    invalidate();
  }

  /**
   * Changes only the scroll target and the slot; the children are not touched.
   */
  public final void resetScroll() {
    scroller.setFinalY(0);
    windowPosition = 0;
  }

  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    }
    super.computeScroll();
  }
}
