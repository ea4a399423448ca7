/*
 * Splits a ChannelIndex's video list into pages of 6 and shows each page as a single-row GridView
 * backed by a VideoGridAdapter. The context and the ImageLoader singleton are shared with those
 * child adapters. Focus, selection and click callbacks from the caller go on every page grid. The
 * last page is laid out wider and traps rightward focus.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.model.ChannelIndex;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;

public final class VideoPageWheelAdapter extends BaseAdapter {
	protected boolean pageLoaded;
	protected int selectedIndex;
	protected int lastIndex;
	Context context;
	ImageLoader imageLoader;
	private ChannelIndex videoPage;
	private List videos;
	private LayoutInflater inflater;
	private View.OnFocusChangeListener focusListener;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnKeyListener keyListener;

	public VideoPageWheelAdapter() {
		pageLoaded = false;
		selectedIndex = 0;
		lastIndex = 0;
	}

	/**
	 * The video list is taken from channelindex.list, which must be non-null. The key listener is
	 * always null in this constructor.
	 */
	public VideoPageWheelAdapter(Context context, ChannelIndex channelindex,
			View.OnFocusChangeListener focusListener,
			AdapterView.OnItemSelectedListener itemSelectedListener,
			AdapterView.OnItemClickListener itemClickListener) {
		pageLoaded = false;
		selectedIndex = 0;
		lastIndex = 0;
		this.context = context;
		inflater = LayoutInflater.from(context);
		videoPage = channelindex;
		videos = videoPage.list;
		this.focusListener = focusListener;
		this.itemSelectedListener = itemSelectedListener;
		this.itemClickListener = itemClickListener;
		keyListener = null;
		imageLoader = ImageLoader.getInstance();
	}

	// one page holds 6 videos in a single row
	@Override
	public final int getCount() {
		// Ceiling division by 6. For example, 13 videos give 3 pages, and the last page holds one
		// video.
		return videos.size() % 6 == 0 ? videos
				.size() / 6 : videos
				.size()
				/ 6 + 1;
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
	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.all_video_wheel_item, null);
		}
		GridView gridView = (GridView) view.findViewById(R.id.video_item_gridview);
		gridView.setNumColumns(6);

		// This is a subList view over the same list, not a copy, so later changes to the list show
		// through to the page grid.
		List gritems = videos
				.subList(
						i
								* 6,
						(i + 1)
								* 6 > videos
								.size() ? videos.size()
								: (i + 1)
										* 6);
		gridView.setAdapter(new VideoGridAdapter(this, gritems, (int) DisplayUtil.scaleWidth(321), (int) DisplayUtil.scaleHeight(416)));
		gridView.setOnItemSelectedListener(itemSelectedListener);
		gridView.setTag(i);
		gridView.setOnFocusChangeListener(focusListener);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnKeyListener(keyListener);
		gridView.setFocusable(false);
		LinearLayout.LayoutParams linearparams;
		// Only the last page keeps rightward focus on itself and gets a wider scaled width than
		// the other pages.
		if (i == getCount() - 1) {
			gridView.setNextFocusRightId(gridView.getId());
			linearparams = new LinearLayout.LayoutParams(
					(int) DisplayUtil.scaleWidth(1832),
					(int) DisplayUtil.scaleHeight(416));
		} else {
			linearparams = new LinearLayout.LayoutParams(
					(int) DisplayUtil.scaleWidth(1700),
					(int) DisplayUtil.scaleHeight(416));
		}
		view.setLayoutParams(linearparams);
		return view;

	}
}
