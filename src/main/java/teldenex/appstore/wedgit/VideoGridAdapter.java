/*
 * Binds one page slice of Playlist entries, given by VideoPageWheelAdapter, to video cells. Each
 * cell gets a title, and its background image is loaded through the parent's shared ImageLoader.
 */
package teldenex.appstore.wedgit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.model.Playlist;
import teldenex.appstore.view.VideoZhuanRelativeLayout;

public final class VideoGridAdapter extends BaseAdapter {
	final VideoPageWheelAdapter parent;
	private List items;
	private int itemWidth;
	private int itemHeight;

	public VideoGridAdapter(VideoPageWheelAdapter VideoPageWheelAdapterwheeladapter,
			List gritems,int itemWidth, int itemHeight) {
		parent = VideoPageWheelAdapterwheeladapter;
		items = gritems;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			// The inflated root must be a VideoZhuanRelativeLayout, because the cast below depends
			// on it. The position is stored as the view id.
			view = LayoutInflater.from(parent.context).inflate(
					R.layout.search_video_item, null);
			view.setId(i);
		} else {
			// A recycled view already carrying this position's id is returned without rebinding.
			if (view.getId() == i) {
				return view;
			}
			view.setId(i);
		}
		Playlist item = (Playlist) items.get(i);

		VideoZhuanRelativeLayout relativeLayout = (VideoZhuanRelativeLayout) view;
        // The title comes from the link field and the image URL from the name field.
        relativeLayout.setTitleText(item.link);
		// The image load is skipped when name is null or empty, so the cell keeps whatever image
		// it already had.
		if (item.name != null && !item.name.equals("")) {
			// The target size is the image view's current width and height at bind time.
			parent.imageLoader.load(item.name, relativeLayout.getBackgroundImage(),
					relativeLayout.getBackgroundImage().getWidth(), relativeLayout.getBackgroundImage().getHeight());
		}

		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		return view;
	}

}
