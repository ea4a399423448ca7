/*
 * Splits a flat app list into pages of 21 entries, shown as seven columns by three rows. getCount
 * gives the number of pages, and getView builds one page. It slices that page's entries and wraps
 * them in a new AppGridAdapter, which reads this pager's context and imageLoader. It then packs
 * the cells with negative spacing and attaches the caller's focus, selection, click and key
 * listeners to the grid. Right presses stay on the grid, and down presses stay on the last page.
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

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;

public final class GridPagerAdapter extends BaseAdapter {
	/**
	 * Package-visible so AppGridAdapter can inflate its cells with it.
	 */
	Context context;
	/**
	 * Shared by every page's AppGridAdapter to load icons.
	 */
	ImageLoader imageLoader;
	private LayoutInflater inflater;
	private ArrayList items;
	private View.OnFocusChangeListener focusListener;
	private AdapterView.OnItemSelectedListener selectedListener;
	private AdapterView.OnItemClickListener clickListener;
	private View.OnKeyListener keyListener;

	public GridPagerAdapter(Context ctx, ArrayList items,
			View.OnFocusChangeListener focusListener,
			AdapterView.OnItemSelectedListener selectedListener,
			AdapterView.OnItemClickListener clickListener, View.OnKeyListener keyListener,
			ImageLoader imageLoader) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.items = items;
		this.focusListener = focusListener;
		this.selectedListener = selectedListener;
		this.clickListener = clickListener;
		this.keyListener = keyListener;
		this.imageLoader = imageLoader;
	}

	/**
	 * Leaves every field null; getCount and getView both need items to be set first.
	 */
	public GridPagerAdapter() {

	}

	public int getCount() {
		int gridCapacity = 21;
		// Ceiling division by 21: 45 items give 45/21 + 1 = 3 pages, 42 give 2, and an empty list
		// gives 0.
		return items.size() % gridCapacity == 0 ? items.size() / gridCapacity
				: items.size() / gridCapacity + 1;
	}

	public Object getItem(int position) {
		// Returns the page index itself, not any app entry.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(R.layout.all_page_wheel_item, null);
		}
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) DisplayUtil.scaleWidth(1800),
				(int) DisplayUtil.scaleHeight(800));
		// each page shows a grid of 7 columns by 3 rows
		ArrayList subList = new ArrayList(
				items.subList(
						position * 7 * 3,
						(position + 1) * 7 * 3 > items.size() ? items.size()
								: (position + 1) * 7 * 3));
		// For page 2 of 45 items the slice above runs from 42 to min(63, 45) = 45, which is three
		// entries. Copying it detaches the page from items, so later structural changes to items
		// cannot break it.
		v.setLayoutParams(layoutParams);
		GridView contentView = (GridView) v.findViewById(R.id.app_item_gridview);
		// Negative spacing pulls the 254-by-274 cells together by 80 and 25 scaled units, so
		// neighbouring cells overlap.
		contentView.setHorizontalSpacing((int) -DisplayUtil.scaleWidth(80));
		contentView.setVerticalSpacing((int) -DisplayUtil.scaleHeight(25));
		contentView.setNumColumns(7);
		int w = (int) DisplayUtil.scaleWidth(254);
		int h = (int) DisplayUtil.scaleHeight(274);
		// A new page adapter is built on every getView call, even when the page view is recycled.
		AppGridAdapter pagerAdapter = new AppGridAdapter(this, subList, w, h);
		contentView.setAdapter(pagerAdapter);

		contentView.setOnItemSelectedListener(selectedListener);
		// Tag holds this grid's page index.
		contentView.setTag(Integer.valueOf(position));
		contentView.setOnFocusChangeListener(focusListener);

		// A transparent selector stops the grid from drawing its default highlight behind the
		// selected cell.
		contentView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Pointing right focus at the grid itself keeps focus on this grid when right is pressed.
		contentView.setNextFocusRightId(contentView.getId());
		contentView.setOnItemClickListener(clickListener);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView
				.getLayoutParams();
		int leftMargin = (int) DisplayUtil.scaleWidth(57);
		lp.leftMargin = leftMargin;
		contentView.setLayoutParams(lp);
		// On the last page down focus also points back at this grid; other pages use NO_ID, so the
		// framework picks the next view down.
		if (position == getCount() - 1) {
			contentView.setNextFocusDownId(contentView.getId());
		} else {
			contentView.setNextFocusDownId(View.NO_ID);
		}
		contentView.setFocusable(false);
		contentView.setOnKeyListener(keyListener);
		return v;
	}
}
