/*
 * Builds the store's home screen: a two-page scrolling wheel of sixteen clickable tiles, a hover
 * frame that follows focus, and the item data each tile opens. The constructor inflates the
 * layout, sets explicit D-pad neighbours between tiles, and registers this object as the focus and
 * click listener on every tile. Item data flows in three steps: setData stores the JSON, loadData
 * starts one worker thread, and parseData fills the three item lists and biggestItem before
 * sending message 1 to the handler. onClick reads the published lists by position on the UI
 * thread, so a tile does nothing until its slot exists. setData must come before loadData, or the
 * load is not started.
 */
package teldenex.appstore;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import teldenex.appstore.listener.WheelListener;
import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.ImageViewRelativeLayout;
import teldenex.appstore.view.LoadRelativeLayout;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.GamePageWheelLinearLayout;
import teldenex.appstore.wedgit.PlayerLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页布局
 * 
 */
public final class HomePageLayout extends PlayerLayout implements
		View.OnClickListener, View.OnFocusChangeListener {


	/**
	 * Kept for inflating, decoding hover bitmaps, logging analytics events and starting activities
	 * from tile clicks.
	 */
	private Context context;
	/**
	 * Stays true until loadData actually starts its thread. A call made while data is still null
	 * leaves it true, so a later call after setData can still start the load. After the first
	 * start, further calls do nothing.
	 */
	private boolean loadPending = true;

	/**
	 * 滑动块布局
	 */
	private GamePageWheelLinearLayout wheelLayout;
	/**
	 * 悬停图
	 */
	private FocusImageView hoverImage;
	/**
	 * 下载排行
	 */
	private RobustImageView rankView;
	/**
	 * 应用更新
	 */
	private LoadRelativeLayout updateLayout;
	/**
	 * 热门新品
	 */
	private RobustImageView newestView;
	/**
	 * 应用更新数目
	 */
	private LoadTextView numberText;
	/**
	 * 第一张海报区
	 */
	private ImageViewRelativeLayout bigLayout1;
	/**
	 * 第二张海报区
	 */
	private ImageViewRelativeLayout bigLayout2;
	/**
	 * 最大海报区
	 */
	ImageViewRelativeLayout biggestLayout;
	/**
	 * 推荐位区
	 */
	private ImageViewRelativeLayout smallLayout1,smallLayout2,smallLayout3,smallLayout4;
	/**
	 * 专题位
	 */
	private ImageViewRelativeLayout zhuantiLayout1,zhuantiLayout2,zhuantiLayout3,
	zhuantiLayout4,zhuantiLayout5,zhuantiLayout6;

	/**
	 * 回调
	 */
	ImageLoader callback;

    private final int pageIndex = 1;
    /**
     * Created in the constructor with this page and registered on the wheel layout as its
     * page-change listener.
     */
    private WheelListener wheelListener;
    
    /**
     *  大图、小图、专题位数据
     */
    volatile ArrayList bigItems,smallItems,zhuantiItems; 
    /**
     *  放控件的集合
     */
    ArrayList bigList,smallList,zhuantiList;

    /**
     *  最大海报位
     */
    ProgramItem biggestItem = new ProgramItem();
    /**
     *  数据
     */
    JSONObject data;

    /**
     * Created with this page during construction. parseData sends it an empty message with what =
     * 1 only after all three item lists have been replaced.
     */
    Handler handler = new ProgressSeekListener(this);
    
    
    
	/**
	 * Inflates the page, finds every tile inside the wheel layout, and groups the tiles into
	 * lists. It then wires explicit focus neighbours and registers this object for focus and click
	 * on all sixteen tiles. Down neighbours for the bottom row are left for setNextDownFocus.
	 */
	public HomePageLayout(Context context, ImageLoader callback) {
		super(context);
        // The listener is built before inflation but can only be attached once the wheel layout
        // has been found.
        wheelListener = new FastSeekListener(this);
		this.context = context;
		this.callback = callback;
		// 加载View
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout to this view, so the returned view
		// is this page and lookups cover the whole page.
		View view = inflater.inflate(R.layout.home_page, this);
		// All tiles below are searched inside wheelLayout, so they must be its descendants in
		// home_page. The hover frame is looked up from the whole page.
		wheelLayout = (GamePageWheelLinearLayout) view
				.findViewById(R.id.home_page_wheel_linear);
        wheelLayout.setPageChangeListener(wheelListener);
		hoverImage = (FocusImageView) view.findViewById(R.id.home_page_hover);
		rankView = (RobustImageView) wheelLayout
				.findViewById(R.id.home_linear_up_rank);
		updateLayout = (LoadRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_up_update);
		newestView = (RobustImageView) wheelLayout
				.findViewById(R.id.home_linear_up_newest);
		numberText = (LoadTextView) wheelLayout
				.findViewById(R.id.home_linear_up_number);
		bigLayout1 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_big1);

		bigLayout2 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_big2);
		biggestLayout = (ImageViewRelativeLayout) wheelLayout.findViewById(R.id.home_linear_bigest);
		smallLayout1 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_small1);

		smallLayout2 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_small2);
		smallLayout3 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_small3);
		smallLayout4 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_small4);
		zhuantiLayout1 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_zhuanti1);
		zhuantiLayout2 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_zhuanti2);
		zhuantiLayout3 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_zhuanti3);
		zhuantiLayout4 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_zhuanti4);
		zhuantiLayout5 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_zhuanti5);
		zhuantiLayout6 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.home_linear_zhuanti6);


        // Each list holds its tiles in screen order (tile 1 at index 0), the same order onClick
        // uses to pick items from bigItems, smallItems and zhuantiItems.
        bigList = new ArrayList();
        bigList.add(bigLayout1);
        bigList.add(bigLayout2);
        smallList = new ArrayList();
        smallList.add(smallLayout1);
        smallList.add(smallLayout2);
        smallList.add(smallLayout3);
        smallList.add(smallLayout4);
        zhuantiList = new ArrayList();
        zhuantiList.add(zhuantiLayout1);
        zhuantiList.add(zhuantiLayout2);
        zhuantiList.add(zhuantiLayout3);
        zhuantiList.add(zhuantiLayout4);
        zhuantiList.add(zhuantiLayout5);
        zhuantiList.add(zhuantiLayout6);

		// The left column runs vertically rank → newest → update, and each of its tiles leads
		// right into the poster area. Up from any top-row tile goes to R.id.main_top_type_home, an
		// id outside the views looked up here.
		rankView.setNextFocusRightId(bigLayout1.getId());
		rankView.setNextFocusUpId(R.id.main_top_type_home);
		rankView.setNextFocusDownId(newestView.getId());
		
		newestView.setNextFocusRightId(bigLayout1.getId());
		newestView.setNextFocusUpId(rankView.getId());
		newestView.setNextFocusDownId(updateLayout.getId());
		updateLayout.setNextFocusRightId(smallLayout1.getId());
		updateLayout.setNextFocusUpId(newestView.getId());
		
		
		// Each big poster sits above two small tiles: big1 leads down to small1 and big2 down to
		// small3. Their up keys return to big1 or big2 accordingly.
		bigLayout1.setNextFocusRightId(bigLayout2.getId());
		bigLayout1.setNextFocusLeftId(rankView.getId());
		bigLayout1.setNextFocusUpId(R.id.main_top_type_home);
		bigLayout1.setNextFocusDownId(smallLayout1.getId());
		
		bigLayout2.setNextFocusRightId(biggestLayout.getId());
		bigLayout2.setNextFocusLeftId(bigLayout1.getId());
		bigLayout2.setNextFocusUpId(R.id.main_top_type_home);
		bigLayout2.setNextFocusDownId(smallLayout3.getId());
		
		// No down neighbour is set for biggest here; setNextDownFocus gives it one.
		biggestLayout.setNextFocusRightId(zhuantiLayout1.getId());
		biggestLayout.setNextFocusLeftId(bigLayout2.getId());
		biggestLayout.setNextFocusUpId(R.id.main_top_type_home);
		
		
		// Small tiles chain left to right. small1 and small2 lead up to big1, and small3 and
		// small4 lead up to big2, matching the grouping parseData produces.
		smallLayout1.setNextFocusRightId(smallLayout2.getId());
		smallLayout1.setNextFocusLeftId(updateLayout.getId());
		smallLayout1.setNextFocusUpId(bigLayout1.getId());
		
		smallLayout2.setNextFocusRightId(smallLayout3.getId());
		smallLayout2.setNextFocusLeftId(smallLayout1.getId());
		smallLayout2.setNextFocusUpId(bigLayout1.getId());
		
		smallLayout3.setNextFocusRightId(smallLayout4.getId());
		smallLayout3.setNextFocusLeftId(smallLayout2.getId());
		smallLayout3.setNextFocusUpId(bigLayout2.getId());

		// Right from the last small tile jumps to the biggest poster, crossing the point where
		// onFocusChange scrolls the wheel.
		smallLayout4.setNextFocusRightId(biggestLayout.getId());
		smallLayout4.setNextFocusLeftId(smallLayout3.getId());
		smallLayout4.setNextFocusUpId(bigLayout2.getId());
		
		// The six topic tiles form two columns of three: 1–3 on the left with biggest as their
		// left neighbour, and 4–6 on the right paired row by row. No right neighbour is set for
		// tiles 4–6.
		zhuantiLayout1.setNextFocusRightId(zhuantiLayout4.getId());
		zhuantiLayout1.setNextFocusLeftId(biggestLayout.getId());
		zhuantiLayout1.setNextFocusUpId(R.id.main_top_type_home);
		zhuantiLayout1.setNextFocusDownId(zhuantiLayout2.getId());
		
		zhuantiLayout2.setNextFocusRightId(zhuantiLayout5.getId());
		zhuantiLayout2.setNextFocusLeftId(biggestLayout.getId());
		zhuantiLayout2.setNextFocusUpId(zhuantiLayout1.getId());
		zhuantiLayout2.setNextFocusDownId(zhuantiLayout3.getId());
		
		zhuantiLayout3.setNextFocusRightId(zhuantiLayout6.getId());
		zhuantiLayout3.setNextFocusLeftId(biggestLayout.getId());
		zhuantiLayout3.setNextFocusUpId(zhuantiLayout2.getId());

		zhuantiLayout4.setNextFocusLeftId(zhuantiLayout1.getId());
		zhuantiLayout4.setNextFocusUpId(R.id.main_top_type_home);
		zhuantiLayout4.setNextFocusDownId(zhuantiLayout5.getId());
		
		zhuantiLayout5.setNextFocusLeftId(zhuantiLayout2.getId());
		zhuantiLayout5.setNextFocusUpId(zhuantiLayout4.getId());
		zhuantiLayout5.setNextFocusDownId(zhuantiLayout6.getId());
		
		zhuantiLayout6.setNextFocusLeftId(zhuantiLayout3.getId());
		zhuantiLayout6.setNextFocusUpId(zhuantiLayout5.getId());
		

        // Every tile shares this focus listener so that onFocusChange can move and reshape the
        // single hover frame.
        rankView.setOnFocusChangeListener(this);
		newestView.setOnFocusChangeListener(this);
		updateLayout.setOnFocusChangeListener(this);
		
		bigLayout1.setOnFocusChangeListener(this);
		
		bigLayout2.setOnFocusChangeListener(this);
		
		biggestLayout.setOnFocusChangeListener(this);
		
		smallLayout1.setOnFocusChangeListener(this);
		smallLayout2.setOnFocusChangeListener(this);
		smallLayout3.setOnFocusChangeListener(this);
		smallLayout4.setOnFocusChangeListener(this);

	
		zhuantiLayout1.setOnFocusChangeListener(this);
		zhuantiLayout2.setOnFocusChangeListener(this);
		zhuantiLayout3.setOnFocusChangeListener(this);
		zhuantiLayout4.setOnFocusChangeListener(this);
		zhuantiLayout5.setOnFocusChangeListener(this);
		zhuantiLayout6.setOnFocusChangeListener(this);
		

		// Every tile shares one click handler, which dispatches on the view id.
		rankView.setOnClickListener(this);
		newestView.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		
		bigLayout1.setOnClickListener(this);
		
		bigLayout2.setOnClickListener(this);
		
		biggestLayout.setOnClickListener(this);
		
		smallLayout1.setOnClickListener(this);
		smallLayout2.setOnClickListener(this);
		smallLayout3.setOnClickListener(this);
		smallLayout4.setOnClickListener(this);
		
		zhuantiLayout1.setOnClickListener(this);
		zhuantiLayout2.setOnClickListener(this);
		zhuantiLayout3.setOnClickListener(this);
		zhuantiLayout4.setOnClickListener(this);
		zhuantiLayout5.setOnClickListener(this);
		zhuantiLayout6.setOnClickListener(this);
	}

	// 设置顶部键值监听器
	public void setTopKeyListener(View.OnKeyListener listener) {
		// Only the three left-column tiles get the top key listener; the poster tiles do not.
		rankView.setOnKeyListener(listener);
		updateLayout.setOnKeyListener(listener);
		newestView.setOnKeyListener(listener);
	}

	// 设置底部键值监听器
	public void setBottomKeyListener(View.OnKeyListener listener) {
		// The key listener goes only to the right column of topic tiles (4–6), which have no right
		// neighbour set in the constructor.
		zhuantiLayout4.setOnKeyListener(listener);
		zhuantiLayout5.setOnKeyListener(listener);
		zhuantiLayout6.setOnKeyListener(listener);
	}

	// 设置Down键的下一个焦点
	public void setNextDownFocus(View view) {
		// Sets the down neighbour for every tile on the bottom edge of the grid plus update. The
		// given view needs an id; a view without one yields View.NO_ID, which clears the explicit
		// neighbour.
		smallLayout1.setNextFocusDownId(view.getId());
		smallLayout2.setNextFocusDownId(view.getId());
		smallLayout3.setNextFocusDownId(view.getId());
		smallLayout4.setNextFocusDownId(view.getId());
		biggestLayout.setNextFocusDownId(view.getId());
		zhuantiLayout3.setNextFocusDownId(view.getId());
		zhuantiLayout6.setNextFocusDownId(view.getId());
		updateLayout.setNextFocusDownId(view.getId());
	}

	/**
	 * 显示待更新应用数
	 */
	public void updateCountText() {
		// Shows the size of TeldenexStoreApplication.appList at the moment of the call. The number
		// does not refresh until this method is called again.
		if (numberText != null) {
			// Shows the size of the app-wide update list (appList) at the time of the call. The number
			// does not refresh until this is called again.
			numberText.setText("" + TeldenexStoreApplication.appList.size());
		}
	}

	/**
	 * Only stores the JSON. Nothing is parsed until loadData runs.
	 */
	public void setData(JSONObject data) {
		this.data = data;
	}

	/**
	 * Does nothing while data is null. Otherwise it starts one PlayerControl thread for this page
	 * the first time only, guarded by loadPending.
	 */
	public void loadData() {
		if (data == null) {
			return;
		}
		if (loadPending) {
			Thread thread = new Thread(new PlayerControl(this));
			thread.start();
			loadPending = false;
		}
	}

	@Override
	public void seekTo(int position) {
        // Passes a zero first argument and the position as the second, whereas focus handling and
        // release pass ±scaled 950 as the first argument and 0 as the second.
        wheelLayout.scrollToPage(0, position);
	}

	/**
	 * Toggles focusability on all sixteen tiles. The hover frame is left unchanged.
	 */
	public void setItemsFocusable(boolean state) {
		rankView.setFocusable(state);
		newestView.setFocusable(state);
		updateLayout.setFocusable(state);
		
		bigLayout1.setFocusable(state);
		
		bigLayout2.setFocusable(state);
		
		biggestLayout.setFocusable(state);
		
		smallLayout1.setFocusable(state);
		smallLayout2.setFocusable(state);
		smallLayout3.setFocusable(state);
		smallLayout4.setFocusable(state);
		zhuantiLayout1.setFocusable(state);
		zhuantiLayout2.setFocusable(state);
		zhuantiLayout3.setFocusable(state);
		zhuantiLayout4.setFocusable(state);
		zhuantiLayout5.setFocusable(state);
		zhuantiLayout6.setFocusable(state);
	}

	/**
	 * 解析首页数据，完成后通知handler
	 */
	static void parseData(HomePageLayout homePage) throws JSONException {
		// The three lists are built locally. If getInt or getString throws on a missing key, the
		// page keeps its previous lists and the message at the end is never sent.
		ArrayList bigItems = new ArrayList();
		// The lists are built locally and published only at the end. If a getInt or getString call
		// throws on a missing key, the page keeps its previous lists and no message is sent.
		ArrayList smallItems = new ArrayList();
		ArrayList zhuantiItems = new ArrayList();
		// "b" is an array of groups. In each group, element 0 becomes a big item and the rest
		// become small items. Example: [[A,B,C],[D,E,F]] gives bigItems [A,D] and smallItems
		// [B,C,E,F], so small1–2 open B and C (under big1) and small3–4 open E and F (under big2).
		JSONArray groups = homePage.data.getJSONArray("b");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray group = groups.getJSONArray(i);
			for (int j = 0; j < group.length(); j++) {
				// The cast assumes each entry is a JSON object; any other value throws
				// ClassCastException instead of JSONException.
				JSONObject object = (JSONObject) group.get(j);
				ProgramItem item = new ProgramItem();
				// Every item needs cate, url, img and sub_tag. Only cate 5 reads "package" into
				// subtitle, and only cate 3 reads "bg" into iconUrl; other cates leave both unset.
				item.index = object.getInt("cate");
				item.link = object.getString("url");
				item.imageUrl = object.getString("img");
				item.summary = object.getString("sub_tag");
				if (item.index == 5) {
					item.subtitle = object.getString("package");
				} else if (item.index == 3) {
					item.iconUrl = object.getString("bg");
				}
				// 每组第一项为大图，其余为小图
				if (j == 0) {
					bigItems.add(item);
				} else {
					smallItems.add(item);
				}
			}
		}
		// biggestItem is changed in place, before the lists are published. A failure later while
		// reading "c" therefore leaves biggest updated while the other lists stay old. An empty
		// "d" array makes get(0) throw JSONException.
		JSONObject biggest = (JSONObject) homePage.data.getJSONArray("d").get(0);
		homePage.biggestItem.index = biggest.getInt("cate");
		homePage.biggestItem.link = biggest.getString("url");
		homePage.biggestItem.imageUrl = biggest.getString("img");
		homePage.biggestItem.summary = biggest.getString("sub_tag");
		if (homePage.biggestItem.index == 5) {
			homePage.biggestItem.subtitle = biggest.getString("package");
		} else if (homePage.biggestItem.index == 3) {
			homePage.biggestItem.iconUrl = biggest.getString("bg");
		}
		// Topic items follow the same rules, but cate 3 also requires a "name" object with a "zh"
		// string, stored in epgText. Big and small items never get epgText, so their
		// RecommendActivity "name" extra is whatever ProgramItem holds unset.
		JSONArray zhuantiArray = homePage.data.getJSONArray("c");
		for (int i = 0; i < zhuantiArray.length(); i++) {
			JSONObject object = (JSONObject) zhuantiArray.get(i);
			ProgramItem item = new ProgramItem();
			item.index = object.getInt("cate");
			item.link = object.getString("url");
			item.imageUrl = object.getString("img");
			item.summary = object.getString("sub_tag");
			if (item.index == 5) {
				item.subtitle = object.getString("package");
			} else if (item.index == 3) {
				item.iconUrl = object.getString("bg");
				item.epgText = object.getJSONObject("name").getString("zh");
			}
			zhuantiItems.add(item);
		}
		// All three fields are assigned only after every item parsed. Because they are volatile,
		// the UI thread reading them in onClick sees the new lists.
		homePage.bigItems = bigItems;
		homePage.smallItems = smallItems;
		homePage.zhuantiItems = zhuantiItems;
		// Signals the handler with what = 1 once data is in place.
		homePage.handler.sendEmptyMessage(1);
	}
	

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On gaining focus, the hover frame takes the tile's size, gets the drawable for the
		// tile's group, and is placed at the tile's position. On losing focus, only the view is
		// remembered.
		if (hasFocus) {
			// The returned flag picks the placement below: when true the frame jumps straight to
			// the tile, otherwise it animates from its last recorded position.
			boolean showNewLocation = AppUtils.showIfHidden(hoverImage);
			ViewGroup.LayoutParams params = hoverImage.getLayoutParams();
			// The old size is saved before being overwritten so the animation can grow or shrink
			// from the previous tile's size to the new one.
			int oldWidth = params.width;
			int oldHeight = params.height;
			params.width = v.getWidth();
			params.height = v.getHeight();
			hoverImage.setLayoutParams(params);
			// getX and getY are relative to the tile's parent. Each case adds the parent's Y and
			// the code after the switch adds the parent's X, giving coordinates one level up.
			float x = v.getX(), y = v.getY();
			View parent = (View) v.getParent();
			switch (v.getId()) {
			
			case R.id.home_linear_up_rank:
				// The tag caches the drawable id currently shown, so a bitmap is decoded only when
				// the group changes. Moving from rank to newest keeps home_rank_hover and decodes
				// nothing.
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_rank_hover));
				}
				y += parent.getY();
				break;
			case R.id.home_linear_up_newest:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_rank_hover));
				}
				y += parent.getY();
				break;
			case R.id.home_linear_up_update:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_rank_hover));
				}
				y += parent.getY();
				break;
			case R.id.home_linear_big1:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_big_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_big_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_big_hover));
				}
				y += parent.getY();
				// big1 and small2 scroll with minus scaled 950, the same call release makes.
				// biggest and zhuanti4 scroll with plus scaled 950. These four tiles are where
				// focus crosses between the two halves.
				wheelLayout.scrollToPage(-(int)DisplayUtil.scaleWidth(950.0F), 0);
				break;
			case R.id.home_linear_small1:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_rank_hover));
				}
				y += parent.getY();
				break;
			case R.id.home_linear_small2:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_rank_hover));
				}
				y += parent.getY();
				wheelLayout.scrollToPage(-(int)DisplayUtil.scaleWidth(950.0F), 0);
				break;
			case R.id.home_linear_big2:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_big_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_big_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_big_hover));
				}
				y += parent.getY();
				break;
			case R.id.home_linear_small3:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_rank_hover));
				}
				y += parent.getY();
				break;
			case R.id.home_linear_small4:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_rank_hover));
				}
				y += parent.getY();
				break;
				
			case R.id.home_linear_bigest:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_sobig_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_sobig_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_sobig_hover));
				}
				y += parent.getY();
				wheelLayout.scrollToPage((int)DisplayUtil.scaleWidth(950.0F), 0);
				break;
			case R.id.home_linear_zhuanti1:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_zhuanti_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_zhuanti_hover));
				}
				y += parent.getY();
				break;
			case R.id.home_linear_zhuanti2:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_zhuanti_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_zhuanti_hover));
				}
				y += parent.getY();
				break;
			case R.id.home_linear_zhuanti3:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_zhuanti_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_zhuanti_hover));
				}
				y += parent.getY();
				break;
			case R.id.home_linear_zhuanti4:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_zhuanti_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_zhuanti_hover));
				}
				y += parent.getY();
				wheelLayout.scrollToPage((int)DisplayUtil.scaleWidth(950.0F), 0);
				break;
			case R.id.home_linear_zhuanti5:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_zhuanti_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_zhuanti_hover));
				}
				y += parent.getY();
				break;
			case R.id.home_linear_zhuanti6:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.home_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(
							CommonUtils.decodeRawBitmap(context,
									R.drawable.home_zhuanti_hover)));
					hoverImage.setTag(Integer.valueOf(R.drawable.home_zhuanti_hover));
				}
				y += parent.getY();
				break;
			default:
				break;
			}
			// The X offset from the parent is applied for every tile, including ids that fall into
			// the default case.
			x += parent.getX();
			// Off page 0, the frame's X is shifted back by one scaled page width. Example: with
			// scaleWidth(950) = 950 and a tile at x = 1200, the frame is placed at x = 250.
			if(wheelLayout.getCurrentPage() != 0){
				x = x - (int)DisplayUtil.scaleWidth(950.0F);
			}
			
			if (!showNewLocation) {
				// The translation is reset to zero, and the animation runs from the position
				// recorded at the previous focus (getCurrentX/Y) to the new x, y, size included.
				hoverImage.setX(0);
				hoverImage.setY(0);
				AppUtils.animateView(hoverImage.getCurrentX(), hoverImage.getCurrentY(), x, y,
						oldWidth, oldHeight, params.width, params.height, hoverImage);
			} else {
				hoverImage.setX(x);
				hoverImage.setY(y);
			}
			// Records the target so the next focus change can animate from here.
			hoverImage.setCurrentX(x);
			hoverImage.setCurrentY(y);
			hoverImage.setFocusView(v);
		} else {
			// Remembered for getControlView, so focus can return to the tile that last lost it.
			lastFocusedView = v;
		}
	}

	@Override
	public void play() {
		if (hoverImage != null) {
			hoverImage.clearAnimation();
			hoverImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tile first logs an analytics event with its label, even when no data is loaded. An
		// activity starts only if an intent was built.
		String eventId;
		Intent intent = null;
		
		switch (v.getId()) {
		case R.id.home_linear_up_rank:
			eventId = "5_Function";
			MobclickAgent.onEvent(context, eventId, "下载排行");
			intent = new Intent(context, RankActivity.class);
			break;
		case R.id.home_linear_up_newest:
			eventId = "5_Function";
			MobclickAgent.onEvent(context, eventId, "热门新品");
			intent = new Intent(context, NewestActivity.class);
			break;
		case R.id.home_linear_up_update:
			eventId = "5_Function";
			MobclickAgent.onEvent(context, eventId, "更新");
			intent = new Intent(context, UpdateManagerActivity.class);
			break;
		case R.id.home_linear_big1:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-大图-1");
			// Tile n needs its list to hold at least n items. Before parseData publishes, the
			// lists are null, so clicks only log. A cate 5 item opens DetailActivity with url and
			// pkg; any other cate opens RecommendActivity with infourl, bgurl and name.
			if(bigItems!=null&&bigItems.size()>0){
				ProgramItem bigItem1 = (ProgramItem)bigItems.get(0);
				if(bigItem1.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", bigItem1.link);
					intent.putExtra("pkg", bigItem1.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", bigItem1.link);
					intent.putExtra("bgurl", bigItem1.iconUrl);
					intent.putExtra("name", bigItem1.epgText);
				}
			}
			break;
		case R.id.home_linear_small1:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-小图-1");
			if(smallItems!=null&&smallItems.size()>0){
				ProgramItem smallItem1 = (ProgramItem)smallItems.get(0);
				if(smallItem1.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", smallItem1.link);
					intent.putExtra("pkg", smallItem1.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", smallItem1.link);
					intent.putExtra("bgurl", smallItem1.iconUrl);
					intent.putExtra("name", smallItem1.epgText);
				}
			}
			break;
		case R.id.home_linear_small2:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-小图-2");
			if(smallItems!=null&&smallItems.size()>=2){
				ProgramItem smallItem2 = (ProgramItem)smallItems.get(1);
				if(smallItem2.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", smallItem2.link);
					intent.putExtra("pkg", smallItem2.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", smallItem2.link);
					intent.putExtra("bgurl", smallItem2.iconUrl);
					intent.putExtra("name", smallItem2.epgText);
				}
			}
			break;
		case R.id.home_linear_big2:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-大图-2");
			if(bigItems!=null&&bigItems.size()>=2){
				ProgramItem bigItem2 = (ProgramItem)bigItems.get(1);
				if(bigItem2.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", bigItem2.link);
					intent.putExtra("pkg", bigItem2.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", bigItem2.link);
					intent.putExtra("bgurl", bigItem2.iconUrl);
					intent.putExtra("name", bigItem2.epgText);
				}
			}
			break;
		case R.id.home_linear_small3:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-小图-3");
			if(smallItems!=null&&smallItems.size()>=3){
				ProgramItem smallItem3 = (ProgramItem)smallItems.get(2);
				if(smallItem3.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", smallItem3.link);
					intent.putExtra("pkg", smallItem3.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", smallItem3.link);
					intent.putExtra("bgurl", smallItem3.iconUrl);
					intent.putExtra("name", smallItem3.epgText);
				}
			}
			break;
		case R.id.home_linear_small4:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-小图-4");
			if(smallItems!=null&&smallItems.size()>=4){
				ProgramItem smallItem4 = (ProgramItem)smallItems.get(3);
				if(smallItem4.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", smallItem4.link);
					intent.putExtra("pkg", smallItem4.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", smallItem4.link);
					intent.putExtra("bgurl", smallItem4.iconUrl);
					intent.putExtra("name", smallItem4.epgText);
				}
			}
			break;
		case R.id.home_linear_bigest:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-最大图");
			// biggestItem is created at field initialisation and never null, so this tile always
			// builds an intent, even before any data loaded, using ProgramItem's unset values.
			if(biggestItem.index==5){
				intent = new Intent(context, DetailActivity.class);
				intent.putExtra("url", biggestItem.link);
				intent.putExtra("pkg", biggestItem.subtitle);
			}else{
				intent = new Intent(context, RecommendActivity.class);
				intent.putExtra("infourl", biggestItem.link);
				intent.putExtra("bgurl", biggestItem.iconUrl);
				intent.putExtra("name", biggestItem.epgText);
			}
			break;
		case R.id.home_linear_zhuanti1:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-专题位-1");
			if(zhuantiItems!=null&&zhuantiItems.size()>0){
				ProgramItem zhuantiItem1 = (ProgramItem)zhuantiItems.get(0);
				if(zhuantiItem1.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", zhuantiItem1.link);
					intent.putExtra("pkg", zhuantiItem1.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", zhuantiItem1.link);
					intent.putExtra("bgurl", zhuantiItem1.iconUrl);
					intent.putExtra("name", zhuantiItem1.epgText);
				}
			}
			break;
		case R.id.home_linear_zhuanti2:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-专题位-2");
			if(zhuantiItems!=null&&zhuantiItems.size()>=2){
				ProgramItem zhuantiItem2 = (ProgramItem)zhuantiItems.get(1);
				if(zhuantiItem2.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", zhuantiItem2.link);
					intent.putExtra("pkg", zhuantiItem2.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", zhuantiItem2.link);
					intent.putExtra("bgurl", zhuantiItem2.iconUrl);
					intent.putExtra("name", zhuantiItem2.epgText);
				}
			}
			break;
		case R.id.home_linear_zhuanti3:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-专题位-3");
			if(zhuantiItems!=null&&zhuantiItems.size()>=3){
				ProgramItem zhuantiItem3 = (ProgramItem)zhuantiItems.get(2);
				if(zhuantiItem3.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", zhuantiItem3.link);
					intent.putExtra("pkg", zhuantiItem3.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", zhuantiItem3.link);
					intent.putExtra("bgurl", zhuantiItem3.iconUrl);
					intent.putExtra("name", zhuantiItem3.epgText);
				}
			}
			break;
		case R.id.home_linear_zhuanti4:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-专题位-4");
			if(zhuantiItems!=null&&zhuantiItems.size()>=4){
				ProgramItem zhuantiItem4 = (ProgramItem)zhuantiItems.get(3);
				if(zhuantiItem4.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", zhuantiItem4.link);
					intent.putExtra("pkg", zhuantiItem4.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", zhuantiItem4.link);
					intent.putExtra("bgurl", zhuantiItem4.iconUrl);
					intent.putExtra("name", zhuantiItem4.epgText);
				}
			}
			break;
		case R.id.home_linear_zhuanti5:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-专题位-5");
			if(zhuantiItems!=null&&zhuantiItems.size()>=5){
				ProgramItem zhuantiItem5 = (ProgramItem)zhuantiItems.get(4);
				if(zhuantiItem5.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", zhuantiItem5.link);
					intent.putExtra("pkg", zhuantiItem5.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", zhuantiItem5.link);
					intent.putExtra("bgurl", zhuantiItem5.iconUrl);
					intent.putExtra("name", zhuantiItem5.epgText);
				}
			}
			break;
		case R.id.home_linear_zhuanti6:
			eventId = "5_RecommendArea";
			MobclickAgent.onEvent(context, eventId, "推荐-专题位-6");
			if(zhuantiItems!=null&&zhuantiItems.size()>=6){
				ProgramItem zhuantiItem6 = (ProgramItem)zhuantiItems.get(5);
				if(zhuantiItem6.index==5){
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", zhuantiItem6.link);
					intent.putExtra("pkg", zhuantiItem6.subtitle);
				}else{
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", zhuantiItem6.link);
					intent.putExtra("bgurl", zhuantiItem6.iconUrl);
					intent.putExtra("name", zhuantiItem6.epgText);
				}
			}
			break;
		default:
			break;
		}
		// Only reached with a non-null intent; ids outside the switch and unloaded slots start
		// nothing.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	@Override
	public void pause() {
		// Re-decodes the drawable named by the tag. Because getDuration swaps the image to
		// transparent but leaves the tag, this restores the last hover image.
		if (hoverImage != null && hoverImage.getTag() != null) {
			hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils
					.decodeRawBitmap(context,
							((Integer) hoverImage.getTag()).intValue())));
		}
	}

	@Override
	public void getDuration() {
		if (hoverImage != null) {
			// Replaces the hover image without touching its tag, so pause can bring it back.
			hoverImage.setImageResource(R.drawable.transparent);
		}
	}

	/**
	 * 获得默认焦点View
	 */
	public View getDefaultFocusView() {
		// The first tile of the visible page: big1 on page 0, biggest otherwise.
		return wheelLayout.getCurrentPage() == 0 ? bigLayout1 : biggestLayout;
	}

	/**
	 * 获得标题聚焦View
	 */
	@Override
	public View getTitleView() {
		return rankView;
	}

	/**
	 * 获得主体聚焦View
	 */
	@Override
	public View getBodyView() {
		return zhuantiLayout4;
	}

	/**
	 * 获得上次失去焦点的View
	 */
	@Override
	public View getControlView() {
		// Null until some tile has lost focus at least once.
		return lastFocusedView;
	}

	/**
	 * 滚动回第一页
	 */
	@Override
	public void release() {
		// The same scroll that focusing big1 or small2 triggers.
		wheelLayout.scrollToPage(-(int) DisplayUtil
				.scaleWidth(950.0F), 0);
	}

	/**
	 * Written only by onFocusChange when a tile loses focus, and read by getControlView.
	 */
	private View lastFocusedView;

}
