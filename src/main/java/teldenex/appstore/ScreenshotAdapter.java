package teldenex.appstore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.ImageViewRelativeLayout;

/**
 * The detail page's screenshots, one under the other. The entry "null" stands for the app's video and
 * shows its poster.
 */
final class ScreenshotAdapter extends BaseAdapter {
	final DetailActivity activity;

	ScreenshotAdapter(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.captures.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.captures.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ImageViewRelativeLayout item = new ImageViewRelativeLayout(activity);
		int width = (int) DisplayUtil.scaleWidth(720);
		int height = (int) DisplayUtil.scaleHeight(405);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = (int) DisplayUtil.scaleHeight(20);
		item.setLayoutParams(params);
		String url = (String) activity.captures.get(position);
		if (url.equals("null") && activity.detail != null) {
			url = activity.detail.videoImg;
		}
		activity.imageLoader.load(url, item.getImageView(), width, height);
		item.setTag(Integer.valueOf(position));
		item.setFocusable(true);
		item.setOnFocusChangeListener(activity);
		return item;
	}
}
