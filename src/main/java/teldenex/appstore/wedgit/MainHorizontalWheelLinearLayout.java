/*
 * Horizontal strip of screen-wide views that scrolls toward an index with a Scroller animation;
 * currentIndex records the target and computeScroll applies each frame.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;

import teldenex.appstore.util.DisplayUtil;

/**
 * LinearLayout水平方向的控件
 * 
 */
public class MainHorizontalWheelLinearLayout extends LinearLayout {

  private Scroller scroller;
  private int currentIndex = 0;

  public MainHorizontalWheelLinearLayout(Context context) {
    super(context);
    scroller = new Scroller(context);
  }

  public MainHorizontalWheelLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new Scroller(context);
    setOrientation(HORIZONTAL);
  }

  public final void setItems(ArrayList<View> views) {
    removeAllViews();
    for (int i = 0; i < views.size(); i++) {
      // Each item is exactly the screen width, so when x is the screen width one step of x in
      // slideToIndex moves one item.
      addView(views.get(i), new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
    }
  }

  /**
   * The distance is the index difference times x: from 1 to 3 with x = 1920 it is 3840 px, from 3
   * to 1 with x = -1920 it is -3840 px. The sign of x picks the branch, and the only guard is at
   * the last or first child; each scroll starts from the previous target, so calls chain.
   */
  public final void slideToIndex(int x, int index, int duration) {
    if (x > 0) {
      if (currentIndex == this.getChildCount() -1) {
        return;
      }
      scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), (index - currentIndex) * x, 0, duration);
      currentIndex = index;
    } else {
      if (currentIndex == 0) {
        return;
      }
      scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), (currentIndex - index) * x, 0, duration);
      currentIndex = index;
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
