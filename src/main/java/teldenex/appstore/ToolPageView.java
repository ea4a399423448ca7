/*
 * Shows a page of tool tiles: four category images down the left, two big tiles and seven small
 * tiles, with a single hover highlight that follows focus. The constructor inflates the layout,
 * builds the focus graph between tiles and registers this object as the focus and click listener
 * of all thirteen. After setData, loadData starts a background thread running CategoryInitTask
 * once. parseItems turns the JSON groups into bigItems and smallItems and posts message 1 to
 * uiHandler. onClick maps each tile to a fixed position in those lists and launches a detail or
 * recommendation screen. The player-style overrides hide, blank or restore the hover image and
 * scroll the wheel layout.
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

public final class ToolPageView extends PlayerLayout implements
		View.OnClickListener, View.OnFocusChangeListener {
	private final int pageMode = 1;

	/**
	 * One highlight view is moved and resized over whichever tile has focus. Its tag holds the
	 * Integer drawable resource id it currently shows, which onFocusChange and pause read back.
	 */
	FocusImageView hoverView;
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

	/**
	 * Tiles in numbered order. onClick reads the item for smallLayoutN at smallItems index N-1,
	 * and the item for bigLayoutN at bigItems index N-1.
	 */
	ArrayList bigLayouts;
	ArrayList smallLayouts;
	private GamePageWheelLinearLayout wheelLayout;

	/**
	 * Set whenever a tile loses focus and returned by getControlView. It stays null until the
	 * first focus loss.
	 */
	private View lastFocusedView;

	private Context context;
	JSONObject data;
	/**
	 * True means loading has not started yet. loadData clears it after starting the thread, so the
	 * load runs at most once per instance.
	 */
	private boolean dataLoaded = true;
	/**
	 * Both lists are written by the background parse thread and read on the UI thread in onClick.
	 * volatile makes the newly assigned references visible there. Each list is replaced whole and
	 * never changed after it is assigned.
	 */
	volatile ArrayList bigItems;
	volatile ArrayList smallItems;
	/**
	 * Passed unchanged to AllActivity by the category tiles. They start empty, and nothing in this
	 * file adds to them.
	 */
	ArrayList typeNames = new ArrayList();
	ArrayList typeUrls = new ArrayList();
	ImageLoader callback;

	public ToolPageView(Context context, ImageLoader loader) {
		super(context);
		this.context = context;
		this.callback = loader;

		// Inflating with this as the root attaches tool_page to this view, so the returned view is
		// this page itself.
		View layout = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.tool_page, this);

		wheelLayout = (GamePageWheelLinearLayout) layout
				.findViewById(R.id.tool_page_wheel_linear);
		hoverView = (FocusImageView) layout.findViewById(R.id.tool_page_hover);

		// The tiles are looked up inside wheelLayout rather than the whole page, so their ids must
		// belong to that subtree or these casts get null.
		typeImage1 = (RobustImageView) wheelLayout
				.findViewById(R.id.tool_linear_type1);
		typeImage2 = (RobustImageView) wheelLayout
				.findViewById(R.id.tool_linear_type2);
		typeImage3 = (RobustImageView) wheelLayout
				.findViewById(R.id.tool_linear_type3);
		typeImage4 = (RobustImageView) wheelLayout
				.findViewById(R.id.tool_linear_type4);

		bigLayout1 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.tool_linear_big1);
		bigLayout2 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.tool_linear_big2);
		smallLayout1 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.tool_linear_small1);
		smallLayout2 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.tool_linear_small2);
		smallLayout3 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.tool_linear_small3);
		smallLayout4 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.tool_linear_small4);
		smallLayout5 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.tool_linear_small5);
		smallLayout6 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.tool_linear_small6);
		smallLayout7 = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.tool_linear_small7);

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

		// Right from category images 1 to 3 goes to bigLayout1 and from image 4 to smallLayout1.
		// Up from the top row leaves the page for main_top_type_tool, which is outside this
		// layout.
		typeImage1.setNextFocusRightId(bigLayout1.getId());
		typeImage1.setNextFocusUpId(R.id.main_top_type_tool);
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
		bigLayout1.setNextFocusUpId(R.id.main_top_type_tool);
		bigLayout1.setNextFocusDownId(smallLayout1.getId());

		// Right from bigLayout2 jumps to smallLayout5, the top of the side column 5 to 7.
		// smallLayout4 continues right to smallLayout7 at the column's bottom.
		bigLayout2.setNextFocusRightId(smallLayout5.getId());
		bigLayout2.setNextFocusLeftId(bigLayout1.getId());
		bigLayout2.setNextFocusUpId(R.id.main_top_type_tool);
		bigLayout2.setNextFocusDownId(smallLayout3.getId());

		// The bottom-row tiles get no down target here. setDownFocusTarget supplies it later.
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
		smallLayout5.setNextFocusUpId(R.id.main_top_type_tool);
		smallLayout5.setNextFocusDownId(smallLayout6.getId());

		smallLayout6.setNextFocusLeftId(bigLayout2.getId());
		smallLayout6.setNextFocusUpId(smallLayout5.getId());
		smallLayout6.setNextFocusDownId(smallLayout7.getId());

		smallLayout7.setNextFocusLeftId(smallLayout4.getId());
		smallLayout7.setNextFocusUpId(smallLayout6.getId());

		// All tiles share this listener, so onFocusChange and onClick tell them apart by view id.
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

	public View getBigLayout1() {
		return bigLayout1;
	}

	/**
	 * Only stores the object. dataLoaded is not reset, so data set after the first loadData is
	 * never parsed.
	 */
	public void setData(JSONObject data) {
		this.data = data;
	}

	/**
	 * Does nothing until data is non-null, and does nothing after the first successful start.
	 */
	public void loadData() {
		if (data == null || !dataLoaded)
			return;

		// The thread is started before the flag is cleared. Both steps run on the caller's thread,
		// so a second call from that thread still sees the flag as cleared.
		new Thread(new CategoryInitTask(this)).start();

		dataLoaded = false;
	}

	// The first entry of every group in "b" is a big tile; the other
	// entries and everything in "c" are small tiles.
	static void parseItems(ToolPageView page) throws JSONException {
		ArrayList bigItems = new ArrayList();
		ArrayList smallItems = new ArrayList();

		// getJSONArray throws JSONException if "b" is missing or is not an array. That aborts the
		// parse before either list is assigned.
		JSONArray groups = page.data.getJSONArray("b");
		for (int groupIndex = 0; groupIndex < groups.length(); groupIndex++) {
			JSONArray group = groups.getJSONArray(groupIndex);
			for (int itemIndex = 0; itemIndex < group.length(); itemIndex++) {
				// Each entry must be a JSONObject. Anything else raises a ClassCastException,
				// which is not a JSONException and escapes through the declared throws clause.
				JSONObject object = (JSONObject) group.get(itemIndex);
				ProgramItem program = new ProgramItem();
				program.index = object.getInt("cate");
				program.link = object.getString("url");
				program.imageUrl = object.getString("img");
				program.summary = object.getString("sub_tag");
				// Only cate 5 reads "package" into subtitle, which onClick sends as "pkg". Only
				// cate 3 reads "bg" into iconUrl, sent as "bgurl". For any other cate both stay
				// unset.
				if (program.index == 5) {
					program.subtitle = object.getString("package");
				} else if (program.index == 3) {
					program.iconUrl = object.getString("bg");
				}
				// For example, b = [[A,B,C],[D,E]] gives bigItems [A,D] and smallItems [B,C,E].
				// smallLayout1 then opens B and smallLayout3 opens E, so tile contents depend on
				// group sizes.
				if (itemIndex == 0) {
					bigItems.add(program);
				} else {
					smallItems.add(program);
				}
			}
		}

		// Entries in "c" are appended after every non-first entry of "b". With the example above
		// and c = [F], smallLayout4 opens F.
		JSONArray extras = page.data.getJSONArray("c");
		for (int index = 0; index < extras.length(); index++) {
			JSONObject object = (JSONObject) extras.get(index);
			ProgramItem program = new ProgramItem();
			program.index = object.getInt("cate");
			program.link = object.getString("url");
			program.imageUrl = object.getString("img");
			program.summary = object.getString("sub_tag");
			if (program.index == 5) {
				program.subtitle = object.getString("package");
			} else if (program.index == 3) {
				program.iconUrl = object.getString("bg");
			}
			smallItems.add(program);
		}

		// Sent only after both lists are fully built. Any JSONException thrown above (a missing
		// "b", "c", "cate", "url", "img" or "sub_tag" key) skips this message, and the page keeps
		// its previous lists.
		page.bigItems = bigItems;
		page.smallItems = smallItems;
		page.uiHandler.sendEmptyMessage(1);
	}

	/**
	 * Replaces any key listener on the four category images. The caller's listener sees key events
	 * before the default focus handling.
	 */
	public void setTypeKeyListener(View.OnKeyListener listener) {
		typeImage1.setOnKeyListener(listener);
		typeImage2.setOnKeyListener(listener);
		typeImage3.setOnKeyListener(listener);
		typeImage4.setOnKeyListener(listener);
	}

	/**
	 * Only the side column 5 to 7 gets this listener. The other small tiles and the big tiles keep
	 * default key handling.
	 */
	public void setSmallKeyListener(View.OnKeyListener listener) {
		smallLayout5.setOnKeyListener(listener);
		smallLayout6.setOnKeyListener(listener);
		smallLayout7.setOnKeyListener(listener);
	}

	/**
	 * Points down-navigation from the bottom edge (category image 4, small tiles 1 to 4 and 7) at
	 * the given view. The view needs a real id, because only its id is stored.
	 */
	public void setDownFocusTarget(View view) {
		typeImage4.setNextFocusDownId(view.getId());
		smallLayout1.setNextFocusDownId(view.getId());
		smallLayout2.setNextFocusDownId(view.getId());
		smallLayout3.setNextFocusDownId(view.getId());
		smallLayout4.setNextFocusDownId(view.getId());
		smallLayout7.setNextFocusDownId(view.getId());
	}

	/**
	 * On gain of focus, the hover is resized to the tile and placed at the tile's position plus
	 * its parent's offset. For example, a tile at x=40 inside a row at x=100 puts the hover at
	 * x=140.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// The returned flag picks the branch below. When it is true the hover jumps straight
			// to the new spot; otherwise it is animated there.
			boolean isVisible = AppUtils.showIfHidden(hoverView);

			ViewGroup.LayoutParams params = hoverView.getLayoutParams();

			// The old size is captured before params are overwritten so the animation can grow
			// from it.
			int fromWidth = params.width;
			int fromHeight = params.height;
			params.width = view.getWidth();
			params.height = view.getHeight();
			hoverView.setLayoutParams(params);

			int viewX = (int) view.getX();
			int viewY = (int) view.getY();
			View linear = (View) view.getParent();

			switch (view.getId()) {
			case R.id.tool_linear_type1:
				// Comparing the tag with the wanted resource id skips re-decoding the bitmap when
				// focus moves between tiles that share a hover image. Category images use
				// video_type_hover, big tiles home_big_hover and small tiles home_rank_hover.
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.video_type_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.video_type_hover)));

					hoverView.setTag(R.drawable.video_type_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_type2:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.video_type_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.video_type_hover)));

					hoverView.setTag(R.drawable.video_type_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_type3:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.video_type_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.video_type_hover)));

					hoverView.setTag(R.drawable.video_type_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_type4:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.video_type_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.video_type_hover)));

					hoverView.setTag(R.drawable.video_type_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_big1:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.home_big_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.home_big_hover)));

					hoverView.setTag(R.drawable.home_big_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_small1:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));

					hoverView.setTag(R.drawable.home_rank_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_small2:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));

					hoverView.setTag(R.drawable.home_rank_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_big2:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.home_big_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.home_big_hover)));

					hoverView.setTag(R.drawable.home_big_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_small3:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));

					hoverView.setTag(R.drawable.home_rank_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_small4:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));

					hoverView.setTag(R.drawable.home_rank_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_small5:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));

					hoverView.setTag(R.drawable.home_rank_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_small6:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));

					hoverView.setTag(R.drawable.home_rank_hover);
				}
				viewY += linear.getY();
				break;
			case R.id.tool_linear_small7:
				if (hoverView.getTag() == null
						|| ((Integer) hoverView.getTag()).intValue() != R.drawable.home_rank_hover) {
					hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.home_rank_hover)));

					hoverView.setTag(R.drawable.home_rank_hover);
				}
				viewY += linear.getY();
				break;
			// Every view registered in the constructor has its own case, so this branch is reached
			// only by other views. It adds no parent Y offset.
			default:
				break;
			}

			viewX += linear.getX();

			if (isVisible) {
				hoverView.setX(viewX);
				hoverView.setY(viewY);
			} else {
				// The hover is placed at 0,0 and animated from the last stored position and old
				// size to the new position and size.
				hoverView.setX(0);
				hoverView.setY(0);

				AppUtils.animateView(hoverView.getCurrentX(),
						hoverView.getCurrentY(), viewX, viewY,
						fromWidth, fromHeight, params.width, params.height,
						hoverView);
			}

			// Stored as the start point for the next animation.
			hoverView.setCurrentX(viewX);
			hoverView.setCurrentY(viewY);

			hoverView.setFocusView(view);
		} else {
			// Only losses are recorded here. A view that loses focus to something outside the page
			// is still remembered.
			lastFocusedView = view;
		}
	}

	@Override
	public void play() {
		if (hoverView != null) {
			hoverView.clearAnimation();
			hoverView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		// Category tiles open AllActivity with allselect set from 0 to 3 for images 1 to 4, plus
		// the shared name and url lists.
		case R.id.tool_linear_type1:
			MobclickAgent.onEvent(context, "5_Function", "工具-分类-1");
			intent = new Intent(context, AllActivity.class);
			intent.putExtra("allselect", 0);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部工具");
			break;
		case R.id.tool_linear_type2:
			MobclickAgent.onEvent(context, "5_Function", "工具-分类-2");
			intent = new Intent(context, AllActivity.class);
			intent.putExtra("allselect", 1);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部工具");
			break;
		case R.id.tool_linear_type3:
			MobclickAgent.onEvent(context, "5_Function", "工具-分类-3");
			intent = new Intent(context, AllActivity.class);
			intent.putExtra("allselect", 2);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部工具");
			break;
		case R.id.tool_linear_type4:
			MobclickAgent.onEvent(context, "5_Function", "工具-分类-4");
			intent = new Intent(context, AllActivity.class);
			intent.putExtra("allselect", 3);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部工具");
			break;
		case R.id.tool_linear_big1:
			MobclickAgent.onEvent(context, "5_RecommendArea", "工具-大图-1");
			// Before parsing finishes the lists are null. If a list is shorter than the tile's
			// position (here size 0), no intent is built.
			if (bigItems != null && bigItems.size() > 0) {
				ProgramItem program = (ProgramItem) bigItems.get(0);
				if (program.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", program.link);
					intent.putExtra("pkg", program.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", program.link);
					intent.putExtra("bgurl", program.iconUrl);
					intent.putExtra("name", program.epgText);
				}
			}
			break;
		case R.id.tool_linear_small1:
			MobclickAgent.onEvent(context, "5_RecommendArea", "工具-小图-1");
			if (smallItems != null && smallItems.size() > 0) {
				ProgramItem program = (ProgramItem) smallItems.get(0);
				if (program.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", program.link);
					intent.putExtra("pkg", program.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", program.link);
					intent.putExtra("bgurl", program.iconUrl);
					intent.putExtra("name", program.epgText);
				}
			}
			break;
		case R.id.tool_linear_small2:
			MobclickAgent.onEvent(context, "5_RecommendArea", "工具-小图-2");
			// smallLayoutN needs at least N small items and reads index N-1. For example, a tap on
			// smallLayout2 with only one small item does nothing beyond the analytics event.
			if (smallItems != null && smallItems.size() >= 2) {
				ProgramItem program = (ProgramItem) smallItems.get(1);
				if (program.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", program.link);
					intent.putExtra("pkg", program.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", program.link);
					intent.putExtra("bgurl", program.iconUrl);
					intent.putExtra("name", program.epgText);
				}
			}
			break;
		case R.id.tool_linear_big2:
			MobclickAgent.onEvent(context, "5_RecommendArea", "工具-大图-2");
			if (bigItems != null && bigItems.size() >= 2) {
				ProgramItem program = (ProgramItem) bigItems.get(1);
				if (program.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", program.link);
					intent.putExtra("pkg", program.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", program.link);
					intent.putExtra("bgurl", program.iconUrl);
					intent.putExtra("name", program.epgText);
				}
			}
			break;
		case R.id.tool_linear_small3:
			MobclickAgent.onEvent(context, "5_RecommendArea", "工具-小图-3");
			if (smallItems != null && smallItems.size() >= 3) {
				ProgramItem program = (ProgramItem) smallItems.get(2);
				if (program.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", program.link);
					intent.putExtra("pkg", program.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", program.link);
					intent.putExtra("bgurl", program.iconUrl);
					intent.putExtra("name", program.epgText);
				}
			}
			break;
		case R.id.tool_linear_small4:
			MobclickAgent.onEvent(context, "5_RecommendArea", "工具-小图-4");
			if (smallItems != null && smallItems.size() >= 4) {
				ProgramItem program = (ProgramItem) smallItems.get(3);
				if (program.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", program.link);
					intent.putExtra("pkg", program.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", program.link);
					intent.putExtra("bgurl", program.iconUrl);
					intent.putExtra("name", program.epgText);
				}
			}
			break;
		case R.id.tool_linear_small5:
			MobclickAgent.onEvent(context, "5_RecommendArea", "工具-侧边-1");
			if (smallItems != null && smallItems.size() >= 5) {
				ProgramItem program = (ProgramItem) smallItems.get(4);
				if (program.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", program.link);
					intent.putExtra("pkg", program.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", program.link);
					intent.putExtra("bgurl", program.iconUrl);
					intent.putExtra("name", program.epgText);
				}
			}
			break;
		case R.id.tool_linear_small6:
			MobclickAgent.onEvent(context, "5_RecommendArea", "工具-侧边-2");
			if (smallItems != null && smallItems.size() >= 6) {
				ProgramItem program = (ProgramItem) smallItems.get(5);
				if (program.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", program.link);
					intent.putExtra("pkg", program.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", program.link);
					intent.putExtra("bgurl", program.iconUrl);
					intent.putExtra("name", program.epgText);
				}
			}
			break;
		case R.id.tool_linear_small7:
			MobclickAgent.onEvent(context, "5_RecommendArea", "工具-侧边-3");
			if (smallItems != null && smallItems.size() >= 7) {
				ProgramItem program = (ProgramItem) smallItems.get(6);
				if (program.index == 5) {
					intent = new Intent(context, DetailActivity.class);
					intent.putExtra("url", program.link);
					intent.putExtra("pkg", program.subtitle);
				} else {
					intent = new Intent(context, RecommendActivity.class);
					intent.putExtra("infourl", program.link);
					intent.putExtra("bgurl", program.iconUrl);
					intent.putExtra("name", program.epgText);
				}
			}
			break;
		default:
			break;
		}

		// The intent is null for unknown ids and for tiles without data, so those taps launch
		// nothing.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	@Override
	public void pause() {
		if (hoverView != null && hoverView.getTag() != null) {
			hoverView.setImageDrawable(new BitmapDrawable(CommonUtils
					.decodeRawBitmap(context, (Integer) hoverView.getTag())));
		}
	}

	@Override
	public void getDuration() {
		if (hoverView != null) {
			hoverView.setImageResource(R.drawable.transparent);
		}
	}

	@Override
	public View getTitleView() {
		return typeImage1;
	}

	@Override
	public View getBodyView() {
		return smallLayout5;
	}

	@Override
	public View getControlView() {
		return lastFocusedView;
	}

	@Override
	public void release() {
		wheelLayout.scrollToPage(-(int) DisplayUtil.scaleWidth(1180f), 0);
	}

	@Override
	public void seekTo(int progress) {

	}

	/**
	 * Instance field initializers run before the constructor body, so this handler already exists
	 * when loadData starts the parse thread.
	 */
	Handler uiHandler = new CategoryDataHandler(this);
}
