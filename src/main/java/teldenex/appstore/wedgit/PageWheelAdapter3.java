/*
 * Splits a flat item list into pages of six, each shown as a three-column grid. Each grid's
 * adapter is a new FilmGridAdapter2 over that page's slice. The caller's focus, selection, click
 * and key listeners go onto every page grid, and each grid is tagged with its page index.
 * FilmGridAdapter2 reads context and imageLoader through its parent.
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

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;

/**
 * 全部页面滚轮适配器
 */
public final class PageWheelAdapter3 extends BaseAdapter {
	List items;
	private LayoutInflater inflater;
	/**
	 * Context
	 */
	Context context;
	private View.OnFocusChangeListener focusListener;
	private AdapterView.OnItemSelectedListener selectionListener;
	private AdapterView.OnItemClickListener clickListener;
	private View.OnKeyListener keyListener;
	/**
	 * A negative value makes the page count the ceiling of items over six, so 13 items give 3
	 * pages and 12 give 2; zero or more is used as given.
	 */
	private int fixedPageCount = -1;
	/**
	 * One loader from ImageLoader.getInstance, shared by every page's cell adapter.
	 */
	ImageLoader imageLoader;//图片加载器

	/** Creates a new instance of PageWheelAdapter3 */
	public PageWheelAdapter3() {
		super();
	}

	/** 每页滚轮Adapter的构造函数
	 * @param context
	 * @param items 全部app
	 */
	public PageWheelAdapter3(Context context, List items,
			View.OnFocusChangeListener focusListener,
			AdapterView.OnItemSelectedListener selectionListener,
			AdapterView.OnItemClickListener clickListener,
			View.OnKeyListener keyListener,
			int fixedPageCount) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.focusListener = focusListener;
		this.selectionListener = selectionListener;
		this.clickListener = clickListener;
		this.keyListener = keyListener;
		this.fixedPageCount = fixedPageCount;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 返回翻页滚轮的总页数
	 * @return
	 */
	@Override
	public final int getCount() {
		// 6 children per page
		return fixedPageCount >=0 ? fixedPageCount : (items.size() % 6 == 0 ? items.size() / 6
				: items.size() / 6 + 1);
	}

	@Override
	public final Object getItem(int position) {
		// Returns the page index itself, not an item.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// The page view is inflated only when no view is recycled. Its grid is set up for this position every time.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.all_page_wheel_item, null);

			// Each page spans the screen width; its height is the all_page_wheel_height dimension
			// run through scaleHeight.
			convertView.setLayoutParams(new LinearLayout.LayoutParams(
					DisplayUtil.getScreenWidth(), (int) DisplayUtil
							.scaleHeight(context
									.getResources()
									.getDimensionPixelSize(
											R.dimen.all_page_wheel_height))));
		}

			GridView griev = (GridView) convertView
					.findViewById(R.id.app_item_gridview);
			// Negative spacing pulls the 544-wide cells 200 scaled units into each other's
			// columns.
			griev.setHorizontalSpacing((int) -DisplayUtil
					.scaleWidth(200));
			griev.setVerticalSpacing((int) DisplayUtil
					.scaleHeight(50));

			griev.setNumColumns(3);

			// A slice of up to six items is copied into its own list; with 13 items, page 2 covers
			// index 12 only, one item.
			ArrayList pageItems = new ArrayList(
					items.subList(
							position * 3 * 2,
							((position + 1) * 3 * 2 > items
									.size()) ? items
									.size()
									: (position + 1) * 3 * 2));
			// A new cell adapter is made on each bind, so its background bitmap is decoded again
			// each time.
			griev.setAdapter(new FilmGridAdapter2(this,pageItems,
					(int) DisplayUtil.scaleWidth(544),
					(int) DisplayUtil.scaleHeight(374)));
			griev.setOnItemSelectedListener(selectionListener);
			// The page index tag lets the shared listeners tell which page raised an event.
			griev.setTag(position);

			griev.setOnFocusChangeListener(focusListener);
			// A fully transparent selector hides the grid's own highlight.
			griev.setSelector(new ColorDrawable(0));
			griev.setNextFocusRightId(griev.getId());
			griev.setOnItemClickListener(clickListener);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) griev
					.getLayoutParams();
			params.leftMargin = (int) DisplayUtil
					.scaleWidth(context
							.getResources()
							.getDimensionPixelSize(
									R.dimen.all_page_wheel_left));
			griev.setLayoutParams(params);
			// On the last page, focus moving down stays on the grid; other pages leave the
			// next-down choice to the default focus search.
			if (position == getCount() - 1) {
				griev.setNextFocusDownId(griev.getId());
			} else {
				griev.setNextFocusDownId(View.NO_ID);
			}
			griev.setFocusable(false);
			griev.setOnKeyListener(keyListener);
		return convertView;
	}
}
