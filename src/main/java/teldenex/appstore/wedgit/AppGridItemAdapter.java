/*
 * Binds one page's list of ChannelInfo entries to grid cells. Each cell gets a 160-unit scaled
 * icon, a name label set from the entry's id field, a star rating from sortOrder, and the fixed
 * cell size passed in by the owning page adapter. The icon is not loaded here: a message carrying
 * the thumbnail URL and the target ImageView is posted to the owning AppPageWheelAdapter's
 * imageHandler, which loads it asynchronously.
 */
package teldenex.appstore.wedgit;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.HashMap;
import java.util.List;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.MarqueeTextView;
import teldenex.appstore.view.StarLinearLayout;

public final class AppGridItemAdapter extends BaseAdapter {
	final AppPageWheelAdapter adapter;
	private List items;
	private int itemHeight;
	private int itemWidth;

	public AppGridItemAdapter(AppPageWheelAdapter appPageWheelAdapter,
			List list, int width, int height) {
		this.adapter = appPageWheelAdapter;
		this.items = list;
		this.itemHeight = height;
		this.itemWidth = width;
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
	public final View getView(int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = LayoutInflater.from(adapter.context).inflate(
					R.layout.app_grid_item, null);
			view.setId(position);
		} else {
			// A recycled view whose id already equals this position is returned unchanged, so the
			// view id acts as a record of which position the view last showed. Setting it on every
			// bind keeps that record current.
			if (view.getId() == position) {
				return view;
			}
			view.setId(position);
		}
		ChannelInfo app = (ChannelInfo) items.get(position);
		ImageView grid_icon = (ImageView) view
				.findViewById(R.id.grid_item_icon);

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) grid_icon
				.getLayoutParams();
		param.width = (int) DisplayUtil.scaleWidth(160);
		param.height = (int) DisplayUtil.scaleWidth(160);
		grid_icon.setLayoutParams(param);
		// Clearing the bitmap first stops a recycled cell from showing the previous entry's icon
		// while the new one loads. It also leaves the icon blank when there is no thumbnail.
		grid_icon.setImageBitmap(null);
		if (!(app.thumbnail == null) && !app.thumbnail.equals("")) {
			Message message = new Message();
			// Key 0 holds the URL and key 1 the target view. ImageLoadHandler reads them back
			// under the same boxed Integer keys, and what = 1 is the only code it acts on.
			HashMap props = new HashMap();
			props.put(0, app.thumbnail);
			props.put(1, grid_icon);
			message.obj = props;
			message.what = 1;
			adapter.imageHandler.sendMessage(message);
		}

		MarqueeTextView grid_name = (MarqueeTextView) view
				.findViewById(R.id.grid_item_name);
		grid_name.setText(app.id);
		grid_name.setTextSize(21);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) grid_name
				.getLayoutParams();
		layoutParams.width = (int) DisplayUtil.scaleWidth(200);
		grid_name.setLayoutParams(layoutParams);
		StarLinearLayout grid_rank_linear = (StarLinearLayout) view
				.findViewById(R.id.grid_item_star_linear);
		grid_rank_linear.setRating(app.sortOrder);
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		return view;
	}
}
