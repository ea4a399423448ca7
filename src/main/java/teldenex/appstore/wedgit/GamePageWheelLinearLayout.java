/*
 * Horizontal pager holding one inflated child that is pageCount page widths wide; scrollToPage
 * moves one page left or right with a Scroller and computeScroll applies each animation frame.
 * currentPage stays within 0 to pageCount - 1, and a request past either end only redraws.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pelvania.store.R;
import com.pelvania.store.StyleableAttrs;

import teldenex.appstore.listener.WheelListener;
import teldenex.appstore.util.DisplayUtil;

/**
 * LinearLayout水平方向分页滚动的控件
 * 
 */
public class GamePageWheelLinearLayout extends LinearLayout {

  private int currentPage = 0;
  private int pageCount = 2;
  private Scroller scroller;
  private WheelListener pageChangeListener;

  public GamePageWheelLinearLayout(Context context) {
    super(context);
    scroller = new Scroller(context);
  }

  /**
   * Both constructors create the scroller. The single child is pageCount page widths wide.
   * Attribute 0 is its layout, attribute 1 the page count (default 2).
   */
  public GamePageWheelLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new Scroller(context);
    setOrientation(HORIZONTAL);
    TypedArray tArray = context.obtainStyledAttributes(attrs,
        StyleableAttrs.attrsSet5);
    int game_page_resource = tArray.getResourceId(0, R.layout.game_page_linear);
    pageCount = tArray.getInt(1, 2);
    tArray.recycle();
    LayoutInflater inflater = LayoutInflater.from(context);
    // The child is inflated without a parent, so its size comes from these LayoutParams: the
    // game_page_width dimension times pageCount, scaled by DisplayUtil, at full height.
    addView(inflater.inflate(game_page_resource, null), new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.game_page_width) * pageCount), LinearLayout.LayoutParams.MATCH_PARENT));
  }

  /**
   * 获取当前控件的滑动页数
   */
  public final int getCurrentPage() {
    return currentPage;
  }

  public final void scrollToPage(int x, int y) {
    // Each accepted call starts from the scroller's final position, so a call made mid-animation
    // extends its target instead of restarting from the current frame. x is one page's pixel
    // distance and its sign picks the direction; with pageCount 2, x > 0 at page 1 changes
    // nothing.
    if (x > 0 && currentPage + 1 < pageCount) {
      currentPage++;
      scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, y, 600);
      if (pageChangeListener != null){
        // 监听器在此不接收通知
      }
    } else if (x < 0 && currentPage > 0) {
      currentPage--;
      scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), x, y, 600);
      if (pageChangeListener != null){
        // 监听器在此不接收通知
      }
    }
    invalidate();
  }
  
  public final void setPageChangeListener(WheelListener pageChangeListener){
    this.pageChangeListener = pageChangeListener;
  }

  @Override
  public void computeScroll() {
    // Advances the animation each frame and keeps redrawing until the scroller finishes.
    if (scroller.computeScrollOffset()) {
      this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    }
    super.computeScroll();
  }
}
