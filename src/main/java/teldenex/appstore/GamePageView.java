/*
 * Builds a game page of fourteen focusable tiles: five header tiles, two big, four small and three
 * topic tiles. It wires D-pad focus between them and moves one shared hover frame onto whichever
 * tile gains focus. Content arrives as a JSONObject through setData. startLoading then starts one
 * background thread, and parseData turns the "b" and "c" arrays into item lists before sending
 * message 1 to the handler. A click logs an analytics event and starts an activity chosen by the
 * tile and, for content tiles, by the item's cate value. The wheel layout moves by a scaled 400
 * width, and onFocusChange reads getCurrentPage to shift the hover frame's X to match.
 */
package teldenex.appstore;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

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
 * Implements both listener interfaces itself, so all fourteen tiles share one onClick and one
 * onFocusChange, and both branch on the view id.
 */
public final class GamePageView extends PlayerLayout implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Parent of every tile; scrollToPage on it moves the whole tile grid sideways.
	 */
	private GamePageWheelLinearLayout wheelLayout;
	private RobustImageView rankView,newView,typeView,type1View,type2View;

	private ImageViewRelativeLayout big1Layout,big2Layout;
	private ImageViewRelativeLayout small1Layout,small2Layout,small3Layout,small4Layout;
	private ImageViewRelativeLayout topic1Layout,topic2Layout,topic3Layout;
	ArrayList<ImageViewRelativeLayout> bigLayouts,smallLayouts,topicLayouts;
	/**
	 * parseData writes these on the loader thread and onClick reads them on the UI thread;
	 * volatile makes each new list reference visible. They stay null until a parse completes,
	 * which is why every onClick branch checks for null and for size.
	 */
	volatile ArrayList<ProgramItem> zhuantiItems,bigItems,smallItems;
	/**
	 * One frame reused for every tile: it is resized to the focused tile and its tag records which
	 * hover drawable it currently shows.
	 */
	FocusImageView hoverImage;
	JSONObject data;
	ImageLoader source;
	float downLeftOffset;
	int pageHeight;
	private Context context;

	Handler handler;
	private final int mode = 1;
	/**
	 * Sent as the alltypes and allurls extras to AllActivity; both lists start empty.
	 */
	ArrayList<String> typeNames = new ArrayList<String>();
	ArrayList<String> typeUrls = new ArrayList<String>();

	@SuppressWarnings({ "unchecked", "deprecation" })
	public GamePageView(Context context, ImageLoader source) {
		super(context);
		handler = new UiHandler(this);
		this.context = context;
		this.source = source;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to this view and returns the root, so
		// currentLayout is this page itself.
		final View currentLayout = inflater.inflate(R.layout.game_page, this);
		downLeftOffset = DisplayUtil.scaleHeight(getResources().getDimensionPixelSize(R.dimen.game_page_down_left));
		pageHeight = (int) DisplayUtil.scaleHeight(getResources().getDimensionPixelSize(R.dimen.game_page_height));
		wheelLayout = (GamePageWheelLinearLayout)currentLayout.findViewById(R.id.game_page_wheel_linear);
		// The wheelListener field initializer runs before this constructor body, so the listener
		// is already non-null here.
		wheelLayout.setPageChangeListener(wheelListener);
		hoverImage = (FocusImageView)currentLayout.findViewById(R.id.game_page_hover);
		// The tiles sit inside the scrolling layout, so they are looked up through wheelLayout.
		rankView = (RobustImageView)wheelLayout.findViewById(R.id.game_linear_up_rank);
		newView = (RobustImageView)wheelLayout.findViewById(R.id.game_linear_up_new);
		typeView = (RobustImageView)wheelLayout.findViewById(R.id.game_linear_up_type);
		type1View = (RobustImageView)wheelLayout.findViewById(R.id.game_linear_up_type1);
		type2View = (RobustImageView)wheelLayout.findViewById(R.id.game_linear_up_type2);
		big1Layout = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.game_linear_big1);
		big2Layout = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.game_linear_big2);
		small1Layout = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.game_linear_small1);
		small2Layout = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.game_linear_small2);
		small3Layout = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.game_linear_small3);
		small4Layout = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.game_linear_small4);
		topic1Layout = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.game_linear_zhuanti1);
		topic2Layout = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.game_linear_zhuanti2);
		topic3Layout = (ImageViewRelativeLayout)wheelLayout.findViewById(R.id.game_linear_zhuanti3);
		bigLayouts = new ArrayList<ImageViewRelativeLayout>();
		bigLayouts.add(big1Layout);
		bigLayouts.add(big2Layout);
		smallLayouts = new ArrayList<ImageViewRelativeLayout>();
		smallLayouts.add(small1Layout);
		smallLayouts.add(small2Layout);
		smallLayouts.add(small3Layout);
		smallLayouts.add(small4Layout);
		topicLayouts = new ArrayList<ImageViewRelativeLayout>();
		topicLayouts.add(topic1Layout);
		topicLayouts.add(topic2Layout);
		topicLayouts.add(topic3Layout);

		// Explicit next-focus ids replace the default focus search. Up from the top row leaves the
		// page through the main_top_type_game id. Down from the bottom row is left unset here and
		// filled by setNextDownFocus.
		rankView.setNextFocusRightId(big1Layout.getId());
		rankView.setNextFocusUpId(R.id.main_top_type_game);
		rankView.setNextFocusDownId(newView.getId());

		newView.setNextFocusRightId(typeView.getId());
		newView.setNextFocusUpId(rankView.getId());
		newView.setNextFocusDownId(type1View.getId());

		typeView.setNextFocusRightId(big1Layout.getId());
		typeView.setNextFocusLeftId(newView.getId());
		typeView.setNextFocusUpId(rankView.getId());
		typeView.setNextFocusDownId(type2View.getId());

		// type1 and type2 get no down target here; setNextDownFocus supplies it later.
		type1View.setNextFocusRightId(type2View.getId());
		type1View.setNextFocusUpId(newView.getId());

		type2View.setNextFocusRightId(small1Layout.getId());
		type2View.setNextFocusLeftId(type1View.getId());
		type2View.setNextFocusUpId(typeView.getId());

		// big1 sits above small1 and small2, and big2 above small3 and small4. This matches
		// parseData, which puts row 0's extra tiles first in smallItems.
		big1Layout.setNextFocusRightId(big2Layout.getId());
		big1Layout.setNextFocusLeftId(rankView.getId());
		big1Layout.setNextFocusUpId(R.id.main_top_type_game);
		big1Layout.setNextFocusDownId(small1Layout.getId());

		big2Layout.setNextFocusRightId(topic1Layout.getId());
		big2Layout.setNextFocusLeftId(big1Layout.getId());
		big2Layout.setNextFocusUpId(R.id.main_top_type_game);
		big2Layout.setNextFocusDownId(small3Layout.getId());

		small1Layout.setNextFocusRightId(small2Layout.getId());
		small1Layout.setNextFocusLeftId(type2View.getId());
		small1Layout.setNextFocusUpId(big1Layout.getId());

		small2Layout.setNextFocusRightId(small3Layout.getId());
		small2Layout.setNextFocusLeftId(small1Layout.getId());
		small2Layout.setNextFocusUpId(big1Layout.getId());

		small3Layout.setNextFocusRightId(small4Layout.getId());
		small3Layout.setNextFocusLeftId(small2Layout.getId());
		small3Layout.setNextFocusUpId(big2Layout.getId());

		// Right from small4 goes to topic3, the lowest topic tile, not to topic1.
		small4Layout.setNextFocusRightId(topic3Layout.getId());
		small4Layout.setNextFocusLeftId(small3Layout.getId());
		small4Layout.setNextFocusUpId(big2Layout.getId());

		topic1Layout.setNextFocusLeftId(big2Layout.getId());
		topic1Layout.setNextFocusUpId(R.id.main_top_type_game);
		topic1Layout.setNextFocusDownId(topic2Layout.getId());

		topic2Layout.setNextFocusLeftId(big2Layout.getId());
		topic2Layout.setNextFocusUpId(topic1Layout.getId());
		topic2Layout.setNextFocusDownId(topic3Layout.getId());

		topic3Layout.setNextFocusLeftId(small4Layout.getId());
		topic3Layout.setNextFocusUpId(topic2Layout.getId());

		// Every tile reports to onFocusChange, which sizes and moves the hover frame.
		rankView.setOnFocusChangeListener(this);
		newView.setOnFocusChangeListener(this);
		typeView.setOnFocusChangeListener(this);
		type1View.setOnFocusChangeListener(this);
		type2View.setOnFocusChangeListener(this);
		big1Layout.setOnFocusChangeListener(this);
		big2Layout.setOnFocusChangeListener(this);
		small1Layout.setOnFocusChangeListener(this);
		small2Layout.setOnFocusChangeListener(this);
		small3Layout.setOnFocusChangeListener(this);
		small4Layout.setOnFocusChangeListener(this);
		topic1Layout.setOnFocusChangeListener(this);
		topic2Layout.setOnFocusChangeListener(this);
		topic3Layout.setOnFocusChangeListener(this);

		rankView.setOnClickListener(this);
		newView.setOnClickListener(this);
		typeView.setOnClickListener(this);
		type1View.setOnClickListener(this);
		type2View.setOnClickListener(this);
		big1Layout.setOnClickListener(this);
		big2Layout.setOnClickListener(this);
		small1Layout.setOnClickListener(this);
		small2Layout.setOnClickListener(this);
		small3Layout.setOnClickListener(this);
		small4Layout.setOnClickListener(this);
		topic1Layout.setOnClickListener(this);
		topic2Layout.setOnClickListener(this);
		topic3Layout.setOnClickListener(this);
	}

	@Override
	public void seekTo(int position) {
		// Passes 0 first and position second. onFocusChange uses the opposite order, with a scaled
		// ±400 first and 0 second.
		wheelLayout.scrollToPage(0,position);
	}

	/**
	 * Only stores the object; nothing is parsed until startLoading runs.
	 */
	public void setData(JSONObject data) {
		this.data = data;
	}

	private boolean firstLoad = true;
	/**
	 * firstLoad is cleared only after a thread starts. A call made while data is still null
	 * returns early and leaves the first load available for later. Once started, the load never
	 * runs again, even if parsing threw.
	 */
	public void startLoading() {
		if (data == null || !firstLoad)
			return;
		new Thread(new DataLoadTask(this)).start();
		firstLoad = false;
	}

	/**
	 * Covers rank, new and type1, the tiles whose left neighbour the constructor leaves unset.
	 */
	public void setRankKeyListener(OnKeyListener listener) {
		rankView.setOnKeyListener(listener);
		newView.setOnKeyListener(listener);
		type1View.setOnKeyListener(listener);
	}

	/**
	 * Covers the topic tiles, whose right neighbour the constructor leaves unset.
	 */
	public void setTopicKeyListener(OnKeyListener listener) {
		topic1Layout.setOnKeyListener(listener);
		topic2Layout.setOnKeyListener(listener);
		topic3Layout.setOnKeyListener(listener);
	}

	/**
	 * Gives one down target to every tile on the bottom edge: type1, type2, the four small tiles
	 * and topic3.
	 */
	public void setNextDownFocus(View v) {
		type1View.setNextFocusDownId(v.getId());
		type2View.setNextFocusDownId(v.getId());
		small1Layout.setNextFocusDownId(v.getId());
		small2Layout.setNextFocusDownId(v.getId());
		small3Layout.setNextFocusDownId(v.getId());
		small4Layout.setNextFocusDownId(v.getId());
		topic3Layout.setNextFocusDownId(v.getId());
	}

	@Override
	public void play() {
		// Stops any running hover animation and hides the frame.
		if (hoverImage != null) {
			hoverImage.clearAnimation();
			hoverImage.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only a gain of focus moves the hover frame. A loss only records the view, which
		// getControlView returns.
		if (hasFocus) {
			// The boolean result decides below whether the frame jumps straight to the target or
			// animates from its last recorded position.
			boolean leftHoverVisible = AppUtils.showIfHidden(hoverImage);
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)hoverImage.getLayoutParams();
			// The old size is saved before it is overwritten, so the animation can grow from the
			// previous tile's size to the new one.
			int leftHoverWidth = layoutParams.width;
			int leftHoverHeight = layoutParams.height;
			layoutParams.width = v.getWidth();
			layoutParams.height = v.getHeight();
			hoverImage.setLayoutParams(layoutParams);
			// getX and getY are relative to the tile's own parent. Every case adds the parent's Y,
			// and the parent's X is added after the switch.
			float targetX = v.getX(),targetY = v.getY();
			View parent = (View)v.getParent();
			switch(v.getId()) {
			case R.id.game_linear_up_rank:
				// Unboxing the tag makes != compare int values. The bitmap is decoded only when
				// the frame's style changes, and a null tag forces the first decode.
				if (hoverImage.getTag() == null || (Integer)hoverImage.getTag() != R.drawable.aggregation_left_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.aggregation_left_hover)));
					hoverImage.setTag(R.drawable.aggregation_left_hover);
				}
				targetY += parent.getY();
				// Focus on rank, type or type2 scrolls the wheel by a negative scaled 400, and
				// focus on a topic tile scrolls by a positive one. new, type1 and the big and
				// small tiles do not scroll.
				wheelLayout.scrollToPage(-(int) DisplayUtil.scaleWidth(400f), 0);
				break;
			case R.id.game_linear_up_new:
				if (hoverImage.getTag() == null || (Integer)hoverImage.getTag() != R.drawable.aggregation_down_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.aggregation_down_hover)));
					hoverImage.setTag(R.drawable.aggregation_down_hover);
				}
				targetY += parent.getY();
				break;
			case R.id.game_linear_up_type:
				if (hoverImage.getTag() == null || (Integer)hoverImage.getTag() != R.drawable.aggregation_down_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.aggregation_down_hover)));
					hoverImage.setTag(R.drawable.aggregation_down_hover);
				}
				targetY += parent.getY();
				wheelLayout.scrollToPage(-(int) DisplayUtil.scaleWidth(400f), 0);
				break;
			case R.id.game_linear_up_type1:
				if (hoverImage.getTag() == null || (Integer)hoverImage.getTag() != R.drawable.aggregation_down_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.aggregation_down_hover)));
					hoverImage.setTag(R.drawable.aggregation_down_hover);
				}
				targetY += parent.getY();
				break;
			case R.id.game_linear_up_type2:
				if (hoverImage.getTag() == null || (Integer)hoverImage.getTag() != R.drawable.aggregation_down_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.aggregation_down_hover)));
					hoverImage.setTag(R.drawable.aggregation_down_hover);
				}
				targetY += parent.getY();
				wheelLayout.scrollToPage(-(int) DisplayUtil.scaleWidth(400f), 0);
				break;
			case R.id.game_linear_big1:
			case R.id.game_linear_big2:
				if (hoverImage.getTag() == null || (Integer)hoverImage.getTag() != R.drawable.home_big_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.home_big_hover)));
					hoverImage.setTag(R.drawable.home_big_hover);
				}
				targetY += parent.getY();
				break;
			case R.id.game_linear_small1:
			case R.id.game_linear_small2:
			case R.id.game_linear_small3:
			case R.id.game_linear_small4:
				if (hoverImage.getTag() == null || (Integer)hoverImage.getTag() != R.drawable.home_rank_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.home_rank_hover)));
					hoverImage.setTag(R.drawable.home_rank_hover);
				}
				targetY += parent.getY();
				break;
			case R.id.game_linear_zhuanti1:
			case R.id.game_linear_zhuanti2:
			case R.id.game_linear_zhuanti3:
				if (hoverImage.getTag() == null || (Integer)hoverImage.getTag() != R.drawable.home_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.home_zhuanti_hover)));
					hoverImage.setTag(R.drawable.home_zhuanti_hover);
				}
				targetY += parent.getY();
				wheelLayout.scrollToPage((int) DisplayUtil.scaleWidth(400f), 0);
				break;
			}
			targetX += parent.getX();
			if (wheelLayout.getCurrentPage() != 0)
				targetX -= (int)DisplayUtil.scaleWidth(400f);
			if (leftHoverVisible) {
				hoverImage.setX(targetX);
				hoverImage.setY(targetY);
			} else {
				// The frame is first placed at 0,0, and the animation then runs from the previous
				// recorded X/Y and size to the new target and tile size.
				hoverImage.setX(0);
				hoverImage.setY(0);
				AppUtils.animateView(hoverImage.getCurrentX(), hoverImage.getCurrentY(), targetX, targetY, leftHoverWidth, leftHoverHeight,
						layoutParams.width, layoutParams.height, hoverImage);
			}
			// The target is recorded so the next focus change can animate from here.
			hoverImage.setCurrentX(targetX);
			hoverImage.setCurrentY(targetY);
			hoverImage.setFocusView(v);
		} else
			lastFocusedView = v;
	}

	private WheelListener wheelListener = new WheelListenerImpl(this);

	// Runs on the loader thread: each row of "b" starts with a big tile followed by small tiles, "c" holds the topic tiles
	static void parseData(GamePageView pageView) throws JSONException {
		ArrayList<ProgramItem> bigItems = new ArrayList<ProgramItem>();
		ArrayList<ProgramItem> smallItems = new ArrayList<ProgramItem>();
		ArrayList<ProgramItem> zhuantiItems = new ArrayList<ProgramItem>();
		// getJSONArray and getString throw JSONException when a key is missing, which aborts the
		// whole parse before message 1 is sent. The lists are built locally, so a parse that ends
		// early leaves the page's previous lists.
		JSONArray rows = pageView.data.getJSONArray("b");
		// Column 0 of each row is a big item and the rest are small ones. For example, rows
		// [[A,B,C],[D,E,F]] give bigItems [A,D] and smallItems [B,C,E,F].
		for (int row = 0; row < rows.length(); row++) {
			JSONArray columns = rows.getJSONArray(row);
			for (int column = 0; column < columns.length(); column++) {
				// An element that is not a JSONObject throws ClassCastException, which is not a
				// JSONException and also ends the parse.
				JSONObject o = (JSONObject) columns.get(column);
				ProgramItem item = new ProgramItem();
				item.index = o.getInt("cate");
				item.link = o.getString("url");
				item.imageUrl = o.getString("img");
				item.summary = o.getString("sub_tag");
				// cate 5 also needs a "package" key, stored as subtitle and later sent as the pkg
				// extra. cate 3 needs "bg", stored as iconUrl and sent as bgurl. Other cates leave
				// both fields null.
				if (item.index == 5) {
					item.subtitle = o.getString("package");
				} else if (item.index == 3) {
					item.iconUrl = o.getString("bg");
				}
				if (column == 0) {
					bigItems.add(item);
				} else {
					smallItems.add(item);
				}
			}
		}
		// Topic entries use the same fields but are not split, so topic tile n reads zhuantiItems
		// index n-1.
		JSONArray topics = pageView.data.getJSONArray("c");
		for (int i = 0; i < topics.length(); i++) {
			JSONObject o = (JSONObject) topics.get(i);
			ProgramItem item = new ProgramItem();
			item.index = o.getInt("cate");
			item.link = o.getString("url");
			item.imageUrl = o.getString("img");
			item.summary = o.getString("sub_tag");
			if (item.index == 5) {
				item.subtitle = o.getString("package");
			} else if (item.index == 3) {
				item.iconUrl = o.getString("bg");
			}
			zhuantiItems.add(item);
		}
		// The three lists are assigned only after both arrays have been read in full.
		pageView.bigItems = bigItems;
		pageView.smallItems = smallItems;
		pageView.zhuantiItems = zhuantiItems;
		// Sent after the lists are assigned, so whatever handles message 1 can already read them.
		pageView.handler.sendEmptyMessage(1);
	}

	@Override
	public void pause() {
		// Decodes again the drawable whose id the tag holds. getDuration only swaps in a
		// transparent image and leaves the tag unchanged, so this call can bring the frame back.
		if (hoverImage != null && hoverImage.getTag() != null)
			hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, (Integer)hoverImage.getTag())));
	}

	@Override
	public void getDuration() {
		// Blanks the frame without hiding it or touching its tag.
		if (hoverImage != null)
			hoverImage.setImageResource(R.drawable.transparent);
	}

	/**
	 * Set when a tile loses focus and returned by getControlView; stays null until some tile has
	 * lost focus.
	 */
	private View lastFocusedView;
	@Override
	public void onClick(View v) {
		// Stays null when a content tile has no item at its index, so the click only logs the
		// event. For example, with two small items a click on small3 starts nothing.
		Intent intent = null;
		switch(v.getId()) {
		case R.id.game_linear_up_rank:
			MobclickAgent.onEvent(context , "5_Function", "游戏-榜单");
			intent = new Intent(context,GameRankActivity.class);
			break;
		case R.id.game_linear_up_new:
			MobclickAgent.onEvent(context , "5_Function", "游戏-最新");
			intent = new Intent(context,GameNewestActivity.class);
			break;
		case R.id.game_linear_up_type:
			MobclickAgent.onEvent(context , "5_Function", "游戏-全部分类");
			intent = new Intent(context, AllActivity.class);
			// The header tiles differ only in allselect: 0 for type, 4 for type1 and 5 for type2.
			intent.putExtra("allselect", 0);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部游戏");
			break;
		case R.id.game_linear_up_type1:
			MobclickAgent.onEvent(context , "5_Function", "游戏-遥控器");
			intent = new Intent(context, AllActivity.class);
			intent.putExtra("allselect", 4);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部游戏");
			break;
		case R.id.game_linear_up_type2:
			MobclickAgent.onEvent(context , "5_Function", "游戏-手柄");
			intent = new Intent(context, AllActivity.class);
			intent.putExtra("allselect", 5);
			intent.putStringArrayListExtra("alltypes", typeNames);
			intent.putStringArrayListExtra("allurls", typeUrls);
			intent.putExtra("allkind", "全部游戏");
			break;
		case R.id.game_linear_big1:
			MobclickAgent.onEvent(context, "5_RecommendArea", "游戏-大图-1");
			// big1 reads bigItems index 0 and big2 reads index 1; small tile n reads smallItems
			// index n-1.
			if (bigItems != null && bigItems.size() > 0) {
				ProgramItem item = bigItems.get(0);
				// cate 5 opens DetailActivity with the url and package. Any other cate opens
				// RecommendActivity, whose bgurl is null unless the item had cate 3.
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
		case R.id.game_linear_small1:
			MobclickAgent.onEvent(context, "5_RecommendArea", "游戏-小图-1");
			if (smallItems != null && smallItems.size() > 0) {
				ProgramItem item = smallItems.get(0);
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
		case R.id.game_linear_small2:
			MobclickAgent.onEvent(context, "5_RecommendArea", "游戏-小图-2");
			if (smallItems != null && smallItems.size() >= 2) {
				ProgramItem item = smallItems.get(1);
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
		case R.id.game_linear_big2:
			MobclickAgent.onEvent(context, "5_RecommendArea", "游戏-大图-2");
			if (bigItems != null && bigItems.size() >= 2) {
				ProgramItem item = bigItems.get(1);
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
		case R.id.game_linear_small3:
			MobclickAgent.onEvent(context, "5_RecommendArea", "游戏-小图-3");
			if (smallItems != null && smallItems.size() >= 3) {
				ProgramItem item = smallItems.get(2);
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
		case R.id.game_linear_small4:
			MobclickAgent.onEvent(context, "5_RecommendArea", "游戏-小图-4");
			if (smallItems != null && smallItems.size() >= 4) {
				ProgramItem item = smallItems.get(3);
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
		case R.id.game_linear_zhuanti1:
			MobclickAgent.onEvent(context, "5_RecommendArea", "游戏-专题位-1");
			if (zhuantiItems != null && zhuantiItems.size() > 0) {
				ProgramItem item = zhuantiItems.get(0);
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
		case R.id.game_linear_zhuanti2:
			MobclickAgent.onEvent(context, "5_RecommendArea", "游戏-专题位-2");
			if (zhuantiItems != null && zhuantiItems.size() >= 2) {
				ProgramItem item = zhuantiItems.get(1);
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
		case R.id.game_linear_zhuanti3:
			MobclickAgent.onEvent(context, "5_RecommendArea", "游戏-专题位-3");
			if (zhuantiItems != null && zhuantiItems.size() >= 3) {
				ProgramItem item = zhuantiItems.get(2);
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
		}
		if (intent != null)
			context.startActivity(intent);
	}

	public View getInitialFocusView() {
		// Returns big1 on page 0 and big2 on any other page.
		return wheelLayout.getCurrentPage() == 0 ? big1Layout : big2Layout;
	}

	@Override
	public View getTitleView() {
		return rankView;
	}

	@Override
	public View getBodyView() {
		return topic1Layout;
	}

	@Override
	public View getControlView() {
		return lastFocusedView;
	}
	@Override
	public void release() {
		// Scrolls the wheel the same way focus on rank, type or type2 does.
		wheelLayout.scrollToPage(-(int) DisplayUtil.scaleWidth(400f), 0);
	}
}
