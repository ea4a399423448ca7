/*
 * Builds VideoZhuanRelativeLayout cells for RecommendVideoActivity's MovieItem list and reads the
 * list from the activity on each call. Each cell shows the movie title. While images are enabled,
 * the poster is loaded through the activity's imageLoader. Layout weight and height come from the
 * constructor. The first cell gets an 82-pixel left margin plus a left-key listener, and later
 * cells overlap by 34 pixels. Cells are tagged with their position and report focus and clicks to
 * the activity.
 */
package teldenex.appstore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pelvania.store.R;

import teldenex.appstore.model.MovieItem;
import teldenex.appstore.view.VideoZhuanRelativeLayout;

final class RecommendVideoAdapter extends BaseAdapter
{
	private boolean imageEnabled;
	
	/**
	 * Applied as the LinearLayout weight of every cell.
	 */
	private int itemWeight;
	
	/**
	 * Overrides the WRAP_CONTENT height of every cell.
	 */
	private int itemHeight;
	
	final RecommendVideoActivity activity;
	
	public RecommendVideoAdapter(RecommendVideoActivity recommendVideoActivity,  int weight, int height)
	{
		activity = recommendVideoActivity;
		itemWeight = weight;
		itemHeight = height;
		imageEnabled = true;
	}
	
	/**
	 * Nothing here re-enables images. From now on every rebind clears the poster.
	 */
	public void disableImages() {
		imageEnabled = false;
		notifyDataSetChanged();
	}
	
	public int getCount() 
	{
		return activity.items.size();
	}

	public Object getItem(int position) 
	{
		return Integer.valueOf(position);
	}

	public long getItemId(int position) 
	{
		return Integer.valueOf(position).longValue();
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View v;
		if (convertView == null) 
		{
			v = LayoutInflater.from(activity).inflate(R.layout.recommend_video_item, null);
		} else {
			v = convertView;
		}
		
		MovieItem movieItem = (MovieItem) activity.items.get(position);
		
		// The recommend_video_item layout root must be a VideoZhuanRelativeLayout for this cast to
		// succeed.
		VideoZhuanRelativeLayout videoZhuanRelativeLayout = (VideoZhuanRelativeLayout) v;
		if (imageEnabled) {
			// A null or empty thumbUrl means no poster is loaded.
			if (movieItem.thumbUrl != null && (!movieItem.thumbUrl.equals(""))) {
				// The size passed is the poster view's current width and height, which are 0 for a
				// view not yet laid out.
				activity.imageLoader.load(movieItem.thumbUrl, videoZhuanRelativeLayout.getBackgroundImage(), 
						videoZhuanRelativeLayout.getBackgroundImage().getWidth(), videoZhuanRelativeLayout.getBackgroundImage().getHeight());
			} else {
				videoZhuanRelativeLayout.getBackgroundImage().setImageResource(0);
			}
		} else {
			videoZhuanRelativeLayout.getBackgroundImage().setImageResource(0);
		}
		videoZhuanRelativeLayout.setTitleText(movieItem.title);
		
		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(position == 0)
		{
			vp.leftMargin = 82;
			// A fresh key listener is attached on every bind of position 0.
			v.setOnKeyListener(new RecommendVideoKeyListener(this));
		}
		else
		{
			vp.leftMargin = -34;
		}
		
		vp.weight = itemWeight;
		vp.height = itemHeight;
		
		v.setLayoutParams(vp);
		v.setOnFocusChangeListener(activity);
		v.setTag(position);
		v.setOnClickListener(activity);
		return v;
	}

}
