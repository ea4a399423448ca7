/*
 * Horizontal carousel that keeps visibleCount (5) adapter views as children and moves a focus
 * slot, windowPosition, across them with a Scroller animation. While more items exist, reaching
 * slot 2 recycles children instead of moving the slot: one child is removed at one end and the
 * next adapter view inserted at the other. setAdapter resets the scroll and attaches a
 * WheelDataObserver, and reload repopulates on a later message.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * LinearLayout水平控件
 * 
 */
public class HorizontalWheelLinearLayout extends LinearLayout {

  static int visibleCount = 5;
  private int windowPosition = 0;
  int firstIndex = 0;
  BaseAdapter adapter;
  private Scroller scroller;
  private int anchorIndex = 0;
  private WheelDataObserver dataObserver;

  public HorizontalWheelLinearLayout(Context context) {
    super(context);
    scroller = new Scroller(context);
    setOrientation(HORIZONTAL);
  }

  public HorizontalWheelLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new Scroller(context);
    setOrientation(HORIZONTAL);
  }

  public final int getWindowPosition() {
    return windowPosition;
  }

  /**
   * Resets the scroll target and slot, moves the observer from any previous adapter to this one,
   * and calls notifyDataSetChanged so the new observer is invoked at once; the adapter must not be
   * null.
   */
  public final void setAdapter(BaseAdapter adapter) {
    scroller.setFinalX(0);
    windowPosition = 0;
    if (this.adapter != null && dataObserver != null) {
      this.adapter.unregisterDataSetObserver(dataObserver);
    }
    this.adapter = adapter;
    anchorIndex = 0;
    dataObserver = new WheelDataObserver(this);
    this.adapter.registerDataSetObserver(dataObserver);
    this.adapter.notifyDataSetChanged();
  }

  public final void reload() {
    this.removeAllViews();
    Handler handler = new Handler();
    // new Handler() binds to the calling thread's Looper, so the layout stays empty until
    // WheelPopulateTask runs on a later pass of that loop.
    handler.post(new WheelPopulateTask(this));
  }

  /**
   * In slide, firstIndex is the adapter index of the rightmost child: appends use ++firstIndex and
   * prepends use firstIndex - visibleCount. Positive x moves right; zero or negative moves left.
   */
  public final void slide(int x) {
    if (x > 0) {
      // Stops at the last item: the slot is at the right edge or, for short lists, the slot equals
      // firstIndex, e.g. 3 items with firstIndex 2 and slot 2.
      if (firstIndex == adapter.getCount() - 1
          && (windowPosition == visibleCount - 1 || windowPosition == firstIndex)) {
        return;
      }
      if (windowPosition == 2) {
        // Recycling keeps the slot at 2: the leftmost child is dropped and the next item appended,
        // and setFinalX pulls the target back by x so the offset ends where it started, matching
        // the one-child shift.
        if (adapter.getCount() > firstIndex + 1) {
          scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, 0, 1200);
          this.removeViewAt(0);
          this.addView(adapter.getView(++firstIndex, null, null), visibleCount - 1);
          scroller.setFinalX(scroller.getFinalX() - x);
        } else {
          windowPosition++;
          scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, 0, 600);
        }
      } else {
        windowPosition++;
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, 0, 600);
      }
    } else {
      if (windowPosition == 0) {
        return;
      }
      if (windowPosition == 2) {
        // Example: firstIndex 7 with children 3..7; sliding left drops item 7, inserts item 2 at
        // the front and leaves firstIndex 6. At firstIndex 4 or less the slot moves instead.
        if (firstIndex > visibleCount - 1) {
          scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, 0, 1200);
          this.removeViewAt(visibleCount - 1);
          this.addView(adapter.getView(firstIndex - visibleCount, null, null), 0);
          scroller.setFinalX(scroller.getFinalX() - x);
          firstIndex--;
        } else {
          windowPosition--;
          scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, 0, 600);
        }
      } else {
        windowPosition--;
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, 0, 600);
      }
    }
    invalidate();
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
