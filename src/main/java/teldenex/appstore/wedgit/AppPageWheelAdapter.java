/*
 * Splits a flat list of apps into 12-item screens, each a 4-column GridView backed by its own
 * AppGridItemAdapter built from a copy of that page's slice. The focus, selection, click and key
 * listeners passed in are attached to every page's grid. Each grid is tagged with its page index
 * so those listeners can tell pages apart. The adapter also owns the imageHandler and imageLoader
 * that its grid adapters use to fetch icons asynchronously.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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

/**
 * 所有应用轮播适配器 
 * 
 *
 */
public final class AppPageWheelAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	private ChannelInfo selectedApp = null;
	Context context;
	private View.OnKeyListener keyListener;
	private android.widget.AdapterView.OnItemSelectedListener itemSelectedListener;
	private android.widget.AdapterView.OnItemClickListener itemClickListener;
	private View.OnFocusChangeListener focusListener;
	/**
	 * When zero or more, this fixed page count replaces the one derived from the list size; -1
	 * means derive it.
	 */
	private int pageCount = -1;
	/**
	 * Created by the field initializer, so it is bound to the looper of the thread that builds the
	 * adapter, and icon loads are dispatched on that thread.
	 */
	Handler imageHandler = new ImageLoadHandler(this);
	ImageLoader imageLoader;

	public AppPageWheelAdapter() {
		
	}

	public AppPageWheelAdapter(Context context, List items,
			View.OnFocusChangeListener focusChangeListener,
			AdapterView.OnItemSelectedListener itemSelectedListener,
			AdapterView.OnItemClickListener itemClickListener, View.OnKeyListener keyListener,
			int pageCount) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.focusListener = focusChangeListener;
		this.itemSelectedListener = itemSelectedListener;
		this.itemClickListener = itemClickListener;
		this.keyListener = keyListener;
		this.pageCount = pageCount;
		this.imageLoader = ImageLoader.getInstance();
	}

	public AppPageWheelAdapter(Context context, List list,
			View.OnFocusChangeListener focusListener,
			AdapterView.OnItemSelectedListener itemSelectedListener,
			AdapterView.OnItemClickListener itemClickListener, View.OnKeyListener keyListener) {
		this(context, list, focusListener, itemSelectedListener,
				itemClickListener, keyListener, -1);
	}

	@Override
	public final int getCount() {
		if(pageCount >= 0){
			return pageCount;
		}
		// Ceiling division by 12 items per page: 25 items gives 25 / 12 = 2 with remainder 1, so 3
		// pages, while 24 items give exactly 2.
		int countCount = items.size() % 12 == 0 ? items.size() / 12 : items.size() / 12 + 1;
		return countCount;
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
	public final View getView(int i, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.all_page_wheel_item, null);
		}
		view.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil
				.getScreenWidth(), (int) DisplayUtil.scaleHeight(context
				.getResources().getDimensionPixelSize(
						R.dimen.all_page_wheel_height))));
		final GridView gridView = (GridView) view
				.findViewById(R.id.app_item_gridview);
		gridView.setHorizontalSpacing((int) -DisplayUtil.scaleWidth(150));
		gridView.setVerticalSpacing((int) DisplayUtil.scaleHeight(25));
		gridView.setNumColumns(4);

		// Page i covers items [12i, min(12i + 12, size)), so with 25 items page 2 holds only index
		// 24. The slice is copied, so the grid adapter does not see later changes to items.
		List appList = new ArrayList(items.subList(
				i * 4 * 3,
				(i + 1) * 4 * 3 > items.size() ? items.size() : (i + 1) * 4 * 3));
		gridView.setAdapter(new AppGridItemAdapter(this, appList, (int) DisplayUtil.scaleWidth(462), (int)DisplayUtil.scaleHeight(262)));
		gridView.setOnItemSelectedListener(itemSelectedListener);
		gridView.setTag(Integer.valueOf(i));
		gridView.setOnFocusChangeListener(focusListener);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setNextFocusRightId(gridView.getId());
		gridView.setOnItemClickListener(itemClickListener);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(context.getResources().getDimensionPixelSize(R.dimen.all_page_wheel_left));
		gridView.setLayoutParams(layoutParams);
		// On the last page, down focus points back at the grid itself, so the down key cannot
		// leave the final page. Other pages use NO_ID and leave focus search to the framework.
		if(i == getCount() - 1){
			gridView.setNextFocusDownId(gridView.getId());
		} else {
			gridView.setNextFocusDownId(View.NO_ID);
		}
		gridView.setFocusable(false);
		gridView.setOnKeyListener(keyListener);
		return view;
	}
}
