/*
 * Supplies the cells of one wheel page, each showing one StreamSource cover over a background that
 * is decoded once per adapter. PageWheelAdapter3 builds one of these per page with that page's
 * slice of items. This adapter reads the parent's context and shared image loader through
 * parentAdapter, so both must be set before construction.
 */
package teldenex.appstore.wedgit;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.model.StreamSource;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

/**
 * 全部页面3D效果适配器
 * @class FilmGridAdapter2
 *
 */
public final class FilmGridAdapter2 extends BaseAdapter{
	
	/**
	 * Read for its context in the constructor and in getView, and for its imageLoader whenever a
	 * cover is loaded.
	 */
	final PageWheelAdapter3 parentAdapter;
	/**
	 * Each element is cast to StreamSource in getView, so only StreamSource objects may be stored
	 * here.
	 */
	private List items;	
	/**
	 * One drawable, shared as the outer background of every cell this adapter binds.
	 */
	private BitmapDrawable background;
	private int itemHeight;
	private int itemWidth;	
		
	/** Creates a new instance of FilmGridAdapter2 */
	public FilmGridAdapter2(PageWheelAdapter3 aPageWheelAdapter3, List items, int itemWidth,int itemHeight) {
		super();
		parentAdapter = aPageWheelAdapter3;
		this.items = items;
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;

	    background = new BitmapDrawable(CommonUtils.decodeRawBitmap(
                aPageWheelAdapter3.context,
                R.drawable.aggregation_item_bg2));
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The view id doubles as the last bound position. A recycled view whose id equals position
		// is returned as is, which skips layout and image loading; a fresh or differently bound
		// view is stamped with position and rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(parentAdapter.context).inflate(
					R.layout.film_grid_item, null);
			convertView.setId(position);
		}
		else if (convertView.getId() == position) {
			return convertView;
		}
		else {
			convertView.setId(position);
		}
		
		final StreamSource app = (StreamSource) items.get(position);
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.film_grid_item_inside_image);
		//绘制内部卡片的封面图
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

		// The cover is 480 by 310 design units scaled by width, with a top margin of 32 units
		// scaled by height.
		layoutParams.width = (int) DisplayUtil.scaleWidth(480);
		layoutParams.height = (int) DisplayUtil.scaleWidth(310);
		layoutParams.topMargin = (int) DisplayUtil.scaleHeight(32);
		imageView.setLayoutParams(layoutParams);
		
		
		// A null or empty quality (the cover image URL) leaves the cover image unloaded.
		if (app.quality == null || app.quality.equals("")) {
		}
		else {
			// The loader gets the image view's current laid-out width and height as its size hint.
			parentAdapter.imageLoader.load(app.quality, imageView, imageView.getWidth(), imageView.getHeight());
		}
		//绘制场景,//绘制外部卡片的背景和选中框
		ImageView imageView_outside = (ImageView) convertView.findViewById(R.id.film_grid_item_outside_image);
		/**
		 *绘制外部卡片背景图
		 */
		RelativeLayout.LayoutParams layoutParamsForOutsideBg = (RelativeLayout.LayoutParams)imageView_outside.getLayoutParams();
		layoutParamsForOutsideBg.height = (int) DisplayUtil.scaleHeight(544);
		imageView_outside.setBackgroundDrawable(background);

		// GridView is an AbsListView, so cells take AbsListView params; PageWheelAdapter3 passes
		// 544 by 374 scaled units.
		convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		
		return convertView;
	}
	
}
