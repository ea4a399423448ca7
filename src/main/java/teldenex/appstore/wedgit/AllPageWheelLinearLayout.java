/*
 * Horizontal container that inflates the all_page_linear layout and holds a left panel, a paging
 * wheel and an arrow toggle. scrollByOffset slides all the content one page either way with a 600
 * ms Scroller animation, which computeScroll advances frame by frame. On each slide it flips the
 * arrow image, its tag and the label beside it. setWheelPosition fills in or refreshes the wheel's
 * visible pages from the wheel's adapter before scrolling the wheel. notifyListener reports the
 * wheel's first index and needs setPageListener called first.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.listener.WheelListener;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.LoadLinearLayout;
import teldenex.appstore.view.RobustImageView;

public class AllPageWheelLinearLayout extends LinearLayout {

    // 当前所在页
    private int currentPage = 0;

    // 滑动轮子
    private PageWheelLinearLayout wheel;

    /**
     * Receives the views passed to addLeftView.
     */
    private LoadLinearLayout leftPanel;

    // 待设置的箭头图片
    private RobustImageView arrow;

    // 翻页动画
    private Scroller scroller;

    // 当前页的总页数
    private int pageCount = 2;

    /**
     * Stays null until setPageListener is called; notifyListener dereferences it.
     */
    private PageChangeListener pageListener;

    private WheelListener listener;

    private Context context;

    /**
     * Inflates nothing, so wheel, arrow, leftPanel and scroller stay null and most methods would
     * fail.
     */
    public AllPageWheelLinearLayout(Context context) {
        super(context);
    }

    public AllPageWheelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(context);
        
        setOrientation(HORIZONTAL);
        View all_page_linear = LayoutInflater.from(context).inflate(
                R.layout.all_page_linear, null);
        // The width is a fixed 2248 units, scaled. The height is a dimension resource already in
        // pixels, and it is scaled again.
        LinearLayout.LayoutParams allPageLayoutParams = new LinearLayout.LayoutParams(
                (int) DisplayUtil.scaleWidth(2248),
                (int) DisplayUtil.scaleHeight(this.context.getResources()
                        .getDimensionPixelSize(R.dimen.all_page_left_height)));
        addView(all_page_linear, allPageLayoutParams);

        // 初始化滑动轮子
        wheel = (PageWheelLinearLayout) all_page_linear
                .findViewById(R.id.all_page_linear_right_wheel);

        // 初始化箭头
        arrow = (RobustImageView) all_page_linear
                .findViewById(R.id.all_page_linear_arrow);
        // The tag mirrors the arrow's current drawable id; scrollByOffset keeps the two in step.
        arrow.setTag(R.drawable.all_page_linear_right_arrow);
        arrow.setOnClickListener(new AllPageArrowClickListener(this));

        // 初始化轮子的左布局
        leftPanel = (LoadLinearLayout) all_page_linear
                .findViewById(R.id.all_page_linear_left);

    }

    public final void setPageListener(PageChangeListener listener) {
        pageListener = listener;
    }

    public final void setAdapter(BaseAdapter adapter) {
        wheel.setAdapter(adapter);
    }

    public final PageWheelLinearLayout getWheel() {
        return wheel;
    }

    public final void addLeftView(View child,
                                  LinearLayout.LayoutParams layoutParams) {
        leftPanel.addView(child, layoutParams);
    }

    public final View getLeftChildAt(int index) {
        return leftPanel.getChildAt(index);
    }

    /**
     * Reports the wheel's first index; it requires a listener to have been set.
     */
    public final void notifyListener() {
        pageListener.onPageChanged(wheel.getFirstIndex());
    }

    public final void setWheelPosition(int position) {
        // The pages built before a list's next reply take its items: a built page whose grid holds
        // fewer items than a page built now takes that page's items, and pages not built are added.
        int first = wheel.getChildCount() < PageWheelLinearLayout.visibleCount ? 0
                : wheel.firstIndex + 1 - wheel.getChildCount();
        // Stops when there is no adapter, when visibleCount pages have been handled, or when the
        // adapter runs out of items.
        for (int i = 0; wheel.adapter != null && i < PageWheelLinearLayout.visibleCount
                && first + i < wheel.adapter.getCount(); i++) {
            // Any RuntimeException, from getView or from a cast, ends the loop and leaves later
            // pages as they are.
            try {
                // Each page and its first child, which must be a GridView, is built fresh with no
                // convert view, only so it can be compared or appended.
                ViewGroup page = (ViewGroup) wheel.adapter.getView(first + i, null, null);
                GridView built = i < wheel.getChildCount()
                        ? (GridView) ((ViewGroup) wheel.getChildAt(i)).getChildAt(0) : null;
                // A missing child is appended, and firstIndex advances to that page's adapter
                // position.
                if (built == null) {
                    wheel.addView(page);
                    wheel.firstIndex = first + i;
                } else if (built.getCount() != ((GridView) page.getChildAt(0)).getCount()) {
                    // The existing grid keeps its view and only takes the new adapter. The
                    // selected position is re-applied because setting an adapter resets the
                    // selection.
                    int selected = built.getSelectedItemPosition();
                    built.setAdapter(((GridView) page.getChildAt(0)).getAdapter());
                    built.setSelection(selected);
                }
            } catch (RuntimeException e) {
                // the list holds no items for this page yet
                break;
            }
        }
        // The wheel scrolls after its pages are in place, even when the loop changed nothing.
        wheel.scrollPage(0, position, false);
    }

    // the needed scroll distance is the method argument
    // the switching page's animation
    public final void scrollByOffset(int offset) {
        // Moves forward only while another page exists: with pageCount 2, currentPage goes from 0
        // to 1 and later positive offsets do nothing. Starting from getFinalX means a scroll
        // interrupted mid-animation continues from its target, not from its current position.
        if ((offset > 0) && (currentPage + 1 < pageCount)) {
            currentPage = currentPage + 1;
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
                    offset, 0, 600);
            // Showing the second page shows the left arrow and the unfold_types label; going back
            // restores the right arrow and fold_types.
            arrow.setImageResource(R.drawable.all_page_linear_left_arrow);
            arrow.setTag(R.drawable.all_page_linear_left_arrow);
            ((TextView) findViewById(R.id.all_page_linear_arrow_word)).setText(R.string.unfold_types);
            if (listener != null) {
                WheelListener wheelListener = listener;
                int page = currentPage;
            }
        } else if ((offset < 0) && (currentPage > 0)) {
            currentPage = currentPage - 1;
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(),
                    offset, 0, 600);
            arrow.setImageResource(R.drawable.all_page_linear_right_arrow);
            arrow.setTag(R.drawable.all_page_linear_right_arrow);
            ((TextView) findViewById(R.id.all_page_linear_arrow_word)).setText(R.string.fold_types);
            if (listener != null) {
                WheelListener wheelListener = listener;
                int page = currentPage;
            }
        }
        // Invalidation leads to computeScroll, which drives the animation, and it runs even when
        // the offset was rejected.
        invalidate();
    }

    // 推进滚动动画
    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends. Until then, postInvalidate
        // asks for the next frame, so the scroll keeps advancing.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public final int getCurrentPage() {
        return currentPage;
    }
}
