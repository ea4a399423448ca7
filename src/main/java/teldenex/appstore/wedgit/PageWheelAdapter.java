/*
 * Splits a flat list into 15-item screens, each a 5-column GridView of fixed scaled 1304-by-800
 * size. The cells of each grid come from a LocalAppGridAdapter2 built over a copy of that page's
 * slice. Every grid shares the listeners passed to the constructor and is tagged with its page
 * index, so those listeners can tell which page fired.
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

/*
 * 应用分页轮播适配器，每页5列3行
 */
public final class PageWheelAdapter extends BaseAdapter {
	private List items;	
	private LayoutInflater inflater;	
	Context context;
	private View.OnKeyListener keyListener;
	private android.widget.AdapterView.OnItemSelectedListener itemSelectedListener;
	private android.widget.AdapterView.OnItemClickListener itemClickListener;
	private View.OnFocusChangeListener focusListener;

	public PageWheelAdapter(Context context, List items,
			View.OnFocusChangeListener focusChangeListener,
			AdapterView.OnItemSelectedListener itemSelectedListener,
			AdapterView.OnItemClickListener itemClickListener, View.OnKeyListener keyListener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;	
		this.focusListener = focusChangeListener;
		this.itemSelectedListener = itemSelectedListener;
		this.itemClickListener = itemClickListener;
		this.keyListener = keyListener;
	}

	public PageWheelAdapter() {
	}

	@Override
	public final int getCount() {
		// Ceiling division by 15 items per page: 31 items give 2 full pages plus 1 left over, so 3
		// pages.
		int countCount = items.size() % 15 == 0 ? items.size() / 15 : items.size() / 15 + 1;
		return countCount;
	}

	@Override
	public final Object getItem(int i) {
		return i;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		if ( view == null) {
			view = inflater.inflate(R.layout.all_page_wheel_item, null);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(1304),
				(int) DisplayUtil.scaleHeight(800));
		// Page p covers [15p, min(15p + 15, size)), so with 31 items page 2 holds only index 30.
		List list = new ArrayList(items.subList(
				position * 5 * 3,
				(position + 1) * 5 * 3 > items.size() ? items.size() : (position + 1) * 5 * 3));		
		view.setLayoutParams(layoutParams);		
		final GridView gridView = (GridView) view
				.findViewById(R.id.app_item_gridview);	
		gridView.setHorizontalSpacing((int) -DisplayUtil.scaleWidth(80));
		// Both spacings are negative, so neighbouring cells sit closer than their scaled
		// 254-by-274 cell size alone would place them.
		gridView.setVerticalSpacing((int) -DisplayUtil.scaleHeight(25));
		gridView.setNumColumns(5);
		gridView.setAdapter(new LocalAppGridAdapter2(this, list,
				(int) DisplayUtil.scaleWidth(254), (int) DisplayUtil
						.scaleHeight(274)));
		gridView.setOnItemSelectedListener(itemSelectedListener);
		gridView.setTag(Integer.valueOf(position));
		gridView.setOnFocusChangeListener(focusListener);
		// The transparent selector hides the grid's default selection highlight.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setNextFocusRightId(gridView.getId());
		gridView.setOnItemClickListener(itemClickListener);
		RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams) gridView
				.getLayoutParams();
		localLayoutParams2.leftMargin = (int) DisplayUtil.scaleWidth(57);
		gridView.setLayoutParams(localLayoutParams2);
		// The last page points down focus at its own grid, so the down key stays there. Earlier
		// pages clear it with NO_ID and leave focus search to the framework.
		if (position == getCount() - 1) {
			gridView.setNextFocusDownId(gridView.getId());
		} else {
			gridView.setNextFocusDownId(View.NO_ID);
		}
		gridView.setFocusable(false);
		gridView.setOnKeyListener(this.keyListener);
		return view;
	}
}
