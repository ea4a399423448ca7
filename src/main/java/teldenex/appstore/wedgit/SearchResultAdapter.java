/*
 * Binds ChannelInfo search results into GameAppItemView cells for a PageGridAdapter, using its
 * context to inflate search_item and its imageLoader for thumbnails. Each cell shows the entry's
 * id as its title and its sortOrder as its rating. It shows a thumbnail or clears the icon, at the
 * fixed size passed in.
 */
package teldenex.appstore.wedgit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.view.GameAppItemView;

public final class SearchResultAdapter extends BaseAdapter {
	private List items;
	private int itemWidth;
	private int itemHeight;
	/**
	 * Supplies context and imageLoader; getView's parameter of the same name hides this field,
	 * hence this.parent.
	 */
	final PageGridAdapter parent;
	
	public SearchResultAdapter(PageGridAdapter parent, List items, int itemWidth, int itemHeight){
		this.parent=parent;
		this.items = items;
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
	}

	public int getCount() {
		return items.size();
	}
	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(this.parent.context).inflate(R.layout.search_item, null);
			// The id records the bound position; a recycled view with the same id is returned
			// below without rebinding.
			view.setId(position);
		}
		else {
			// a recycled view already bound to this position is reused as is
			if (convertView.getId() == position) {
				return convertView;
			}
			else {
				convertView.setId(position);
			}
		}
		ChannelInfo container = (ChannelInfo)items.get(position);
		// The root of search_item must be a GameAppItemView or this cast throws
		// ClassCastException.
		GameAppItemView appView = (GameAppItemView)view;
		appView.setTitle(container.id);
		// A null or empty thumbnail skips the load and clears the icon.
		if (container.thumbnail != null&&!container.thumbnail.equals("")) {
			// The requested size is the icon view's current width and height.
			this.parent.imageLoader.load(container.thumbnail, appView.getIconView(), appView.getIconView().getWidth(),appView.getIconView().getHeight());
		}
		else {
			((ImageView)appView.getIconView()).setImageDrawable(null);
		}
		// The rating shown is taken from sortOrder.
		int rating = container.sortOrder;
		appView.setRating(rating);
		
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(itemWidth, itemHeight);
		view.setLayoutParams(param);
		
		return view;
	}

}
