/*
 * Supplies rows for a ranked list of ProgramItem entries and reuses convertView when one is given.
 * Row 0 is a larger champion card with a badge background, a star rating and a name pinned to the
 * top. Every other row is a smaller card showing its 1-based rank, pulled up 44 pixels to overlap
 * the row above. Ranks 2 and 3 get yellow numbers and the rest get gray. Each row is tagged with
 * its position and sends focus and click events to the activity, which must implement both
 * listener interfaces for the casts below to succeed.
 */
package teldenex.appstore;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import java.util.ArrayList;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.MarqueeTextView;
import teldenex.appstore.view.StarLinearLayout;

final class RankListAdapter extends BaseAdapter 
{
	/**
	 * Each element is cast to ProgramItem in getView.
	 */
	private ArrayList items;
	
	final Activity activity;
	
	public RankListAdapter(Activity activity,ArrayList items)
	{
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the boxed position, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ProgramItem item = (ProgramItem) items.get(position);
		View view = convertView;
		// A reused row keeps whatever the other branch last set. So each branch below resets the
		// text, background, rules, sizes and star visibility that the other branch changes.
		if (view == null)
		{
			view = LayoutInflater.from(activity).inflate(R.layout.rank_list_item, null);
		}
		
		TextView rankNumberView = (TextView) view.findViewById(R.id.rank_list_rank_number);
		ImageView iconView = (ImageView) view.findViewById(R.id.rank_list_icon);
		MarqueeTextView nameView = (MarqueeTextView) view.findViewById(R.id.rank_list_name);
		StarLinearLayout starLayout = (StarLinearLayout) view.findViewById(R.id.rank_list_star);
		RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
		RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
		RelativeLayout.LayoutParams rankNumberLp = (RelativeLayout.LayoutParams) rankNumberView.getLayoutParams();
		
		LinearLayout.LayoutParams viewLp = null;
		
		rankNumberLp.leftMargin = (int) DisplayUtil.scaleWidth(54f);
		if (position == 0)
		{
			viewLp = new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(510f), (int) DisplayUtil.scaleHeight(191f));
			rankNumberView.setText("");
			rankNumberView.setBackgroundResource(R.drawable.champion_icon);
			// The item's duration field supplies the star rating.
			starLayout.setRating(item.duration);
			starLayout.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.rank_list_item_big_bg);
			iconLp.width = (int) DisplayUtil.scaleWidth(100f);
			iconLp.height = (int) DisplayUtil.scaleHeight(100f);
			// addRule with 0 clears a rule. A reused small row still has CENTER_VERTICAL, so it is
			// removed before pinning the name to the top.
			nameLp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			nameLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// This margin is in raw pixels, unlike the scaled widths around it.
			nameLp.topMargin = 55;
			nameLp.width = (int) DisplayUtil.scaleWidth(210f);
			rankNumberLp.width = (int) DisplayUtil.scaleWidth(34f);
			rankNumberLp.height = (int) DisplayUtil.scaleHeight(50f);
			nameView.setTextSize(22);
		}
		else 
		{
			viewLp = new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(510f), (int) DisplayUtil.scaleHeight(146f));
			// A negative top margin makes each small row overlap the one above it by 44 pixels.
			viewLp.topMargin = -44;
			// The displayed rank is 1-based, so position 4 shows "5".
			rankNumberView.setText(String.valueOf(position + 1));
			rankNumberView.setBackgroundDrawable(null);
			starLayout.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.rank_list_item_small_bg);
			iconLp.width = (int) DisplayUtil.scaleWidth(64f);
			iconLp.height = (int) DisplayUtil.scaleHeight(64f);
			nameLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			nameLp.topMargin = 0;
			nameLp.addRule(RelativeLayout.CENTER_VERTICAL);
			nameLp.width = (int) DisplayUtil.scaleWidth(220f);
			rankNumberLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			rankNumberLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			nameView.setTextSize(20);
			
			// Positions 1 and 2 are ranks 2 and 3.
			if (position ==  1 || position == 2)
			{
				rankNumberView.setTextColor(activity.getResources().getColor(R.color.rank_yellow));
			}
			else 
			{
				rankNumberView.setTextColor(activity.getResources().getColor(R.color.rank_gray));
			}
		}
		rankNumberView.setLayoutParams(rankNumberLp);
		DisplayUtil.setScaledTextSize(rankNumberView, 30f);
		iconLp.leftMargin = (int) DisplayUtil.scaleWidth(120f);
		iconView.setLayoutParams(iconLp);
		// The title field is used as the icon image URL. The size comes from iconLp after the
		// branch, so it is either the scaled 100 or the scaled 64.
		ImageLoader.getInstance().load(item.title, iconView, iconLp.width, iconLp.height);

		nameView.setLayoutParams(nameLp);
		nameView.setText(item.epgText);
		view.setLayoutParams(viewLp);
		view.setFocusable(true);
		// The position tag lets the activity's focus and click handlers tell which row fired.
		view.setTag(position);
		view.setOnFocusChangeListener((View.OnFocusChangeListener) activity);
		view.setOnClickListener((View.OnClickListener) activity);
		return view;
	}

}
