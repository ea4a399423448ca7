/*
 * Builds a TV-style page of nine focusable tiles inside a scrolling wheel layout, fills its data
 * from a page JSON object, and routes clicks to the matching activity or external app. setData
 * stores the JSON, requestData starts a DataLoader thread at most once, and parseData turns the
 * JSON into mainItems, videoCatalog and the category and type lists, then sends message 1 to the
 * page's own PageHandler. A single FocusImageView frame follows focus: onFocusChange resizes it,
 * swaps its bitmap and moves or animates it onto the focused tile. onClick reads the same parsed
 * fields, so what each tile opens depends on parsing having completed.
 */
package teldenex.appstore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.live.VideoPlayerActivity;
import teldenex.appstore.model.AppInfo;
import teldenex.appstore.model.ChannelIndex;
import teldenex.appstore.model.KeyValue;
import teldenex.appstore.model.Playlist;
import teldenex.appstore.model.StreamSource;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.util.VideoLauncher;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.ImageViewRelativeLayout;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.view.VideoSingleRelativeLayout;
import teldenex.appstore.wedgit.GamePageWheelLinearLayout;
import teldenex.appstore.wedgit.PlayerLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AggregationPage extends PlayerLayout implements
		View.OnClickListener, View.OnFocusChangeListener {
	private final int initialSpan = 1;
	private Context context;
	/**
	 * Page JSON supplied through setData; parseData reads its main, videos, categories and
	 * vodTypes keys.
	 */
	JSONObject data;
	/**
	 * True until requestData has started a loader, so the data is loaded at most once per page.
	 */
	private boolean loadPending = true;
	/**
	 * The page's own PageHandler, built in the constructor, which parseData sends message 1. It is
	 * separate from messageHandler, which holds the handler passed in by the caller.
	 */
	Handler handler;
	private GamePageWheelLinearLayout wheelLayout;
	private Handler messageHandler;
	/**
	 * Last tile that lost focus; null until some tile has lost focus, and returned by
	 * getControlView.
	 */
	private View lastFocused;
	ImageLoader callback;
	/**
	 * StreamSource entries from the main array in feed order; onClick uses index 0 for the up1
	 * tile and index 1 for up2.
	 */
	ArrayList mainItems;

	ImageViewRelativeLayout upBigView;
	ImageViewRelativeLayout upVideoView;
	ImageViewRelativeLayout upHistoryView;
	ImageViewRelativeLayout upSearchView;
	VideoSingleRelativeLayout video1View;
	VideoSingleRelativeLayout video2View;
	VideoSingleRelativeLayout up1View;
	VideoSingleRelativeLayout up2View;
	RobustImageView moreView;

	/**
	 * Single focus frame shared by all tiles. Its tag holds the drawable resource id currently
	 * decoded into it, which lets onFocusChange skip decoding and lets pause decode it again.
	 */
	FocusImageView hoverImage;

	ArrayList videoViews;
	ArrayList upViews;

	/**
	 * Source apps keyed by slug in channelMap and playlists in list; the video1 and video2 tiles
	 * use playlists 0 and 1.
	 */
	ChannelIndex videoCatalog;

	/**
	 * Names and URLs are parallel lists filled in the same loop, so index i of each refers to the
	 * same category; typeNames and typeUrls follow the same rule for vodTypes.
	 */
	ArrayList categoryNames = new ArrayList();
	ArrayList categoryUrls = new ArrayList();
	ArrayList typeNames = new ArrayList();
	ArrayList typeUrls = new ArrayList();

	/**
	 * Parses the page JSON into the topic, video and category lists and
	 * notifies the handler once the video items are ready.
	 */
	static void parseData(AggregationPage page) {
		// A missing key or wrong type throws JSONException, which is only logged. Sections parsed
		// before the failing key keep their entries and the remaining sections stay as they were.
		try {
			// A fresh catalog and main list on each run, so earlier results are replaced rather
			// than merged.
			page.videoCatalog = new ChannelIndex();
			page.mainItems = new ArrayList();
			JSONArray mainJsonArray = page.data.getJSONArray("main");
			for (int i = 0; i < mainJsonArray.length(); i++) {
				JSONObject mainJsonObject = (JSONObject) mainJsonArray.get(i);
				StreamSource item = new StreamSource();
				item.backupUrl = mainJsonObject.getString("url");
				// the cover in quality, as the other topic lists keep it; the feed's other sizes and the
				// name go with it, though no tile shows them
				item.quality = mainJsonObject.getString("img");
				item.format = mainJsonObject.getString("img2");
				item.bitrate = mainJsonObject.getString("img3");
				item.url = mainJsonObject.getString("name");
				item.referer = mainJsonObject.getString("bg");
				page.mainItems.add(item);
			}

			JSONArray sourceJsonArray = page.data.getJSONObject("videos")
					.getJSONArray("source");
			HashMap appMap = new HashMap();
			for (int i = 0; i < sourceJsonArray.length(); i++) {
				JSONObject sourceJsonObject = (JSONObject) sourceJsonArray
						.get(i);
				AppInfo appInfo = new AppInfo();
				appInfo.packageName = sourceJsonObject.getString("package");
				appInfo.appName = sourceJsonObject.getString("appname");
				// The fixed channel parameter is appended as an extra query pair, so the result is
				// only well formed when the feed URL already carries a query string.
				appInfo.appInfoUrl = sourceJsonObject.getString("appinfourl")
						+ "&channel=QIPO_Web";
				appInfo.slug = sourceJsonObject.getString("slug");
				appInfo.icon = sourceJsonObject.getString("icon");
				// Keyed by slug, so a repeated slug replaces the earlier AppInfo. onClick looks up
				// each link's source_slug in this map.
				appMap.put(appInfo.slug, appInfo);
			}
			page.videoCatalog.channelMap = appMap;

			JSONArray itemJsonArray = page.data.getJSONObject("videos")
					.getJSONArray("items");
			// Adds to the catalog's own list object; the assignment after the loop stores the same
			// reference back.
			ArrayList playlists = page.videoCatalog.list;
			for (int i = 0; i < itemJsonArray.length(); i++) {
				JSONObject itemJsonObject = (JSONObject) itemJsonArray.get(i);
				Playlist playlist = new Playlist();
				// as the other video lists: the poster in name, the title in link; the tile's picture
				// in category
				playlist.name = itemJsonObject.getString("icon");
				playlist.link = itemJsonObject.getString("title");
				playlist.category = itemJsonObject.getString("img");
				JSONArray linkJsonArray = itemJsonObject.getJSONArray("data");
				ArrayList links = new ArrayList();
				for (int k = 0; k < linkJsonArray.length(); k++) {
					JSONObject linkJsonObject = (JSONObject) linkJsonArray
							.get(k);
					KeyValue link = new KeyValue();
					// source_slug must match a slug from the source array, or the app lookup in
					// onClick finds nothing.
					link.key = linkJsonObject.getString("source_slug");
					link.value = linkJsonObject.getString("link_data");
					links.add(link);
				}
				playlist.items = links;
				playlists.add(playlist);
			}
			page.videoCatalog.list = playlists;
			// Sent as soon as the catalog is built, before categories and vodTypes are read. A
			// receiver of message 1 can only count on mainItems and videoCatalog being filled.
			page.handler.sendEmptyMessage(1);

			// The category and type lists are appended to and never cleared, so each parse run
			// adds to them.
			JSONArray categoryJsonArray = page.data.getJSONArray("categories");
			for (int i = 0; i < categoryJsonArray.length(); i++) {
				JSONObject categoryJsonObject = (JSONObject) categoryJsonArray
						.get(i);
				page.categoryNames.add(categoryJsonObject.getString("name"));
				page.categoryUrls.add(categoryJsonObject.getString("url"));
			}

			JSONArray typeJsonArray = page.data.getJSONArray("vodTypes");
			for (int i = 0; i < typeJsonArray.length(); i++) {
				JSONObject typeJsonObject = (JSONObject) typeJsonArray.get(i);
				page.typeNames.add(typeJsonObject.getString("name"));
				page.typeUrls.add(typeJsonObject.getString("url"));
			}
		} catch (JSONException jSONException) {
			jSONException.printStackTrace();
		}
	}

	/**
	 * Only stores the object. Nothing is parsed until requestData runs, and requestData ignores
	 * calls while this is null.
	 */
	public final void setData(JSONObject jSONObject) {
		data = jSONObject;
	}

	/**
	 * Attaches the listener to the left-column tiles only; upSearchView and the other tiles keep
	 * their own key handling.
	 */
	public final void setKeyListener(View.OnKeyListener onKeyListener) {
		upBigView.setOnKeyListener(onKeyListener);
		upVideoView.setOnKeyListener(onKeyListener);
		upHistoryView.setOnKeyListener(onKeyListener);
	}

	/**
	 * Covers the two right-edge tiles, up2 and more, which get no right focus target in the
	 * constructor.
	 */
	public final void setMoreKeyListener(View.OnKeyListener onKeyListener) {
		up2View.setOnKeyListener(onKeyListener);
		moreView.setOnKeyListener(onKeyListener);
	}

	/**
	 * Points the down key of each column's bottom tiles (history, search, video2, up1, more) at
	 * the given view, so that view needs a valid id.
	 */
	public final void setDownFocusTarget(View view) {
		upHistoryView.setNextFocusDownId(view.getId());
		upSearchView.setNextFocusDownId(view.getId());
		up1View.setNextFocusDownId(view.getId());
		video2View.setNextFocusDownId(view.getId());
		moreView.setNextFocusDownId(view.getId());
	}

	/**
	 * No-op; this page has nothing to seek.
	 */
	@Override
	public final void seekTo(int miliSecond) {

	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// The result chooses between placing the frame at once and animating it from the last
			// stored position below.
			boolean show = AppUtils.showIfHidden(hoverImage);

			ViewGroup.LayoutParams lp = hoverImage.getLayoutParams();
			// The old size must be read before lp is overwritten, because the same LayoutParams
			// object is changed in place and the animation needs both sizes.
			int originWidth = lp.width;
			int originHeight = lp.height;
			lp.width = view.getWidth();
			lp.height = view.getHeight();
			hoverImage.setLayoutParams(lp);

			// Tile coordinates are relative to the tile's parent, and each case below adds the
			// parent's offset. Example: a tile at x 20 inside a parent at x 300 puts the frame at
			// x 320.
			float x = view.getX();
			float y = view.getY();

			View viewParent = (View) view.getParent();
			// Each case picks the frame bitmap for its tile shape and decodes it only when the tag
			// shows a different resource is loaded. Moving between tiles of the same shape
			// therefore reuses the current bitmap.
			switch (view.getId()) {
			case R.id.aggregation_linear_up_big:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.aggregation_left_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.aggregation_left_hover)));
					hoverImage.setTag(Integer
							.valueOf(R.drawable.aggregation_left_hover));
				}
				x += viewParent.getX();
				break;

			case R.id.aggregation_linear_up_video:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.aggregation_left_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.aggregation_left_hover)));
					hoverImage.setTag(Integer
							.valueOf(R.drawable.aggregation_left_hover));
				}
				x += viewParent.getX();
				break;

			case R.id.aggregation_linear_up_history:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.aggregation_down_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.aggregation_down_hover)));
					hoverImage.setTag(Integer
							.valueOf(R.drawable.aggregation_down_hover));
				}
				x += viewParent.getX();
				break;

			case R.id.aggregation_linear_up_search:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.aggregation_down_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.aggregation_down_hover)));
					hoverImage.setTag(Integer
							.valueOf(R.drawable.aggregation_down_hover));
				}
				x += viewParent.getX();
				break;

			case R.id.aggregation_linear_video1:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.aggregation_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.aggregation_zhuanti_hover)));
					hoverImage.setTag(Integer
							.valueOf(R.drawable.aggregation_zhuanti_hover));
				}
				x += viewParent.getX();
				break;

			case R.id.aggregation_linear_video2:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.aggregation_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.aggregation_zhuanti_hover)));
					hoverImage.setTag(Integer
							.valueOf(R.drawable.aggregation_zhuanti_hover));
				}
				x += viewParent.getX();
				break;

			case R.id.aggregation_linear_up1:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.aggregation_big_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.aggregation_big_hover)));
					hoverImage.setTag(Integer
							.valueOf(R.drawable.aggregation_big_hover));
				}
				x += viewParent.getX();
				break;

			case R.id.aggregation_linear_up2:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.aggregation_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.aggregation_zhuanti_hover)));
					hoverImage.setTag(Integer
							.valueOf(R.drawable.aggregation_zhuanti_hover));
				}
				x += viewParent.getX();
				// up2 and more also sit in a vertically offset parent, so that parent's Y is added
				// too; the other tiles add only X.
				y += viewParent.getY();
				break;

			case R.id.aggregation_linear_up_more:
				if (hoverImage.getTag() == null
						|| ((Integer) hoverImage.getTag()).intValue() != R.drawable.aggregation_zhuanti_hover) {
					hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils
							.decodeRawBitmap(context,
									R.drawable.aggregation_zhuanti_hover)));
					hoverImage.setTag(Integer
							.valueOf(R.drawable.aggregation_zhuanti_hover));
				}
				x += viewParent.getX();
				y += viewParent.getY();
				break;

			// An unlisted id keeps its parent-relative coordinates and the current bitmap.
			default:
				break;
			}

			// When showIfHidden returns true the frame is placed directly. Otherwise it is reset
			// to the origin and animated from the last stored position and old size to the new
			// ones.
			if (show) {
				hoverImage.setX(x);
				hoverImage.setY(y);
			} else {
				hoverImage.setX(0f);
				hoverImage.setY(0f);
				AppUtils.animateView(hoverImage.getCurrentX(), hoverImage.getCurrentY(), x, y,
						originWidth, originHeight, lp.width, lp.height,
						hoverImage);
			}
			// Stored as the start point and reference view for the next move.
			hoverImage.setCurrentX(x);
			hoverImage.setCurrentY(y);
			hoverImage.setFocusView(view);
		} else {
			// Only the tile losing focus is recorded; the frame stays where it is until another
			// tile gains focus.
			lastFocused = view;
		}
	}

	@Override
	public final void play() {
		if (hoverImage != null) {
			hoverImage.clearAnimation();
			// The frame is hidden and any running animation is stopped.
			hoverImage.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onClick(View view) {
		// Branches that open an activity through this page set intent, and the single start at the
		// end launches it. Branches that start an app themselves or show a notice leave it null.
		Intent intent = null;
		try {
			switch (view.getId()) {
			default:
				break;

			case R.id.aggregation_linear_up_big:
				// The default live target is the built-in shortcut id. It switches to a fixed
				// other package when that package has a launch intent, and a stored default_live
				// preference overrides both.
				String packageName = "com.example.teldenex.store.shotcut";
				PackageManager packageManager = context.getPackageManager();
				if (packageManager
						.getLaunchIntentForPackage("com.qipo") != null) {
					packageName = "com.qipo";
				}

				SharedPreferences preferences = context.getSharedPreferences(
						"kantvstore", Context.MODE_PRIVATE);
				String videoPackageName = preferences.getString(
						"default_live", packageName);
				MobclickAgent.onEvent(context, "5_Function", "直播");

				// The built-in id opens the in-app VideoPlayerActivity instead of another package.
				if (videoPackageName.equals("com.example.teldenex.store.shotcut")) {
					MobclickAgent.onEvent(context, "5_Live", "默认直播");
					intent = new Intent(context, VideoPlayerActivity.class);
				} else if (!(packageManager
						.getLaunchIntentForPackage(videoPackageName) == null)) {
					MobclickAgent.onEvent(context, "5_Live", "其他直播:"
							+ videoPackageName);
					context.startActivity(packageManager
							.getLaunchIntentForPackage(videoPackageName));
				} else {
					// the chosen live app is gone: notify and fall back to the built-in player
					messageHandler.sendEmptyMessage(11);

					// Notice toast: a text-less view showing the not_find background, sized
					// scaleWidth(504) by scaleHeight(133).
					LinearLayout linearLayout = new LinearLayout(context);
					TextView textView = new TextView(context);
					textView.setText("");
					textView.setBackgroundResource(R.drawable.not_find);
					linearLayout
							.addView(
									textView,
									new LinearLayout.LayoutParams(
											(int) DisplayUtil.scaleWidth(504f),
											(int) DisplayUtil.scaleHeight(122f + 11f)));
					Toast toast = new Toast(context);
					// Duration 1 is Toast.LENGTH_LONG. Gravity 81 is Gravity.BOTTOM |
					// CENTER_HORIZONTAL, raised scaleHeight(90) from the bottom.
					toast.setDuration(1);
					toast.setGravity(81, 0,
							(int) DisplayUtil.scaleHeight(82f + 8f));
					toast.setView(linearLayout);
					toast.show();
					// The preference is reset to the built-in id and committed synchronously. This
					// click leaves intent null, so the built-in player opens on a later click.
					SharedPreferences.Editor prefsPrivateEditor = preferences
							.edit();
					prefsPrivateEditor.putString("default_live",
							"com.example.teldenex.store.shotcut");
					prefsPrivateEditor.commit();
				}
				break;

			case R.id.aggregation_linear_up_video:
				MobclickAgent.onEvent(context, "5_Function", "影视分类");
				intent = new Intent(context, AllVideoActivity.class);
				intent.putExtra("allselect", 0);
				// vodTypes names and URLs go as parallel lists with index 0 preselected; before
				// parsing they are empty.
				intent.putStringArrayListExtra("alltypes", typeNames);
				intent.putStringArrayListExtra("allurls", typeUrls);
				intent.putExtra("allkind", "更多影视");
				break;

			case R.id.aggregation_linear_up_history:
				MobclickAgent.onEvent(context, "5_Function", "最近观看");
				intent = new Intent(context, VideoHistoryActivity.class);
				break;

			case R.id.aggregation_linear_up_search:
				MobclickAgent.onEvent(context, "5_Function", "影视搜索");
				intent = new Intent(context, VideoSearchActivity.class);
				break;

			case R.id.aggregation_linear_video1:
				MobclickAgent.onEvent(context, "5_RecommendArea", "影视单片-1");
				// Resolves the tile's app: the first playlist, its first link's source_slug, then
				// that slug's AppInfo in channelMap. An empty list, a playlist with no links or a
				// slug with no entry throws, and the catch at the end turns the click into a
				// no-op.
				String wantedPackage = ((AppInfo) videoCatalog.channelMap.get(((KeyValue)((Playlist) videoCatalog.list.get(0)).items.get(0)).key)).packageName;
				if (context.getPackageManager().getLaunchIntentForPackage(
						wantedPackage) != null) {
					// When the app is installed, the launcher gets the playlist, the chosen link
					// and its app.
					VideoLauncher.openVideoFromSource(
						context,
						((Playlist) videoCatalog.list.get(0)),
						((KeyValue) ((Playlist) videoCatalog.list
							.get(0)).items.get(0)),
						((AppInfo) videoCatalog.channelMap.get(((KeyValue) ((Playlist) videoCatalog.list
							.get(0)).items.get(0)).key)));
				} else {
					// When the app is not installed, the install event names the missing app, a
					// notice toast is shown and the app's detail page opens with its info URL and
					// package.
					MobclickAgent
							.onEvent(
								context,
								"4_VideoAppInstall",
								((AppInfo) videoCatalog.channelMap.get(((KeyValue) ((Playlist) videoCatalog.list
										.get(0)).items.get(0)).key)).appName);

					LinearLayout linearLayout = new LinearLayout(context);
					TextView textView = new TextView(context);
					textView.setText(context
							.getString(R.string.no_app));
					// The notice box is scaleWidth(644) by scaleHeight(113).
					textView.setGravity(Gravity.CENTER);
					textView.setBackgroundResource(R.drawable.video_search_notice);
					DisplayUtil.setScaledTextSize(textView, 24f);
					linearLayout.addView(textView,
							new LinearLayout.LayoutParams(
								(int) DisplayUtil.scaleWidth(521f + 123f),
								(int) DisplayUtil.scaleHeight(93f + 20f)));
					Toast toast = new Toast(context);
					toast.setDuration(1);
					toast.setGravity(81, 0,
						(int) DisplayUtil.scaleHeight(82f + 8f));
					toast.setView(linearLayout);
					toast.show();

					Intent detailIntent = new Intent(context, DetailActivity.class);
					detailIntent
						.putExtra(
							"url",
							((AppInfo) videoCatalog.channelMap.get(((KeyValue) ((Playlist) videoCatalog.list
									.get(0)).items.get(0)).key)).appInfoUrl);
					detailIntent.putExtra("pkg", wantedPackage);
					context.startActivity(detailIntent);
				}
				break;

			case R.id.aggregation_linear_video2:
				MobclickAgent.onEvent(context, "5_RecommendArea", "影视单片-2");
				// Same flow as video1, but for the second playlist, so it needs at least two
				// playlists.
				wantedPackage = ((AppInfo) videoCatalog.channelMap.get(((KeyValue)((Playlist) videoCatalog.list.get(1)).items.get(0)).key)).packageName;
				if (context.getPackageManager().getLaunchIntentForPackage(
						wantedPackage) != null) {
					VideoLauncher.openVideoFromSource(
						context,
						((Playlist) videoCatalog.list.get(1)),
						((KeyValue) ((Playlist) videoCatalog.list
								.get(1)).items.get(0)),
						((AppInfo) videoCatalog.channelMap.get(((KeyValue) ((Playlist) videoCatalog.list
								.get(1)).items.get(0)).key)));
				} else {
					MobclickAgent
							.onEvent(
								context,
								"4_VideoAppInstall",
								((AppInfo) videoCatalog.channelMap.get(((KeyValue) ((Playlist) videoCatalog.list
										.get(1)).items.get(0)).key)).appName);

					LinearLayout linearLayout = new LinearLayout(context);
					TextView textView = new TextView(context);
					textView.setText(context
								.getString(R.string.no_app));
					textView.setGravity(Gravity.CENTER);
					textView.setBackgroundResource(R.drawable.video_search_notice);
					DisplayUtil.setScaledTextSize(textView, 24f);
					linearLayout.addView(textView,
							new LinearLayout.LayoutParams(
								(int) DisplayUtil.scaleWidth(521f + 123f),
								(int) DisplayUtil.scaleHeight(93f + 20f)));
					Toast toast = new Toast(context);
					toast.setDuration(1);
					toast.setGravity(81, 0,
						(int) DisplayUtil.scaleHeight(82f + 8f));
					toast.setView(linearLayout);
					toast.show();

					Intent detailIntent = new Intent(context, DetailActivity.class);
					detailIntent
						.putExtra(
							"url",
							((AppInfo) videoCatalog.channelMap.get(((KeyValue) ((Playlist) videoCatalog.list
								.get(1)).items.get(0)).key)).appInfoUrl);
					detailIntent.putExtra("pkg", wantedPackage);
					context.startActivity(detailIntent);
				}
				break;

			case R.id.aggregation_linear_up1:
				MobclickAgent.onEvent(context, "5_RecommendArea", "影视专题-1");
				intent = new Intent(context, RecommendVideoActivity.class);
				// Without main items the activity still starts, only without the infourl and bgurl
				// extras.
				if (mainItems != null && mainItems.size() > 0) {
					// infourl comes from the main entry's url key and bgurl from its bg key.
					intent.putExtra("infourl",
							((StreamSource) mainItems.get(0)).backupUrl);
					intent.putExtra("bgurl",
							((StreamSource) mainItems.get(0)).referer);
				}
				break;

			case R.id.aggregation_linear_up2:
				MobclickAgent.onEvent(context, "5_RecommendArea", "影视专题-2");
				intent = new Intent(context, RecommendVideoActivity.class);
				// Needs a second main item; with fewer, the extras are left out as for up1.
				if (mainItems != null && mainItems.size() >= 2) {
					intent.putExtra("infourl",
							((StreamSource) mainItems.get(1)).backupUrl);
					intent.putExtra("bgurl",
							((StreamSource) mainItems.get(1)).referer);
				}
				break;

			case R.id.aggregation_linear_up_more:
				MobclickAgent.onEvent(context, "5_Function", "更多影视专题");
				intent = new Intent(context, MoreVideoActivity.class);
				intent.putExtra("allselect", 0);
				// Passes the category lists filled by parseData with index 0 preselected; before
				// parsing they are empty.
				intent.putStringArrayListExtra("alltypes", categoryNames);
				intent.putStringArrayListExtra("allurls", categoryUrls);
				intent.putExtra("allkind", "更多专题");
				break;

			}

			if (intent != null) {
				context.startActivity(intent);
			}
		} catch (Exception exc) {
		}
	}

	@Override
	public final void pause() {
		if (hoverImage != null) {
			if (hoverImage.getTag() != null) {
				hoverImage
						.setImageDrawable(new BitmapDrawable(CommonUtils
								.decodeRawBitmap(context,
										((Integer) hoverImage.getTag())
												.intValue())));
			}
		}
	}

	@Override
	public final void getDuration() {
		if (hoverImage != null)
			hoverImage.setImageResource(R.drawable.transparent);
	}

	/**
	 * Starts the DataLoader on a new thread only when data is set and no load has started. The
	 * flag is cleared right after the start, so later calls do nothing even if that load fails.
	 */
	public final void requestData() {
		if (data != null && loadPending) {
			(new Thread(new DataLoader(this))).start();
			loadPending = false;
		}
	}

	/**
	 * The caller's handler is kept as messageHandler for notices such as message 11. this.handler
	 * becomes the page's own PageHandler.
	 */
	public AggregationPage(Context context, ImageLoader callback,
			Handler handler) {
		super(context);
		this.handler = new PageHandler(this);
		this.context = context;
		this.callback = callback;
		messageHandler = handler;

		// Inflating with this page as root attaches the layout to it, so the lookups below search
		// the page's own children.
		View view = ((LayoutInflater) this.context
				.getSystemService("layout_inflater")).inflate(
				R.layout.aggregation_page, this);

		wheelLayout = (GamePageWheelLinearLayout) view
				.findViewById(R.id.aggregation_page_wheel_linear);
		hoverImage = (FocusImageView) view
				.findViewById(R.id.aggregation_page_hover);

		upBigView = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.aggregation_linear_up_big);
		upVideoView = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.aggregation_linear_up_video);
		upHistoryView = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.aggregation_linear_up_history);
		upSearchView = (ImageViewRelativeLayout) wheelLayout
				.findViewById(R.id.aggregation_linear_up_search);
		video1View = (VideoSingleRelativeLayout) wheelLayout
				.findViewById(R.id.aggregation_linear_video1);
		video2View = (VideoSingleRelativeLayout) wheelLayout
				.findViewById(R.id.aggregation_linear_video2);
		up1View = (VideoSingleRelativeLayout) wheelLayout
				.findViewById(R.id.aggregation_linear_up1);
		up2View = (VideoSingleRelativeLayout) wheelLayout
				.findViewById(R.id.aggregation_linear_up2);
		moreView = (RobustImageView) wheelLayout
				.findViewById(R.id.aggregation_linear_up_more);

		// Grouped in order, index 0 then 1, matching the playlist and main item indexes that
		// onClick uses for these tiles.
		videoViews = new ArrayList();
		videoViews.add(video1View);
		videoViews.add(video2View);
		upViews = new ArrayList();
		upViews.add(up1View);
		upViews.add(up2View);

		// Focus map: the left column is upBig over upVideo over the history and search pair, the
		// middle column is video1 over video2, and the right side is up1 then up2 with more below
		// up2. Up keys from the top row go to main_top_type_aggregation, an id outside this
		// layout.
		upBigView.setNextFocusRightId(video1View.getId());
		upBigView.setNextFocusUpId(R.id.main_top_type_aggregation);
		upBigView.setNextFocusDownId(upVideoView.getId());

		upVideoView.setNextFocusRightId(video1View.getId());
		upVideoView.setNextFocusUpId(upBigView.getId());
		upVideoView.setNextFocusDownId(upHistoryView.getId());

		upHistoryView.setNextFocusRightId(upSearchView.getId());
		upHistoryView.setNextFocusUpId(upVideoView.getId());

		upSearchView.setNextFocusRightId(video2View.getId());
		upSearchView.setNextFocusLeftId(upHistoryView.getId());
		upSearchView.setNextFocusUpId(upVideoView.getId());

		video1View.setNextFocusRightId(up1View.getId());
		video1View.setNextFocusLeftId(upBigView.getId());
		video1View.setNextFocusUpId(R.id.main_top_type_aggregation);
		video1View.setNextFocusDownId(video2View.getId());

		video2View.setNextFocusRightId(up1View.getId());
		video2View.setNextFocusLeftId(upVideoView.getId());
		video2View.setNextFocusUpId(video1View.getId());

		up1View.setNextFocusRightId(up2View.getId());
		up1View.setNextFocusLeftId(video1View.getId());
		up1View.setNextFocusUpId(R.id.main_top_type_aggregation);

		up2View.setNextFocusLeftId(up1View.getId());
		up2View.setNextFocusUpId(R.id.main_top_type_aggregation);
		up2View.setNextFocusDownId(moreView.getId());

		moreView.setNextFocusLeftId(up1View.getId());
		moreView.setNextFocusUpId(up2View.getId());

		// Every tile shares this page as its focus and click listener, so both handlers branch on
		// the view id.
		upBigView.setOnFocusChangeListener(this);
		upVideoView.setOnFocusChangeListener(this);
		upHistoryView.setOnFocusChangeListener(this);
		upSearchView.setOnFocusChangeListener(this);
		video1View.setOnFocusChangeListener(this);
		video2View.setOnFocusChangeListener(this);
		up1View.setOnFocusChangeListener(this);
		up2View.setOnFocusChangeListener(this);
		moreView.setOnFocusChangeListener(this);

		upBigView.setOnClickListener(this);
		upVideoView.setOnClickListener(this);
		upHistoryView.setOnClickListener(this);
		upSearchView.setOnClickListener(this);
		video1View.setOnClickListener(this);
		video2View.setOnClickListener(this);
		up1View.setOnClickListener(this);
		up2View.setOnClickListener(this);
		moreView.setOnClickListener(this);
	}

	public final View getUpBigView() {
		return upBigView;
	}

	@Override
	public final View getTitleView() {
		return upBigView;
	}

	@Override
	public final View getBodyView() {
		return up2View;
	}

	@Override
	public final View getControlView() {
		return lastFocused;
	}

	@Override
	public final void release() {
		// The offset is 580 + 600 = 1180 scaled width units, negated.
		wheelLayout.scrollToPage(-(int) DisplayUtil.scaleWidth(580f + 600f), 0);
	}

	/**
	 * Covers all nine tiles, including those that setKeyListener skips.
	 */
	public final void setAllFocusable(boolean focusable) {
		upBigView.setFocusable(focusable);
		upVideoView.setFocusable(focusable);
		upHistoryView.setFocusable(focusable);
		upSearchView.setFocusable(focusable);
		up1View.setFocusable(focusable);
		video1View.setFocusable(focusable);
		video2View.setFocusable(focusable);
		up2View.setFocusable(focusable);
		moreView.setFocusable(focusable);
	}

	/**
	 * hasFocus is true when upBig itself or any of its descendants holds focus.
	 */
	public final boolean isUpBigFocused() {
		return upBigView.hasFocus();
	}
}
