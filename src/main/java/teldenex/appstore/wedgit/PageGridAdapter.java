/*
 * Backs a wheel of single-row pages, each a six-column GridView showing up to six items from a
 * shared list through a SearchResultAdapter that receives this adapter. getCount rounds the list
 * size up to whole pages. getView slices the list, attaches the listeners given at construction
 * and sizes the row. The last page is wider than the others and keeps right-focus on itself.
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

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;

public final class PageGridAdapter extends BaseAdapter {
    Context context;
    protected boolean isLoading = false;
    ImageLoader imageLoader;

    private LayoutInflater inflater;
    private List items;
    protected int offsetX = 0;
    protected int offsetY = 0;
    private AdapterView.OnItemClickListener clickListener;
    private View.OnFocusChangeListener focusListener;
    private View.OnKeyListener keyListener;
    private AdapterView.OnItemSelectedListener selectListener;

    public PageGridAdapter() {
    }

    public PageGridAdapter(Context context, List items, View.OnFocusChangeListener focusListener,
                           AdapterView.OnItemSelectedListener selectListener, AdapterView.OnItemClickListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.focusListener = focusListener;
        this.selectListener = selectListener;
        this.clickListener = clickListener;
        // This constructor takes no key listener, so every grid gets a null key listener.
        this.keyListener = null;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public final int getCount() {
        // Ceiling division by six: 13 items give 2 full pages plus one, so 3; an empty list gives
        // 0.
        return this.items.size() % 6 == 0 ? this.items.size() / 6 : this.items.size() / 6 + 1;
    }

    @Override
    public final Object getItem(int position) {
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
        GridView gridview = (GridView) view.findViewById(R.id.app_item_gridview);
        gridview.setNumColumns(6);
        // Page p covers items p*6 up to (p+1)*6, capped at the list size: with 13 items, page 2
        // holds only item 12.
        int from = position * 6;
        int to = (position + 1) * 6;
        if (to > items.size()) {
            to = items.size();
        }
        // subList returns a view backed by the shared list, so each grid reads the shared list's
        // elements directly rather than a copy.
        gridview.setAdapter(new SearchResultAdapter(this, items.subList(from, to), (int) DisplayUtil.scaleWidth(321.0f), (int) DisplayUtil.scaleHeight(416.0f)));
        gridview.setOnItemSelectedListener(selectListener);
        gridview.setTag(Integer.valueOf(position));
        gridview.setOnFocusChangeListener(focusListener);
        gridview.setSelector(new ColorDrawable(0));
        gridview.setOnItemClickListener(this.clickListener);
        gridview.setOnKeyListener(keyListener);
        gridview.setFocusable(false);
        LinearLayout.LayoutParams layoutParams;
        // Pages other than the last are 1700 scaled pixels wide. The last is 1832 wide and points
        // right-focus at itself, so D-pad right stays on the final page.
        if (position != getCount() - 1) {
            int layoutWidthPx = (int) DisplayUtil.scaleWidth(1700.0f);
            int layoutHeightPx = (int) DisplayUtil.scaleHeight(416.0f);
            layoutParams = new LinearLayout.LayoutParams(layoutWidthPx, layoutHeightPx);
        } else {
            gridview.setNextFocusRightId(gridview.getId());
            int layoutWidthPx = (int) DisplayUtil.scaleWidth(1832.0f);
            int layoutHeightPx = (int) DisplayUtil.scaleHeight(416.0f);
            layoutParams = new LinearLayout.LayoutParams(layoutWidthPx, layoutHeightPx);
        }
        view.setLayoutParams(layoutParams);
        return view;
    }
}
