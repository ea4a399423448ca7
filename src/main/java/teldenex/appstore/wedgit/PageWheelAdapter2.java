/*
 * Supplies pages for a scrolling wheel, each page a seven-column GridView. Page 0 shows the header
 * list, and every later page shows the next slice of up to 21 entries from the main list. Each
 * page's grid gets the shared focus, selection, click and key listeners passed to the constructor.
 * It also gets a page-index tag and D-pad focus targets, so listener code can tell which page has
 * focus and move between pages. Cell contents are left to LocalAppAdapter.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelvania.store.R;

import java.util.ArrayList;
import java.util.List;

import teldenex.appstore.util.DisplayUtil;

/**
 * 类说明：滚轴控件Adapter，每页一个 GridView：第一页为「常用应用」，
 * 之后每页最多 21 个为「全部应用」
 * 
 * */
public final class PageWheelAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	private android.view.View.OnFocusChangeListener focusListener;
	private AdapterView.OnItemSelectedListener selectedListener;
	private AdapterView.OnItemClickListener clickListener;
	private List items, headerItems;
	private android.view.View.OnKeyListener keyListener;

	public PageWheelAdapter2(final Context context, final List headerLst,
			final List lst,
			final android.view.View.OnFocusChangeListener focusListener,
			final AdapterView.OnItemSelectedListener selectedListener,
			final AdapterView.OnItemClickListener clickListener,
			final android.view.View.OnKeyListener keyListener) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = lst;
		this.headerItems = headerLst;
		this.focusListener = focusListener;
		this.selectedListener = selectedListener;
		this.clickListener = clickListener;
		this.keyListener = keyListener;
	}

	@Override
	public int getCount() {
		// Pages are the main list split into 21-entry pages, rounded up, plus one for the header
		// page; 45 entries give 2 full pages and 1 partial page, so 4 in all, and an empty list
		// still gives 1.
		int pageCount;
		if (this.items.size() % (1 * 3 * 7) == 0) {
			pageCount = this.items.size() / (1 * 3 * 7);
		} else {
			pageCount = this.items.size() / (1 * 3 * 7) + 1;
		}
		return pageCount + 1;
	}

	@Override
	public Object getItem(final int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.app_page_wheel_item, null);
		}
		ArrayList lst;
		LinearLayout.LayoutParams para = null;

		if (position == 0) {
			para = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(),
					(int) DisplayUtil.scaleHeight(340));
			// The header list must be an ArrayList, because it is cast and handed on directly.
			lst = (ArrayList) this.headerItems;
		} else {
			para = new LinearLayout.LayoutParams(
					DisplayUtil.getScreenWidth(),
					(int) DisplayUtil.scaleHeight(this.context.getResources()
							.getDimensionPixelSize(R.dimen.all_page_wheel_height)));
			// Page p shows entries from (p - 1) * 21 up to p * 21, clipped to the list size; with
			// 45 entries, page 3 gets entries 42 to 44.
			lst = new ArrayList(this.items.subList((position - 1)
					* (1 * 7 * 3), ((position) * (1 * 7 * 3) > this.items.size()) ? (this.items
					.size()) : ((position) * (1 * 7 * 3))));
		}

		view.setLayoutParams(para);

		GridView grid = (GridView) view.findViewById(R.id.app_item_gridview);
		grid.setHorizontalSpacing((int) -DisplayUtil.scaleWidth(150));
		grid.setVerticalSpacing((int) -DisplayUtil.scaleHeight(25));
		grid.setNumColumns(7);

		TextView headerTitleText = (TextView) view
				.findViewById(R.id.app_item_title_text);// 设置titletext
		DisplayUtil.setScaledTextSize(headerTitleText, 20);

		RelativeLayout headerRe = (RelativeLayout) view
				.findViewById(R.id.app_item_title_re);// 标题栏
		LayoutParams prams = (LayoutParams) headerRe.getLayoutParams();
		prams.leftMargin = (int) DisplayUtil.scaleWidth(130);
		prams.topMargin = (int) DisplayUtil.scaleHeight(30);
		prams.height = (int) DisplayUtil.scaleHeight(50);
		headerRe.setLayoutParams(prams);

		View lineView = (View) view.findViewById(R.id.app_item_line);
		prams = (LayoutParams) lineView.getLayoutParams();
		prams.width = (int) DisplayUtil.scaleWidth(1470);
		prams.leftMargin = (int) DisplayUtil.scaleWidth(56);
		lineView.setLayoutParams(prams);

		// Views are recycled, so the title bar is hidden first and shown again only for pages 0
		// and 1, where the two section titles start.
		headerRe.setVisibility(View.INVISIBLE);

		if (position == 0) {// 第一页显示「常用应用」标题
			headerRe.setVisibility(View.VISIBLE);
			headerTitleText.setText(this.context.getString(R.string.common_app));
		} else if (position == 1) {
			headerRe.setVisibility(View.VISIBLE);
			headerTitleText.setText(this.context.getString(R.string.all_app));
		}

		LocalAppAdapter myapp = new LocalAppAdapter(this, lst,
				(int) DisplayUtil.scaleWidth(254),
				(int) DisplayUtil.scaleHeight(274));
		grid.setAdapter(myapp);
		grid.setOnItemSelectedListener(this.selectedListener);

		// The tag holds the page index, so a focus listener can tell which page a grid belongs to.
		grid.setTag(Integer.valueOf(position));
		grid.setOnFocusChangeListener(this.focusListener);
		grid.setSelector(new ColorDrawable(0));
		grid.setNextFocusRightId(grid.getId());
		grid.setOnItemClickListener(this.clickListener);
		
		prams = (LayoutParams) grid.getLayoutParams();
		prams.leftMargin = (int) DisplayUtil.scaleWidth(100);
		grid.setLayoutParams(prams);
		// Down from the last page points back at the same grid, so focus cannot leave the wheel
		// downward; up from page 0 goes to the main_top_type_app view.
		if (position == this.getCount() - 1) {
			grid.setNextFocusDownId(grid.getId());
		} else {
			grid.setNextFocusDownId(View.NO_ID);
		}
		if (position == 0) {
			grid.setNextFocusUpId(R.id.main_top_type_app);
		} else {
			grid.setNextFocusUpId(View.NO_ID);
		}

		// Grids start unfocusable; code outside the adapter must make a grid focusable before it
		// can take focus.
		grid.setFocusable(false);
		grid.setOnKeyListener(this.keyListener);
		return view;
	}

	public PageWheelAdapter2() {
		super();
	}

}
