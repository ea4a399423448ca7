/*
 * Binds one page's ProgramItem entries into GridView cells for a GridPagerAdapter page, reading
 * that pager's context and image loader. Each cell inflates a layout and sizes its icon and name
 * label with DisplayUtil scaling. It asks the loader for an icon keyed by the item's title, shows
 * the item's epgText, and fixes the cell to the width and height the pager passes in.
 */
package teldenex.appstore.wedgit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.ArrayList;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.MarqueeTextView;

public final class AppGridAdapter extends BaseAdapter {
	/**
	 * Owning pager: getView reads its context to inflate cells and its imageLoader to fetch icons.
	 */
	final GridPagerAdapter pager;
	private ArrayList items;
	private int itemHeight;
	private int itemWidth;

	public AppGridAdapter(GridPagerAdapter pa, ArrayList items, int w, int h) {
		this.pager = pa;
		this.items = items;
		itemHeight = h;
		itemWidth = w;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(pager.context).inflate(
					R.layout.localapp_grid_item, null);
			// The view id records which position the view was last bound to.
			view.setId(position);
		} else {
			// A recycled view whose id already equals this position is returned without rebinding
			// its icon, text or size.
			if (convertView.getId() == position) {
				return convertView;
			}
			convertView.setId(position);
		}
		ProgramItem container = (ProgramItem) items.get(position);
		ImageView iconView = (ImageView) view
				.findViewById(R.id.local_grid_item_icon);

		RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) iconView
				.getLayoutParams();
		// Icon box is 132 by 132 design units, pushed 50 units down, all scaled to the current
		// screen by DisplayUtil.
		iconLp.width = (int) DisplayUtil.scaleWidth(132);
		iconLp.height = (int) DisplayUtil.scaleHeight(132);
		iconLp.topMargin = (int) DisplayUtil.scaleHeight(50);
		iconView.setLayoutParams(iconLp);
		

		// The loader gets the size just assigned above, not a measured size, since the view has
		// not been laid out yet.
		this.pager.imageLoader.load(container.title, iconView,
				iconView.getLayoutParams().width,
				iconView.getLayoutParams().height);
		MarqueeTextView nameView = (MarqueeTextView) view
				.findViewById(R.id.local_grid_item_name);
		nameView.setText(container.epgText);
		nameView.setTextSize(21.0f);
		RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) nameView
				.getLayoutParams();
		nameLp.width = (int) DisplayUtil.scaleWidth(132);
		nameLp.topMargin = (int) DisplayUtil.scaleHeight(10);
		nameView.setLayoutParams(nameLp);

		// AbsListView params are used because the cell is a direct child of the GridView.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				itemWidth, itemHeight);
		view.setLayoutParams(layoutParams);
		return view;
	}
}
