/*
 * Binds one page slice of update entries to cells showing an icon, a name, two text lines, a
 * progress bar and a status image. Each entry's position field selects which of those widgets are
 * visible. Every bound cell is recorded in the page adapter's shared viewCache under its index in
 * the full list, so code holding that cache can reach a cell by global index.
 */
package teldenex.appstore.wedgit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.model.ExtendedChannelInfo;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.MarqueeTextView;
import teldenex.appstore.view.RobustImageView;

public final class AppUpdateItemAdapter extends BaseAdapter {
	final AppUpdatePageAdapter parent;
	private List items;
	private int itemHeight;
	private int itemWidth;
	// index of this page's first entry in the full list
	private int startIndex;

	/**
	 * startIndex is the index of this slice's first entry in the full list; AppUpdatePageAdapter
	 * passes page*8.
	 */
	public AppUpdateItemAdapter(AppUpdatePageAdapter AppUpdatePageAdapterwheeladapter, List list, int itemWidth, int itemHeight, int startIndex) {
		parent = AppUpdatePageAdapterwheeladapter;
		items = list;
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
		this.startIndex  = startIndex;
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
			// New cells are inflated with the page adapter's context and stamped with their
			// position as the view id.
			convertView = LayoutInflater.from(this.parent.context).inflate(
					R.layout.app_update_manager_item, null);
			convertView.setId(position);
		} else {
			// A recycled view whose id already equals this position is returned as-is. That skips
			// rebinding and also skips the cache and tag updates below.
			if (convertView.getId() == position) {
				return convertView;
			}
			convertView.setId(position);
		}
		ExtendedChannelInfo program = (ExtendedChannelInfo) items.get(position);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.update_grid_icon);
		RobustImageView statusImage = (RobustImageView) convertView.findViewById(R.id.update_grid_status);
		ImageLoader.getInstance().load(program.thumbnail, imageView,
				(int) DisplayUtil.scaleWidth(160),
				(int) DisplayUtil.scaleHeight(160));

		MarqueeTextView title = (MarqueeTextView) convertView
				.findViewById(R.id.update_grid_name);
		// The name widget shows the entry's id field.
		title.setText(program.id);
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title
				.getLayoutParams();
		titleParams.width = (int) DisplayUtil.scaleWidth(190);
    	title.setLayoutParams(titleParams);

		LoadTextView description = (LoadTextView) convertView
				.findViewById(R.id.update_grid_version);
		LoadTextView extra = (LoadTextView) convertView
				.findViewById(R.id.update_grid_size);
		// Both lines prefix a fixed label to the entry's description and extra fields.
		description.setText("版本:" + program.description);
		extra.setText("大小:" + program.extra);
			
		ProgressBar progressbar = (ProgressBar) convertView.findViewById(R.id.update_grid_progressbar);
        RelativeLayout.LayoutParams progressbarParams = (RelativeLayout.LayoutParams) progressbar.getLayoutParams();
        progressbarParams.width = (int) DisplayUtil.scaleWidth(192);
        progressbarParams.height = (int) DisplayUtil.scaleHeight(21);
        progressbarParams.topMargin = (int) DisplayUtil.scaleHeight(5);
        progressbar.setLayoutParams(progressbarParams);
        
        // The state code 2 shows the progress bar filled from status and replaces the version text
        // with a fixed message.
        if (program.position == 2) {
        	description.setVisibility(View.VISIBLE);
			extra.setVisibility(View.GONE);
			statusImage.setVisibility(View.GONE);
    		progressbar.setVisibility(View.VISIBLE);
			progressbar.setProgress(program.status);
        	description.setText("正在下载");
        } else if (program.position == 4) {
        	description.setVisibility(View.GONE);
			extra.setVisibility(View.GONE);
			statusImage.setVisibility(View.VISIBLE);
        	progressbar.setVisibility(View.GONE);
        } else if (program.position == 1) {
        	description.setVisibility(View.VISIBLE);
        	extra.setVisibility(View.GONE);
			statusImage.setVisibility(View.GONE);
    		progressbar.setVisibility(View.VISIBLE);
    		progressbar.setProgress(program.status);
        	description.setText("等待下载...");
        } else {
    		description.setVisibility(View.VISIBLE);
    		extra.setVisibility(View.VISIBLE);
			statusImage.setVisibility(View.GONE);
    		progressbar.setVisibility(View.GONE);
        }
        
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        // Only the first view bound for a global index is cached; later bindings for the same
        // index leave the stored view in place. For example, page 1 position 3 is stored under key
        // 8+3=11.
        if (this.parent.viewCache.indexOfKey(startIndex + position) < 0) {
            this.parent.viewCache.put(startIndex + position, convertView);
        }
        // The tag holds the same global index as the cache key.
        convertView.setTag(startIndex + position);
        return convertView;
	}
}
