/*
 * Adapter whose positions are pages, each a GridView of up to 12 entries (6 columns by 2 rows)
 * taken from the ChannelIndex list. Each grid is backed by its own FilmGridAdapter. The page count
 * is computed from the list unless a non-negative count was passed in. Every getView call
 * reapplies sizes, listeners and focus routing, so reused views are fully reset for their new
 * page.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.ArrayList;

import teldenex.appstore.model.ChannelIndex;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;

public final class WheelPagerAdapter extends BaseAdapter {

    /**
     * A negative value means the page count is derived from items; the full constructor overwrites
     * it with its last argument.
     */
    private int fixedCount = -1;

    ImageLoader helper;

    private View.OnFocusChangeListener focusListener;
    private ArrayList items;

    private View.OnKeyListener keyListener;
    Handler handler;
    private LayoutInflater inflater;
    private android.widget.AdapterView.OnItemClickListener itemClickListener;
    private android.widget.AdapterView.OnItemSelectedListener itemSelectedListener;
    Context context;
    private ChannelIndex dataSource;

    public WheelPagerAdapter()
    {
    	handler = new ImageLoadHandler2(this);
    }

    public WheelPagerAdapter(Context context1, ChannelIndex technologyProgramIndex, View.OnFocusChangeListener onfocuschangelistener, android.widget.AdapterView.OnItemSelectedListener onitemselectedlistener, android.widget.AdapterView.OnItemClickListener onitemclicklistener, View.OnKeyListener onkeylistener, int i)
    {
    	handler = new ImageLoadHandler2(this);
        context = context1;
        inflater = LayoutInflater.from(context1);
        dataSource = technologyProgramIndex;
        // items holds the same list object as dataSource.list, so entries added there change later
        // counts and pages.
        items = dataSource.list;
        focusListener = onfocuschangelistener;
        itemSelectedListener = onitemselectedlistener;
        itemClickListener = onitemclicklistener;
        keyListener = onkeylistener;
        fixedCount = i;
        helper = ImageLoader.getInstance();
    }

    @Override
    public final int getCount()
    {
        // Rounds up to whole pages of 12: 25 items give 25 / 12 + 1 = 3, 24 give 2 and an empty
        // list gives 0.
        return fixedCount < 0 ? items.size() % 12 != 0 ? items.size() / 12 + 1 : items.size() / 12 : fixedCount;
    }

    @Override
    public final Object getItem(int i)
    {
        // The item is just the page number, boxed; the data is read from items in getView.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
        {
            // A recycled view is reused as is, so everything below must be set again on each call.
            view = inflater.inflate(R.layout.all_video_type_wheel_item, null);
        }
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(), (int)DisplayUtil.scaleHeight(context.getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height))));
        GridView gridview = (GridView)view.findViewById(R.id.app_item_gridview);
        // Columns are set with a negative horizontal gap of 150 scaled pixels.
        gridview.setHorizontalSpacing((int)(-DisplayUtil.scaleWidth(150F)));
        gridview.setVerticalSpacing((int)DisplayUtil.scaleHeight(5F));
        gridview.setNumColumns(6);
        // Page i takes entries 12i up to the lesser of 12i + 12 and the list size; with 25
        // entries, page 2 gets only entry 24, copied into a new list.
        ArrayList arraylist1 = new ArrayList(items.subList(i * 6 * 2, (i + 1) * 6 * 2 <= items.size() ? (i + 1) * 6 * 2 : items.size()));
        gridview.setAdapter(new FilmGridAdapter(this, arraylist1, (int)DisplayUtil.scaleWidth(324F), (int)DisplayUtil.scaleHeight(424F)));
        gridview.setOnItemSelectedListener(itemSelectedListener);
        // The page number is stored on the grid, so the shared listeners can read which page an
        // event came from.
        gridview.setTag(Integer.valueOf(i));
        gridview.setOnFocusChangeListener(focusListener);
        // Color 0 is fully transparent, so the grid's own selection highlight is not drawn.
        gridview.setSelector(new ColorDrawable(0));
        gridview.setNextFocusRightId(gridview.getId());
        gridview.setOnItemClickListener(itemClickListener);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams((int)DisplayUtil.scaleWidth(2248F), (int)DisplayUtil.scaleHeight(context.getResources().getDimensionPixelSize(R.dimen.all_page_left_height)));
        layoutparams.leftMargin = (int)DisplayUtil.scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.all_page_wheel_left));
        gridview.setLayoutParams(layoutparams);
        // Only the last page points down-focus at itself; the other pages reset it to NO_ID, so a
        // recycled last-page view does not keep that target.
        if(i == getCount() - 1)
        {
            gridview.setNextFocusDownId(gridview.getId());
        } else
        {
            gridview.setNextFocusDownId(View.NO_ID);
        }
        gridview.setFocusable(false);
        gridview.setOnKeyListener(keyListener);
        return view;
    }
}
