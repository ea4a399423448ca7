/*
 * Binds one page slice of local apps, given by AppPageWheelAdapter2, to grid cells showing an app
 * logo and a name. Each cell's size comes from the constructor. Logo and title dimensions are
 * scaled on every bind.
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

import java.util.List;

import teldenex.appstore.model.ChannelDetail;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.MarqueeTextView;

public final class LocalAppGridAdapter extends BaseAdapter {
	final AppPageWheelAdapter2 parent;
	private int itemHeight;
	private int itemWidth;
	private List items;

	public LocalAppGridAdapter(AppPageWheelAdapter2 AppPageWheelAdapter2awheeladapter,
			List list, int itemWidth, int itemHeight) {
		parent = AppPageWheelAdapter2awheeladapter;
		items = list;
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// New cells are inflated with the page adapter's context and get their position as the
			// view id.
			convertView = LayoutInflater.from(this.parent.context).inflate(
					R.layout.localapp_grid_item, null);
			convertView.setId(position);
		} else {
			// A recycled view already carrying this position's id is returned without rebinding.
			if (convertView.getId() == position) {
				return convertView;
			}
			convertView.setId(position);
		}

		ChannelDetail program = (ChannelDetail) items.get(position);
		ImageView logo = (ImageView) convertView
				.findViewById(R.id.local_grid_item_icon);

		RelativeLayout.LayoutParams videoThumnailParams = (RelativeLayout.LayoutParams) logo
				.getLayoutParams();
		videoThumnailParams.width = (int) DisplayUtil.scaleWidth(132);
		videoThumnailParams.height = (int) DisplayUtil.scaleHeight(132);
		videoThumnailParams.topMargin = (int) DisplayUtil.scaleHeight(50);
		logo.setLayoutParams(videoThumnailParams);
		
		// The logo comes from an already-decoded bitmap on the entry, so nothing is loaded here.
		logo.setImageBitmap(program.logoBitmap);
		
		MarqueeTextView title = (MarqueeTextView) convertView
				.findViewById(R.id.local_grid_item_name);
		title.setText(program.name);
		// TextView.setTextSize(float) interprets this as scaled pixels.
		title.setTextSize(21);
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title
				.getLayoutParams();
		titleParams.width = (int) DisplayUtil.scaleWidth(132);
		titleParams.topMargin = (int) DisplayUtil.scaleHeight(10);
		title.setLayoutParams(titleParams);
		// AbsListView.LayoutParams are needed because the cell's parent is a GridView.
		convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		return convertView;
		
	}

}
