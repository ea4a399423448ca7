/*
 * Splits a flat list of local apps into pages of 21 and shows each page as a 7-column GridView.
 * Each grid gets its own LocalAppGridAdapter over that page's slice. Focus, selection, click and
 * key callbacks come from the caller and are attached unchanged to every page grid. The page index
 * goes into each grid's tag so those shared callbacks can tell which page fired.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.graphics.Color;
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

import teldenex.appstore.util.DisplayUtil;

public final class AppPageWheelAdapter2 extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private List items;
	private View.OnFocusChangeListener focusListener;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnKeyListener keyListener;

	public AppPageWheelAdapter2() {
	}

	/**
	 * The context is kept because LocalAppGridAdapter reads it to inflate its cells, so this
	 * constructor must be used before getView runs.
	 */
	public AppPageWheelAdapter2(Context context, List items,View.OnFocusChangeListener focusListener, AdapterView.OnItemSelectedListener itemSelectedListener, AdapterView.OnItemClickListener itemClickListener, View.OnKeyListener keyListener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.focusListener = focusListener;
		this.itemSelectedListener = itemSelectedListener;
		this.itemClickListener = itemClickListener;
		this.keyListener = keyListener;
	}

	// one page holds 21 entries (7 columns x 3 rows)
	@Override
	public final int getCount() {
		// Ceiling division of the item count by 21. For example, 45 items give 2 full pages plus 1
		// partial page, so 3 pages; an empty list gives 0.
		return items.size() % 21 == 0 ? items
				.size() / 21 : items.size()
				/ 21 + 1;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the page index itself, not a list element.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.all_page_wheel_item, null);
		}
		LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(
				(int) DisplayUtil.scaleWidth(1800),
				(int) DisplayUtil.scaleHeight(800));
		// Copies the window [position*21, min((position+1)*21, size)). With 45 items, page 2
		// covers indices 42 to 44, so 3 entries.
		List gridItems = new ArrayList(
				items.subList(
						position
								* 7
								* 3,
						(position + 1)
								* 7
								* 3 > items
								.size() ? items.size()
								: (position + 1)
										* 7
										* 3));
		// Layout params are reset on every call, so a recycled view also gets the page size.
		convertView.setLayoutParams(linearparams);

		GridView gridView = (GridView) convertView
				.findViewById(R.id.app_item_gridview);
		// Negative spacing makes neighbouring cells overlap by the scaled amounts.
		gridView.setHorizontalSpacing((int) -DisplayUtil.scaleWidth(80));
		gridView.setVerticalSpacing((int) -DisplayUtil.scaleHeight(25));
		gridView.setNumColumns(7);
		gridView.setAdapter(new LocalAppGridAdapter(
				this,
				gridItems,
				(int) DisplayUtil.scaleWidth(254),
				(int) DisplayUtil.scaleHeight(274)));
		gridView.setOnItemSelectedListener(itemSelectedListener);
		gridView.setTag(position);
		gridView.setOnFocusChangeListener(focusListener);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Pointing focus-right at the grid itself stops the focus search from leaving the grid to
		// the right.
		gridView.setNextFocusRightId(gridView.getId());
		gridView.setOnItemClickListener(itemClickListener);

		// The grid's parent in the inflated layout must be a RelativeLayout, or this cast fails.
		RelativeLayout.LayoutParams gridVlinear = (RelativeLayout.LayoutParams) gridView
				.getLayoutParams();
		gridVlinear.leftMargin = (int) DisplayUtil.scaleWidth(57);
		gridView.setLayoutParams(gridVlinear);
		// Only the last page traps downward focus on itself. On earlier pages, NO_ID leaves the
		// default downward focus search in place.
		if (position == getCount() - 1) {
			gridView.setNextFocusDownId(gridView.getId());
		} else {
			gridView.setNextFocusDownId(View.NO_ID);
		}
		gridView.setFocusable(false);
		gridView.setOnKeyListener(keyListener);
		
		return convertView;
	}
}
