/*
 * Supplies grid cells for a list of Playlist entries. Each cell shows the entry's link as text and
 * the shared placeholder behind a scaled outer image. It also has an inner image, and filling that
 * image is handed off by posting a message to the owning WheelPagerAdapter's handler. Cells are
 * sized to the width and height given at construction. A recycled view is returned untouched when
 * its id already equals the requested position.
 */
package teldenex.appstore.wedgit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.model.Playlist;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.MarqueeTextView;

public final class FilmGridAdapter extends BaseAdapter {

	
	/**
	 * Raw list; getView casts each element to Playlist, so every element must be one.
	 */
	private ArrayList items = null;//item列数据
	private int itemWidth = 0;//item宽度
	private int itemHeight = 0;//item高度
	final WheelPagerAdapter owner;
	private BitmapDrawable placeholder = null;//默认图片
	
	public FilmGridAdapter(final WheelPagerAdapter context, final ArrayList item, 
			final int itemsWidth, final int itemsHeight) {
		owner = context;
		items = item;
		itemHeight = itemsHeight;
		itemWidth = itemsWidth;
		// Decoded once here and shared as the background of every cell's outer image.
		Bitmap bm = CommonUtils.decodeRawBitmap(owner.context, R.drawable.history_outside_image);
		placeholder  = new BitmapDrawable(bm);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup viewGroup) {

		View view = convertView;//item视图

		if(view == null){
			view = LayoutInflater.from(owner.context).inflate(R.layout.films_grid_item, null);
			// The view id records which position the view last showed, so a new view is tagged
			// with it before binding.
			view.setId(position);
		}
		else{
			if (view.getId() == position)//视图内容不需要更新，直接返回
				return view;
			else
				view.setId(position);
		}
		
		final Playlist info = (Playlist)items.get(position);
		
		ImageView image = (ImageView)view.findViewById(R.id.film_grid_item_outside_image);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
		
		layoutParams.height = (int) DisplayUtil.scaleHeight(404.0F);
		image.setBackgroundDrawable(placeholder);
		
		MarqueeTextView text = (MarqueeTextView)view.findViewById(R.id.film_grid_item_name_text);
		text.setText(info.link);
		// Plain float overload, so 21 is taken in scaled pixels.
		text.setTextSize(21);

		RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) text.getLayoutParams();
		textLayoutParams.width = (int) DisplayUtil.scaleWidth(250.0F);
		text.setLayoutParams(textLayoutParams);
		
		image = (ImageView)view.findViewById(R.id.film_grid_item_inside_image);
		layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
		image.setTag(info.link);
		layoutParams.width = (int) DisplayUtil.scaleWidth(260.0F);
		layoutParams.height = (int) DisplayUtil.scaleWidth(340.0F);
		layoutParams.topMargin = (int) DisplayUtil.scaleHeight(32.0F);

		image.setLayoutParams(layoutParams);
		// Clears any bitmap left from the position this recycled view showed before.
		image.setImageBitmap(null);
		
		// Only a non-empty name posts a request; the message carries what 1 and a map with key 0
		// holding the name and key 1 holding the target ImageView.
		if (info.name != null && !info.name.equals("")){
			Message message = new Message();
			HashMap<Integer, Object> tmp= new HashMap<Integer, Object> ();
			tmp.put(0, info.name);
			tmp.put(1, image);
			message.obj = tmp;
			message.what = 1;
			owner.handler.sendMessage(message);
		}
		// Replaces the layout params on each bind so every cell takes the width and height given
		// to the constructor.
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
	    return view;
	}
}
