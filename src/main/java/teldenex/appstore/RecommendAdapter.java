/*
 * Builds GameAppItemView cells for RecommendActivity's items and reads the list from the activity
 * on every call. Each cell shows the item's epgText as its title and its duration as its rating.
 * While images are enabled, the icon is loaded from the title through the activity's dataManager.
 * The first cell gets an 82-pixel left margin and a left-key listener, and later cells overlap the
 * previous one by 34 pixels.
 */
package teldenex.appstore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvania.store.R;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.view.GameAppItemView;

final class RecommendAdapter extends BaseAdapter
{
	private boolean imageEnabled = true;
	
	final RecommendActivity activity;
	
	public RecommendAdapter(RecommendActivity recommendActivity)
	{
		activity = recommendActivity;
	}
	
	/**
	 * Nothing here turns images back on. After this call, every rebind clears the icon.
	 */
	public void disableImages() {
		imageEnabled = false;
		notifyDataSetChanged();
	}
	
	public int getCount() 
	{
		// The count follows the activity's list, so the activity must call notifyDataSetChanged
		// after changing it.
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
			v = LayoutInflater.from(activity).inflate(R.layout.recommend_item, null);
		} else 
		{
			v = convertView;
		}

		ProgramItem programItem = (ProgramItem) activity.items.get(position);

		// The recommend_item layout root must be a GameAppItemView, or this cast fails.
		GameAppItemView gameAppItemView = (GameAppItemView) v;
		ImageView imageView = gameAppItemView.getIconView();
		if (imageEnabled) {
			// A null or empty title starts no load.
			if (programItem.title != null && (!programItem.title.equals(""))) {
				activity.dataManager.load(programItem.title, imageView, 
						imageView.getLayoutParams().width, imageView.getLayoutParams().height);
			}
		} else {
			imageView.setImageResource(0);
		}
		
		gameAppItemView.setTitle(programItem.epgText);
		gameAppItemView.setRating(programItem.duration);

		LinearLayout.LayoutParams holderLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		if(position == 0)
		{
			holderLp.leftMargin = 82;
			// A new key listener is attached each time position 0 is bound.
			v.setOnKeyListener(new RecommendKeyListener(this));
		}
		else
		{
			holderLp.leftMargin = -34;
		}
		v.setLayoutParams(holderLp);
		v.setOnFocusChangeListener(activity);
		v.setTag(position);
		v.setOnClickListener(activity);
		return v;
	}

}
