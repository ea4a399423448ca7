/*
 * Backs a vertical wheel of pages in which each row is a six-column GridView showing up to twelve
 * items from one shared list. getCount turns the list size into a page count. getView slices the
 * list for the requested page, hands that slice to a new HistoryGridAdapter and wires the
 * listeners given at construction onto the grid. Each HistoryGridAdapter reads this adapter's
 * context and imageLoader fields, so the public constructor must have set them before any page is
 * drawn.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.ArrayList;
import java.util.List;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;

public final class AppPageAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private List items;
    ImageLoader imageLoader;

    private View.OnFocusChangeListener focusListener;
    private AdapterView.OnItemSelectedListener selectListener;
    private AdapterView.OnItemClickListener clickListener;
    private ChannelInfo host = null;
    private View.OnKeyListener keyListener;
    /**
     * A value of zero or more replaces the computed page count in getCount; a negative value
     * leaves the count derived from the list.
     */
    private int overrideCount = -1;

    public AppPageAdapter() {
    }

    /**
     * Assigns every field, taking imageLoader from the shared ImageLoader instance that each
     * page's grid adapter then uses.
     */
    private AppPageAdapter(Context context, List items, View.OnFocusChangeListener focusListener,
                          AdapterView.OnItemSelectedListener selectListener, AdapterView.OnItemClickListener clickListener, View.OnKeyListener keyListener, byte unused) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.focusListener = focusListener;
        this.selectListener = selectListener;
        this.clickListener = clickListener;
        this.keyListener = keyListener;
        overrideCount = -1;
        imageLoader = ImageLoader.getInstance();
    }

    public AppPageAdapter(Context context, List items, View.OnFocusChangeListener focusListener,
                          AdapterView.OnItemSelectedListener selectListener, AdapterView.OnItemClickListener clickListener, View.OnKeyListener keyListener) {
        this(context, items, focusListener, selectListener, clickListener, keyListener, (byte) 0);
    }

    /**
     * Only swaps the list and does not notify observers, so callers must call notifyDataSetChanged
     * for pages to redraw.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        if (overrideCount >= 0) {
            return overrideCount;
        }
        // Ceiling division by twelve: 25 items give 25/12 = 2 full pages plus one partial page, so
        // 3, while 24 items give exactly 2 and an empty list gives 0.
        return this.items.size() % 12 == 0 ? this.items.size() / 12 : this.items.size() / 12 + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the page index itself rather than a list element, since a page has no single
        // backing item.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.all_page_wheel_item, null);
        }
        // Size is reapplied on every call, so a recycled view also gets the full screen width and
        // the scaled wheel height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(), (int) DisplayUtil.scaleHeight(context.getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
        view.setLayoutParams(layoutParams);
        final GridView gridview = (GridView) view.findViewById(R.id.app_item_gridview);
        int horizontalSpacing = (int) -DisplayUtil.scaleWidth(150.0f);
        gridview.setHorizontalSpacing(horizontalSpacing);
        gridview.setVerticalSpacing((int) DisplayUtil.scaleHeight(5.0f));
        gridview.setNumColumns(6);
        // Page p covers items p*12 up to (p+1)*12, capped at the list size: with 25 items, page 2
        // spans 24 to 25, a single item.
        int from = position * 6 * 2;
        int to = (position + 1) * 6 * 2;
        if (to > items.size()) {
            to = items.size();
        }

        // Copies the slice into its own ArrayList, so the grid's adapter holds its own list rather
        // than a view onto the shared one.
        final ArrayList historyItems = new ArrayList(items.subList(from, to));
        gridview.setAdapter(new HistoryGridAdapter(this, historyItems, (int) DisplayUtil.scaleWidth(321.0f), (int) DisplayUtil.scaleHeight(416.0f)));
        gridview.setOnItemSelectedListener(selectListener);
        // The page index as tag lets the shared focus, selection and click listeners tell which
        // page raised the event.
        gridview.setTag(Integer.valueOf(position));
        gridview.setOnFocusChangeListener(focusListener);
        gridview.setSelector(new ColorDrawable(0));
        // Pointing right-focus at the grid itself keeps D-pad right presses from leaving the page.
        gridview.setNextFocusRightId(gridview.getId());
        gridview.setOnItemClickListener(this.clickListener);
        RelativeLayout.LayoutParams gridviewLayoutParams = (RelativeLayout.LayoutParams) gridview.getLayoutParams();
        int leftMargin = (int) DisplayUtil.scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.all_page_wheel_left));
        gridviewLayoutParams.leftMargin = leftMargin;
        gridview.setLayoutParams(gridviewLayoutParams);
        // On the last page, down-focus also points at the grid itself so focus cannot move below
        // the final row; other pages leave the default focus search.
        if (position == getCount() - 1) {
            gridview.setNextFocusDownId(gridview.getId());
        } else {
            gridview.setNextFocusDownId(View.NO_ID);
        }
        gridview.setFocusable(false);
        gridview.setOnKeyListener(keyListener);
        return view;
    }
}
