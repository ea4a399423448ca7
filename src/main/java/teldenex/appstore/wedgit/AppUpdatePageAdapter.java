/*
 * Splits a list of update entries into pages of 8 and shows each page as a 4-column GridView
 * backed by its own AppUpdateItemAdapter. The viewCache passed in is shared with every item
 * adapter, which fill it with bound cells keyed by global index. Focus, selection, click and key
 * callbacks come from the caller and go on every page grid. The page index is stored in each
 * grid's tag.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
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

public final class AppUpdatePageAdapter extends BaseAdapter {

    /**
     * These two fields are package-visible because AppUpdateItemAdapter reads the context and
     * writes into the cache.
     */
    Context context;
    SparseArray viewCache;

    private List items;
    private LayoutInflater inflater;
    private AdapterView.OnFocusChangeListener focusListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnKeyListener keyListener;
    private ChannelInfo currentApp = null;

    public AppUpdatePageAdapter() {
    }


    public AppUpdatePageAdapter(Context context, List items, View.OnFocusChangeListener onFocusChangeListener,
            AdapterView.OnItemSelectedListener itemSelectedListener,
            AdapterView.OnItemClickListener itemClickListener, View.OnKeyListener keyListener, SparseArray viewCache) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.focusListener = onFocusChangeListener;
        this.itemSelectedListener = itemSelectedListener;
        this.itemClickListener = itemClickListener;
        this.keyListener = keyListener;
        this.viewCache = viewCache;
    }

    // one page holds 8 entries (4 columns x 2 rows)
    @Override
    public final int getCount() {
        // Ceiling division by 8. For example, 17 items make 3 pages and an empty list makes 0.
        return items.size() % 8
                == 0 ? items.size() / 8 : items.size()
                / 8 + 1;
    }

    @Override
    public final Object getItem(int p1) {
        // Returns the page index, not a list element.
        return p1;
    }

    @Override
    public final long getItemId(int p1) {
        return p1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.all_page_wheel_item, null);
        }

        // Each page spans the full screen width, with a scaled height.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(), (int) DisplayUtil.scaleHeight(710)));

		GridView gridView = (GridView) convertView.findViewById(R.id.app_item_gridview);
		gridView.setHorizontalSpacing((int) -DisplayUtil.scaleWidth(100));
		gridView.setVerticalSpacing((int) DisplayUtil.scaleHeight(25));
		gridView.setNumColumns(4);

		// Copies the window [position*8, min((position+1)*8, size)). With 17 items, page 2 holds
		// only index 16.
		List gridItems = new ArrayList(
                items.subList(position * 4 * 2,
						(position + 1) * 4 * 2 > items
								.size() ? items.size()
								: (position + 1) * 4 * 2));
		// The last argument is the slice's starting global index, which the item adapter uses for
		// cache keys and tags.
		gridView.setAdapter(new AppUpdateItemAdapter(this, gridItems, (int) DisplayUtil.scaleWidth(462),
				(int) DisplayUtil.scaleHeight(262), position * 4 * 2));
		gridView.setOnItemSelectedListener(itemSelectedListener);
		gridView.setTag(position);
		gridView.setOnFocusChangeListener(focusListener);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setNextFocusRightId(gridView.getId());
		gridView.setOnItemClickListener(itemClickListener);

		// The grid's parent in the inflated layout must be a RelativeLayout for this cast.
		RelativeLayout.LayoutParams gridVlinear = (RelativeLayout.LayoutParams) gridView
				.getLayoutParams();
		gridVlinear.topMargin = (int) DisplayUtil.scaleHeight(50);
		gridVlinear.leftMargin = (int) DisplayUtil.scaleWidth(80);
		gridView.setLayoutParams(gridVlinear);
		// The last page keeps downward focus on itself; other pages use the default focus search.
		if (position == getCount() - 1) {
			gridView.setNextFocusDownId(gridView.getId());
		} else {
			gridView.setNextFocusDownId(View.NO_ID);
		}
        gridView.setOnKeyListener(keyListener);
		return convertView;
    }

}
