/*
 * Inflates a page of four category tiles, two big tiles and seven small tiles inside a wheel
 * layout, wires key focus between them, and moves one shared hover frame onto whichever tile gains
 * focus. Page JSON is handed in through setData, and startLoading starts a background thread at
 * most once. The static parseData splits that JSON into the bigItems and smallItems lists, swaps
 * them in, and sends message 1 to handler. Clicks read those lists by fixed slot and open a detail
 * or recommend activity; category tiles open AllActivity instead. The PlayerLayout overrides hide,
 * restore or blank the hover frame, or scroll the wheel.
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
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.GamePageWheelLinearLayout;
import teldenex.appstore.wedgit.PlayerLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page is its own click and focus listener for all thirteen tiles, so each callback tells
 * tiles apart by switching on the view id.
 */
public final class VideoPage extends PlayerLayout implements View.OnClickListener, View.OnFocusChangeListener {
	private RobustImageView typeImage1;
	private RobustImageView typeImage2;
	private RobustImageView typeImage3;
	private RobustImageView typeImage4;
	private ImageViewRelativeLayout bigLayout1;
	private ImageViewRelativeLayout bigLayout2;
	private ImageViewRelativeLayout smallLayout1;
	private ImageViewRelativeLayout smallLayout2;
	private ImageViewRelativeLayout smallLayout3;
	private ImageViewRelativeLayout smallLayout4;
	private ImageViewRelativeLayout smallLayout5;
	private ImageViewRelativeLayout smallLayout6;
	private ImageViewRelativeLayout smallLayout7;
	private final int layoutType = 1;
	private Context context;
	/**
	 * Tiles in slot order. Index i here is the same slot that onClick reads as index i of bigItems
	 * or smallItems.
	 */
	ArrayList bigLayouts;
	ArrayList smallLayouts;
	JSONObject data;
	/**
	 * Both lists are sent whole with every category click; the clicked tile's position goes with
	 * them as allselect.
	 */
	ArrayList typeNames = new ArrayList();
	ArrayList typeUrls = new ArrayList();
	/**
	 * parseData replaces these as whole lists instead of filling them in place, and volatile makes
	 * the new references visible to onClick on the UI thread. Both stay null until the first parse
	 * completes, which onClick checks before reading.
	 */
	volatile ArrayList bigItems;
	volatile ArrayList smallItems;
	ImageLoader dataSource;
	/**
	 * One focus frame shared by every tile. Its tag holds the drawable resource id it currently
	 * shows, so onFocusChange decodes a bitmap only when the frame kind changes, and pause can
	 * decode the same image again.
	 */
	FocusImageView hoverImage;
	/**
	 * Cleared by the first startLoading call that finds data, so later calls start no new thread,
	 * even if that load failed.
	 */
	private boolean needsLoad = true;
	/**
	 * parseData sends message 1 here after both item lists have been assigned.
	 */
	Handler handler = new CategoryHandler(this);
	private GamePageWheelLinearLayout wheelLayout;
	/**
	 * Registered on wheelLayout as its page change listener in the constructor.
	 */
	private WheelListener wheelListener = new CategoryListenerStub(this);
	/**
	 * Last tile that lost focus. getControlView returns it, and it is null until some tile has
	 * lost focus.
	 */
	private View lastUnfocusedView;
	
	/**
	 * Inflates video_page with this view as the root, then looks up the tiles inside wheelLayout;
	 * every cast below needs the layout to hold a view of that type under that id.
	 */
	public VideoPage(Context context, ImageLoader loader) {
		super(context);
		this.context = context;
		dataSource = loader;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.video_page, this);
		wheelLayout = (GamePageWheelLinearLayout)view.findViewById(R.id.video_page_wheel_linear);
		wheelLayout.setPageChangeListener(wheelListener);
		hoverImage = (FocusImageView)view.findViewById(R.id.video_page_hover);
		typeImage1 = (RobustImageView)wheelLayout.findViewById(R.id.video_linear_type1);
		typeImage2 = (RobustImageView)wheelLayout.findViewById(R.id.video_linear_type2);
		typeImage3 = (RobustImageView)wheelLayout.findViewById(R.id.video_linear_type3);
		typeImage4 = (RobustImageView)wheelLayout.findViewById(R.id.video_linear_type4);
		bigLayout1 = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.video_linear_big1);
		bigLayout2 = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.video_linear_big2);
		smallLayout1 = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.video_linear_small1);
		smallLayout2 = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.video_linear_small2);
		smallLayout3 = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.video_linear_small3);
		smallLayout4 = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.video_linear_small4);
		smallLayout5 = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.video_linear_small5);
		smallLayout6 = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.video_linear_small6);
		smallLayout7 = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.video_linear_small7);
		bigLayouts = new ArrayList();
		bigLayouts.add(bigLayout1);
		bigLayouts.add(bigLayout2);
		smallLayouts = new ArrayList();
		smallLayouts.add(smallLayout1);
		smallLayouts.add(smallLayout2);
		smallLayouts.add(smallLayout3);
		smallLayouts.add(smallLayout4);
		smallLayouts.add(smallLayout5);
		smallLayouts.add(smallLayout6);
		smallLayouts.add(smallLayout7);
		// Hand-built focus map. The first three category tiles go right to big1, and the last goes
		// right to small1 beside it. The big tiles go down into the small row, and small5 to
		// small7 form a right-hand column. Up from the top row goes to main_top_type_video, which
		// is not one of this page's tiles.
		typeImage1.setNextFocusRightId(bigLayout1.getId());
		typeImage1.setNextFocusUpId(R.id.main_top_type_video);
		typeImage1.setNextFocusDownId(typeImage2.getId());
		typeImage2.setNextFocusRightId(bigLayout1.getId());
		typeImage2.setNextFocusUpId(typeImage1.getId());
		typeImage2.setNextFocusDownId(typeImage3.getId());
		typeImage3.setNextFocusRightId(bigLayout1.getId());
		typeImage3.setNextFocusUpId(typeImage2.getId());
		typeImage3.setNextFocusDownId(typeImage4.getId());
		typeImage4.setNextFocusRightId(smallLayout1.getId());
		typeImage4.setNextFocusUpId(typeImage3.getId());
		bigLayout1.setNextFocusRightId(bigLayout2.getId());
		bigLayout1.setNextFocusLeftId(typeImage1.getId());
		bigLayout1.setNextFocusUpId(R.id.main_top_type_video);
		bigLayout1.setNextFocusDownId(smallLayout1.getId());
		bigLayout2.setNextFocusRightId(smallLayout5.getId());
		bigLayout2.setNextFocusLeftId(bigLayout1.getId());
		bigLayout2.setNextFocusUpId(R.id.main_top_type_video);
		bigLayout2.setNextFocusDownId(smallLayout3.getId());
		smallLayout1.setNextFocusRightId(smallLayout2.getId());
		smallLayout1.setNextFocusLeftId(typeImage4.getId());
		smallLayout1.setNextFocusUpId(bigLayout1.getId());
		smallLayout2.setNextFocusRightId(smallLayout3.getId());
		smallLayout2.setNextFocusLeftId(smallLayout1.getId());
		smallLayout2.setNextFocusUpId(bigLayout1.getId());
		smallLayout3.setNextFocusRightId(smallLayout4.getId());
		smallLayout3.setNextFocusLeftId(smallLayout2.getId());
		smallLayout3.setNextFocusUpId(bigLayout2.getId());
		smallLayout4.setNextFocusRightId(smallLayout7.getId());
		smallLayout4.setNextFocusLeftId(smallLayout3.getId());
		smallLayout4.setNextFocusUpId(bigLayout2.getId());
		smallLayout5.setNextFocusLeftId(bigLayout2.getId());
		smallLayout5.setNextFocusUpId(R.id.main_top_type_video);
		smallLayout5.setNextFocusDownId(smallLayout6.getId());
		smallLayout6.setNextFocusLeftId(bigLayout2.getId());
		smallLayout6.setNextFocusUpId(smallLayout5.getId());
		smallLayout6.setNextFocusDownId(smallLayout7.getId());
		smallLayout7.setNextFocusLeftId(smallLayout4.getId());
		smallLayout7.setNextFocusUpId(smallLayout6.getId());
		// The same object receives focus and click events for every tile; the unknown-id paths in
		// both callbacks do nothing special.
		typeImage1.setOnFocusChangeListener(this);
		typeImage2.setOnFocusChangeListener(this);
		typeImage3.setOnFocusChangeListener(this);
		typeImage4.setOnFocusChangeListener(this);
		bigLayout1.setOnFocusChangeListener(this);
		bigLayout2.setOnFocusChangeListener(this);
		smallLayout1.setOnFocusChangeListener(this);
		smallLayout2.setOnFocusChangeListener(this);
		smallLayout3.setOnFocusChangeListener(this);
		smallLayout4.setOnFocusChangeListener(this);
		smallLayout5.setOnFocusChangeListener(this);
		smallLayout6.setOnFocusChangeListener(this);
		smallLayout7.setOnFocusChangeListener(this);
		typeImage1.setOnClickListener(this);
		typeImage2.setOnClickListener(this);
		typeImage3.setOnClickListener(this);
		typeImage4.setOnClickListener(this);
		bigLayout1.setOnClickListener(this);
		bigLayout2.setOnClickListener(this);
		smallLayout1.setOnClickListener(this);
		smallLayout2.setOnClickListener(this);
		smallLayout3.setOnClickListener(this);
		smallLayout4.setOnClickListener(this);
		smallLayout5.setOnClickListener(this);
		smallLayout6.setOnClickListener(this);
		smallLayout7.setOnClickListener(this);
	}
	
	/**
	 * Attaches the caller's key listener to the four category tiles only.
	 */
	public void setTypeKeyListener(OnKeyListener listener) {
		typeImage1.setOnKeyListener(listener);
		typeImage2.setOnKeyListener(listener);
		typeImage3.setOnKeyListener(listener);
		typeImage4.setOnKeyListener(listener);
	}

	/**
	 * Attaches the caller's key listener only to the right-hand column, small5 to small7.
	 */
	public void setSmallKeyListener(OnKeyListener listener) {
		smallLayout5.setOnKeyListener(listener);
		smallLayout6.setOnKeyListener(listener);
		smallLayout7.setOnKeyListener(listener);
	}
	
	/**
	 * Points down-focus of the bottom-most tiles at a view outside this page. small5 and small6
	 * keep their down links inside the column. A view with no id passes View.NO_ID, which drops
	 * the explicit link.
	 */
	public void setNextFocusDown(View view) {
		typeImage4.setNextFocusDownId(view.getId());
		smallLayout1.setNextFocusDownId(view.getId());
		smallLayout2.setNextFocusDownId(view.getId());
		smallLayout3.setNextFocusDownId(view.getId());
		smallLayout4.setNextFocusDownId(view.getId());
		smallLayout7.setNextFocusDownId(view.getId());
	}

	/**
	 * Only stores the JSON; nothing is parsed until a load runs.
	 */
	public void setData(JSONObject stepitemchild) {
		data = stepitemchild;
	}

	/**
	 * A call before setData returns early and leaves needsLoad set, so a later call can still
	 * load. The flag is cleared on the calling thread right after the thread starts.
	 */
	public void startLoading() {
		if (data == null || !needsLoad) return;
		new Thread(new CategoryLoadRunnable(this)).start();
		needsLoad = false;
	}
	
	/**
	 * seekTo and release both call wheelLayout.scrollToPage. seekTo passes 0 first and the offset
	 * second, and release passes a negative scaled width first and 0 second.
	 */
	@Override
	public void seekTo(int offset) {
		wheelLayout.scrollToPage(0, offset);
	}
	/**
	 * On focus gain, sizes the frame to the tile, picks its image, and places it over the tile.
	 * fwith and fheight keep the old size so the animation can grow or shrink from it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// When this returns true the frame jumps straight to the tile; when false it animates
			// from its stored position and old size.
			boolean needsAnimate = AppUtils.showIfHidden(hoverImage);
			ViewGroup.LayoutParams fparams = hoverImage.getLayoutParams();
			int fwith = fparams.width;
			int fheight = fparams.height;
			fparams.width = v.getWidth();
			fparams.height = v.getHeight();
			hoverImage.setLayoutParams(fparams);
			// getX and getY are relative to the tile's parent, so the parent's offset is added
			// below. For example, a tile at x 40 in a parent at x 300 puts the frame at x 340.
			int x = (int) v.getX();
			int y = (int) v.getY();
			View parent = (View) v.getParent();
			switch (v.getId()) {
			case R.id.video_linear_type1:
				// The tag check skips decoding when the frame already shows this drawable; no tag
				// or any other id causes a decode. All four category tiles share the type hover
				// image.
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.video_type_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.video_type_hover)));
					hoverImage.setTag(R.drawable.video_type_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_type2:
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.video_type_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.video_type_hover)));
					hoverImage.setTag(R.drawable.video_type_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_type3:
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.video_type_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.video_type_hover)));
					hoverImage.setTag(R.drawable.video_type_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_type4:
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.video_type_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.video_type_hover)));
					hoverImage.setTag(R.drawable.video_type_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_big1:
				// Big tiles use their own hover image, so moving from a category tile to big1
				// changes the tag and decodes once.
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.home_big_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.home_big_hover)));
					hoverImage.setTag(R.drawable.home_big_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_small1:
				// All seven small tiles share the rank hover image, so moving among them never
				// decodes again.
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.home_rank_hover)));
					hoverImage.setTag(R.drawable.home_rank_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_small2:
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.home_rank_hover)));
					hoverImage.setTag(R.drawable.home_rank_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_big2:
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.home_big_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.home_big_hover)));
					hoverImage.setTag(R.drawable.home_big_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_small3:
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.home_rank_hover)));
					hoverImage.setTag(R.drawable.home_rank_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_small4:
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.home_rank_hover)));
					hoverImage.setTag(R.drawable.home_rank_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_small5:
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.home_rank_hover)));
					hoverImage.setTag(R.drawable.home_rank_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_small6:
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.home_rank_hover)));
					hoverImage.setTag(R.drawable.home_rank_hover);
				}
				y += parent.getY();
				break;
			case R.id.video_linear_small7:
				if (hoverImage.getTag() == null|| ((Integer)hoverImage.getTag()).intValue()!=R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.home_rank_hover)));
					hoverImage.setTag(R.drawable.home_rank_hover);
				}
				y += parent.getY();
				break;
			}
			// Runs after the switch for every id. An id outside the cases would get the x offset
			// but no y offset and no new image.
			x += parent.getX();
			if (needsAnimate) {
				hoverImage.setX(x);
				hoverImage.setY(y);
			} else {
				// The view position is reset to 0 before animating; animateView gets both the
				// stored current position and the new target, plus the old and new sizes.
				hoverImage.setX(0);
				hoverImage.setY(0);
				AppUtils.animateView(hoverImage.getCurrentX(),hoverImage.getCurrentY(), x, y, fwith, fheight, fparams.width, fparams.height, hoverImage);
			}
			// The stored position is updated in both branches, so the next focus change animates
			// from this tile.
			hoverImage.setCurrentX(x);
			hoverImage.setCurrentY(y);
			hoverImage.setFocusView(v);
		} else {
			// Losing focus only records the view; the frame stays in place until another tile
			// gains focus.
			lastUnfocusedView = v;
		}
	}

	/**
	 * Stops any running animation on the frame and hides it.
	 */
	@Override
	public void play() {
		if (hoverImage != null) {
			hoverImage.clearAnimation();
			hoverImage.setVisibility(View.GONE);
		}	
	}

	/**
	 * Category tiles always build an intent. A content tile whose slot has no item yet, for
	 * example before the first parse, still logs its analytics event but opens nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.video_linear_type1:
			// Each category tile sends its own position as allselect, 0 to 3, together with the
			// same two lists and kind label.
			MobclickAgent.onEvent(context, "5_Function", "影音-分类-1");
			intent = new Intent(context, AllActivity.class);
			intent.putExtra("allselect", 0);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部影音");
			break;
		case R.id.video_linear_type2:
			MobclickAgent.onEvent(context, "5_Function", "影音-分类-2");
			intent = new Intent(context, AllActivity.class);
			intent.putExtra("allselect", 1);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部影音");
			break;
		case R.id.video_linear_type3:
			MobclickAgent.onEvent(context, "5_Function", "影音-分类-3");
			intent = new Intent(context, AllActivity.class);
			intent.putExtra("allselect", 2);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部影音");
			break;
		case R.id.video_linear_type4:
			MobclickAgent.onEvent(context, "5_Function", "影音-分类-4");
			intent = new Intent(context, AllActivity.class);
			intent.putExtra("allselect", 3);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部影音");
			break;
		case R.id.video_linear_big1:
			MobclickAgent.onEvent(context, "5_RecommendArea", "影音-大图-1");
			// An item with cate 5 opens DetailActivity with its url and with the package name kept
			// in subtitle. Any other cate opens RecommendActivity with iconUrl as the background.
			// parseData fills subtitle only for cate 5 and iconUrl only for cate 3.
			if (bigItems != null && bigItems.size() > 0) {
				ProgramItem item = (ProgramItem) bigItems.get(0);
				if (item.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", item.link);
					intent.putExtra("pkg", item.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", item.link);
					intent.putExtra("bgurl", item.iconUrl);
					intent.putExtra("name", item.epgText);
				}
			}
			break;
		case R.id.video_linear_small1:
			MobclickAgent.onEvent(context, "5_RecommendArea", "影音-小图-1");
			if (smallItems != null && smallItems.size() > 0) {
				ProgramItem item = (ProgramItem) smallItems.get(0);
				if (item.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", item.link);
					intent.putExtra("pkg", item.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", item.link);
					intent.putExtra("bgurl", item.iconUrl);
					intent.putExtra("name", item.epgText);
				}
			}
			break;
		case R.id.video_linear_small2:
			MobclickAgent.onEvent(context, "5_RecommendArea", "影音-小图-2");
			// Each small tile reads smallItems at its own slot, so the size check grows with the
			// slot: small2 needs at least 2 items, and small7 needs 7.
			if (smallItems != null && smallItems.size() >= 2) {
				ProgramItem item = (ProgramItem) smallItems.get(1);
				if (item.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", item.link);
					intent.putExtra("pkg", item.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", item.link);
					intent.putExtra("bgurl", item.iconUrl);
					intent.putExtra("name", item.epgText);
				}
			}
			break;
		case R.id.video_linear_big2:
			MobclickAgent.onEvent(context, "5_RecommendArea", "影音-大图-2");
			if (bigItems != null && bigItems.size() >= 2) {
				ProgramItem item = (ProgramItem) bigItems.get(1);
				if (item.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", item.link);
					intent.putExtra("pkg", item.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", item.link);
					intent.putExtra("bgurl", item.iconUrl);
					intent.putExtra("name", item.epgText);
				}
			}
			break;
		case R.id.video_linear_small3:
			MobclickAgent.onEvent(context, "5_RecommendArea", "影音-小图-3");
			if (smallItems != null && smallItems.size() >= 3) {
				ProgramItem item = (ProgramItem) smallItems.get(2);
				if (item.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", item.link);
					intent.putExtra("pkg", item.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", item.link);
					intent.putExtra("bgurl", item.iconUrl);
					intent.putExtra("name", item.epgText);
				}
			}
			break;
		case R.id.video_linear_small4:
			MobclickAgent.onEvent(context, "5_RecommendArea", "影音-小图-4");
			if (smallItems != null && smallItems.size() >= 4) {
				ProgramItem item = (ProgramItem) smallItems.get(3);
				if (item.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", item.link);
					intent.putExtra("pkg", item.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", item.link);
					intent.putExtra("bgurl", item.iconUrl);
					intent.putExtra("name", item.epgText);
				}
			}
			break;
		case R.id.video_linear_small5:
			MobclickAgent.onEvent(context, "5_RecommendArea", "影音-侧边-1");
			if (smallItems != null && smallItems.size() >= 5) {
				// Slot 4 and above usually come from the "c" array. With four row entries before
				// them, the three side items land on small5 to small7.
				ProgramItem item = (ProgramItem) smallItems.get(4);
				if (item.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", item.link);
					intent.putExtra("pkg", item.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", item.link);
					intent.putExtra("bgurl", item.iconUrl);
					intent.putExtra("name", item.epgText);
				}
			}
			break;
		case R.id.video_linear_small6:
			MobclickAgent.onEvent(context, "5_RecommendArea", "影音-侧边-2");
			if (smallItems != null && smallItems.size() >= 6) {
				ProgramItem item = (ProgramItem) smallItems.get(5);
				if (item.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", item.link);
					intent.putExtra("pkg", item.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", item.link);
					intent.putExtra("bgurl", item.iconUrl);
					intent.putExtra("name", item.epgText);
				}
			}
			break;
		case R.id.video_linear_small7:
			MobclickAgent.onEvent(context, "5_RecommendArea", "影音-侧边-3");
			if (smallItems != null && smallItems.size() >= 7) {
				ProgramItem item = (ProgramItem) smallItems.get(6);
				if (item.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", item.link);
					intent.putExtra("pkg", item.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", item.link);
					intent.putExtra("bgurl", item.iconUrl);
					intent.putExtra("name", item.epgText);
				}
			}
			break;
		default:
			break;
		}
		// Launched with the page's context, and only when a case built an intent.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	// Fills the item lists from the page data: in every row of "b" the first
	// entry is a big item and the rest are small ones; all of "c" are small items.
	static void parseData(VideoPage page) throws JSONException {
		int sideIndex = 0;
		ArrayList bigItems = new ArrayList();
		ArrayList smallItems = new ArrayList();
		// A missing "b" or "c", or a missing key below, throws JSONException. The page then keeps
		// its previous lists and message 1 at the end is never sent. data must be non-null, which
		// startLoading checks before starting the thread.
		JSONArray rows = page.data.getJSONArray("b");
		// The first entry of each row becomes a big item. For example, b = [[A,B,C],[D,E,F]]
		// yields bigItems [A,D] and smallItems [B,C,E,F], so B, C, E and F fill small1 to small4.
		for (int rowIndex = 0; rowIndex < rows.length(); rowIndex++) {
			JSONArray row = rows.getJSONArray(rowIndex);
			for (int column = 0; column < row.length(); column++) {
				JSONObject object = (JSONObject) row.get(column);
				ProgramItem item = new ProgramItem();
				item.index = object.getInt("cate");
				item.link = object.getString("url");
				item.imageUrl = object.getString("img");
				item.summary = object.getString("sub_tag");
				// cate 5 also reads package, and cate 3 also reads bg. Any other cate reads only
				// the four shared keys.
				if (item.index == 5) {
					item.subtitle = object.getString("package");
				} else if (item.index == 3) {
					item.iconUrl = object.getString("bg");
				}
				if (column == 0) {
					bigItems.add(item);
				} else {
					smallItems.add(item);
				}
			}
		}
		// Side entries are appended after all the row entries, so their slots depend on how many
		// non-first entries the rows held.
		JSONArray sideItems = page.data.getJSONArray("c");
		for (; sideIndex < sideItems.length(); sideIndex++) {
			JSONObject object = (JSONObject) sideItems.get(sideIndex);
			ProgramItem item = new ProgramItem();
			item.index = object.getInt("cate");
			item.link = object.getString("url");
			item.imageUrl = object.getString("img");
			item.summary = object.getString("sub_tag");
			if (item.index == 5) {
				item.subtitle = object.getString("package");
			} else if (item.index == 3) {
				item.iconUrl = object.getString("bg");
			}
			smallItems.add(item);
		}
		// The two assignments are separate, so a reader between them can see the new bigItems with
		// the old smallItems. Message 1 is sent only after both are assigned.
		page.bigItems = bigItems;
		page.smallItems = smallItems;
		page.handler.sendEmptyMessage(1);
	}

	/**
	 * Decodes the drawable named by the frame's tag and sets it again. Nothing happens while the
	 * tag is null, that is, before any tile has gained focus.
	 */
	@Override
	public void pause() {
		if (hoverImage != null) {
			if (hoverImage.getTag() != null) {
			hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context,(Integer) hoverImage.getTag())));
			}
		}
		
	}

	/**
	 * Blanks the frame with the transparent drawable but keeps the tag, so a later pause brings
	 * back the earlier image.
	 */
	@Override
	public void getDuration() {
		if (hoverImage != null) {
			hoverImage.setImageResource(R.drawable.transparent);
		}
		
	}

	/**
	 * Gives callers big1 as a focus target on this page.
	 */
	public View getFirstBigLayout() {
		return bigLayout1;
	}

	/**
	 * The first category tile serves as the title view, and small5, the top of the right column,
	 * serves as the body view.
	 */
	@Override
	public View getTitleView() {
		return typeImage1;
	}

	@Override
	public View getBodyView() {
		return smallLayout5;
	}

	/**
	 * Returns the last tile that lost focus, or null if none has yet.
	 */
	@Override
	public View getControlView() {
		return lastUnfocusedView;
	}

	/**
	 * The scroll distance is 1180 scaled by DisplayUtil.scaleWidth and negated.
	 */
	@Override
	public void release() {
		wheelLayout.scrollToPage(-(int)DisplayUtil.scaleWidth(1180.0F), 0);
	}
}
