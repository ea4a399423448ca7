/*
 * Shows a left-hand column of video types and, beside it, a pager of grid pages with 12 items each
 * (six columns, two rows) for the selected type. The type names, their URLs and the starting
 * selection come from the launching intent. Background threads fetch JSON pages through loadPage,
 * which appends them to that type's ChannelIndex in pages and posts messageLoaded to handler. Key,
 * focus and touch callbacks move focus between the tab column and the grid pages, animate
 * hoverImage onto the selected item, keep the "n/total页" counter current and start further loads
 * as the user nears the end of what has been loaded. Clicking an item opens a dialog that lists up
 * to seven play sources.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.model.AppInfo;
import teldenex.appstore.model.ChannelIndex;
import teldenex.appstore.model.KeyValue;
import teldenex.appstore.model.Playlist;
import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.AllPageWheelLinearLayout;
import teldenex.appstore.wedgit.AppMenuDialog2;
import teldenex.appstore.wedgit.PageChangeListener;
import teldenex.appstore.wedgit.PageWheelLinearLayout;
import teldenex.appstore.wedgit.WheelPagerAdapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click, focus, key, item and page listener for its tabs and grids;
 * onClick passes it four times to each new WheelPagerAdapter.
 */
public class AllVideoActivity extends Activity implements
		View.OnClickListener, OnFocusChangeListener, OnKeyListener,
		OnItemClickListener, OnItemSelectedListener, PageChangeListener {

	/**
	 * Index of the grid page that last gained focus. onFocusChange compares the new page index
	 * with it to tell forward from backward moves, and onClick resets it to 0 when the type
	 * changes.
	 */
	private int lastPageIndex = 0;
	/**
	 * What codes handler receives: messageLoaded carries a type index in arg1, and messageHideTip
	 * is removed whenever the tip image is hidden on the last page.
	 */
	private final int messageLoaded = 1;
	private final int messageHideTip = 2;
	/**
	 * Touch coordinates are recorded on ACTION_DOWN and ACTION_UP; dispatchTouchEvent compares
	 * their difference with one DisplayUtil width or height unit to detect a swipe.
	 */
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	/**
	 * Index of the current type. It indexes typeNames, typeUrls, pages, videoTotals and the left
	 * children of wheelLayout together, and it starts from the "allselect" extra (default 0).
	 */
	int selectedType;
	PageWheelLinearLayout pageWheel;
	WheelPagerAdapter wheelAdapter;

	AllPageWheelLinearLayout wheelLayout;
	RobustImageView hoverImage;
	ImageView leftHover;
	private LoadTextView typeNameText;
	LoadTextView pageNumberText;
	/**
	 * Number of grid pages for the selected type, which is video_total divided by 12 and rounded
	 * up.
	 */
	int pageCount;
	/**
	 * The video_total value from the last loaded page of each type, indexed like typeNames.
	 */
	int[] videoTotals;
	private ArrayList<String> typeNames;
	ArrayList<String> typeUrls;
	private ArrayList<TextView> tabViews = new ArrayList<TextView>();
	private TextView selectedTypeView;

	int wheelOffset;
	/**
	 * Holds one ChannelIndex per type, in tab order. onCreate adds an empty one for each tab, so
	 * pages.get(index) is valid before any download.
	 */
	ArrayList<ChannelIndex> pages;
	/**
	 * The trimmed next_page value from each type's most recent response, keyed by type index.
	 */
	SparseArray<String> nextPages;
	ChannelIndex currentPage;
	private ImageLoader settingsManager;
	public Context context;

	int currentPageIndex;
	View currentTab;
	View lastFocusedView;
	GridView previousGrid;
	GridView currentGrid;
	ArrayList<ProgramItem> playSources = new ArrayList<ProgramItem>();
	View tipImage;
	int pendingIndex = 0;
	boolean firstRun = true;
	/**
	 * Set when the right key jumps from the last item onto the next page. onPageChanged then
	 * animates the hover instead of forcing a selection, and clears the flag.
	 */
	boolean skipNextSelection = false;
	Playlist currentGroup;
	HashMap currentSources;
	Handler handler = new AllVideoHandler(this);
	/**
	 * Page index whose next focus gain onFocusChange should ignore once. moveFocusToTabs sets it,
	 * and -1 means no page is ignored.
	 */
	private int ignoreFocusIndex = -1;
	/**
	 * Starts at one page of items. onItemSelected raises it to the grid's count when a position
	 * beyond it is selected.
	 */
	private int itemsPerPage = 12;

	/**
	 * One receiver object is registered twice, once for package-added broadcasts and once for the
	 * download-start action.
	 */
	private BroadcastReceiver packageReceiver = new AllVideoPackageReceiver(this);

	/**
	 * Static helpers that let the listener and runnable classes reset these flags on a given
	 * activity.
	 */
	static void clearFirstRun(AllVideoActivity activity) {
		activity.firstRun = false;
	}

	static void clearSkipNextSelection(AllVideoActivity activity) {
		activity.skipNextSelection = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.all_videos_page);
		RelativeLayout allPageBg = (RelativeLayout) findViewById(R.id.all_video_page_bg);

		settingsManager = ImageLoader.getInstance();
		context = this;

		allPageBg.setBackgroundResource(R.drawable.bg);

		RobustImageView leftArrowView = (RobustImageView) findViewById(R.id.game_page_left_arrow);
		leftArrowView.setOnClickListener(new AllVideoCloseListener(this));

		wheelLayout = (AllPageWheelLinearLayout) findViewById(R.id.all_video_page_wheel_linear);

		hoverImage = (RobustImageView) wheelLayout
				.findViewById(R.id.all_page_wheel_hover);
		RelativeLayout.LayoutParams hoverParams = (RelativeLayout.LayoutParams) hoverImage
				.getLayoutParams();
		// Sizes are given in design units and scaled by DisplayUtil: the hover frame is 324×404,
		// and the left hover and each tab are 301×123.
		hoverParams.width = (int) DisplayUtil.scaleWidth(324);
		hoverParams.height = (int) DisplayUtil.scaleHeight(404);
		hoverImage.setLayoutParams(hoverParams);

		leftHover = (ImageView) wheelLayout
				.findViewById(R.id.all_page_left_hover);
		RelativeLayout.LayoutParams leftHoverParams = (RelativeLayout.LayoutParams) leftHover
				.getLayoutParams();
		leftHoverParams.width = (int) DisplayUtil.scaleWidth(301);
		leftHoverParams.height = (int) DisplayUtil.scaleHeight(123);

		leftHover.setLayoutParams(leftHoverParams);

		pageNumberText = (LoadTextView) findViewById(R.id.all_video_page);
		typeNameText = (LoadTextView) findViewById(R.id.all_video_page_type_name);
		// The header text comes from the "allkind" extra.
		typeNameText.setText(getIntent().getStringExtra("allkind"));

		tipImage = findViewById(R.id.all_video_page_tip_image);
		RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tipImage
				.getLayoutParams();
		// Places the next-page tip near the bottom, 1000 scaled units from the top. Clicking it
		// goes to AllVideoPageNextListener.
		tipParams.topMargin = (int) DisplayUtil.scaleHeight(1000.0f);
		tipParams.width = (int) DisplayUtil.scaleWidth(63);
		tipParams.height = (int) DisplayUtil.scaleHeight(47);
		tipImage.setLayoutParams(tipParams);
		tipImage.setOnClickListener(new AllVideoPageNextListener(this));

		pages = new ArrayList<ChannelIndex>();
		nextPages = new SparseArray<String>();

		wheelLayout.setPageListener(this);

		pageWheel = wheelLayout.getWheel();

		OnFocusChangeListener onFocusChangeListener = new AllVideoFocusListener(
				this);
		OnKeyListener onKeyListener = new AllVideoKeyListener(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) DisplayUtil.scaleWidth(301),
				(int) DisplayUtil.scaleHeight(123));

		// typeNames and typeUrls are parallel lists. typeNames must be present, because the loop
		// below and the array sizes depend on it.
		typeNames = getIntent().getStringArrayListExtra("alltypes");
		typeUrls = getIntent().getStringArrayListExtra("allurls");
		selectedType = getIntent().getIntExtra("allselect", 0);

		for (int index = 0; index < typeNames.size(); index++) {
			TextView tabView = new TextView(this);

			tabView.setText(typeNames.get(index));
			tabView.setGravity(Gravity.CENTER);
			tabView.setTextColor(getResources().getColor(R.color.all_left));
			tabView.setFocusable(true);
			// Tab ids are index + 100. The first tab's up target and the last tab's down target
			// are set to the tab itself, so D-pad focus cannot leave the column vertically.
			tabView.setId(index + 100);

			if (index == 0) {
				tabView.setNextFocusUpId(index + 100);
			}
			if (index == typeNames.size() - 1) {
				tabView.setNextFocusDownId(index + 100);
			}
			DisplayUtil.setScaledTextSize(tabView, 25);
			tabView.setOnFocusChangeListener(onFocusChangeListener);
			tabView.setOnKeyListener(onKeyListener);
			tabView.setOnClickListener(this);
			// The tag holds the tab's type index, which onClick reads back.
			tabView.setTag(index);

			tabViews.add(tabView);

			ChannelIndex category = new ChannelIndex();
			pages.add(category);

			wheelLayout.addLeftView(tabView, layoutParams);
		}
		MobclickAgent.onEvent(AllVideoActivity.this, "4_Function", "更多影视");

		videoTotals = new int[typeNames.size()];
		// Centres the tabs vertically: (left column height − count × 123) / 2 − 20, then scaled.
		// For a height of 800 px and 4 types this gives (800 − 492) / 2 − 20 = 134 before scaling.
		wheelOffset = (int) DisplayUtil.scaleHeight(
				(getResources().getDimensionPixelSize(
						R.dimen.all_page_left_height) - typeNames.size() * 123) / 2.0f - 20);

		// Highlights and focuses the initially selected tab, so "allselect" must be a valid tab
		// index.
		selectedTypeView = (TextView) wheelLayout.getLeftChildAt(selectedType);
		selectedTypeView.requestFocus();
		selectedTypeView.setTextColor(0xffffffff);
		// The first page is fetched off the main thread, because Android does not allow network
		// access on the UI thread.
		new Thread(new AllVideoPageRunnable(this)).start();
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addDataScheme("package");
		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter.addAction("teldenex.appstore.download.start");
		registerReceiver(packageReceiver, packageFilter);
		registerReceiver(packageReceiver, downloadFilter);
	}

	// Downloads one page of a type, stores it at that type's index and posts messageLoaded.
	static void loadPage(AllVideoActivity activity, String url, int index) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			get.addHeader("User-Agent", "AcmeStore");
			HttpResponse response = client.execute(get);
			// Only a 200 response updates any state. Any other status code, and any exception,
			// returns without posting a message.
			if (response.getStatusLine().getStatusCode() == 200) {
				// A null entry is replaced with a fresh ChannelIndex, which is stored back at the
				// same index by pages.set below.
				activity.currentPage = activity.pages.get(index);
				if (activity.currentPage == null) {
					activity.currentPage = new ChannelIndex();
				}
				String body = EntityUtils.toString(response.getEntity());
				JSONObject object = new JSONObject(body);
				// Each load overwrites that type's total and next-page value with the latest
				// response.
				activity.videoTotals[index] = object.getInt("video_total");
				activity.nextPages.put(index, object.getString("next_page").trim());
				JSONArray sourceArray = object.getJSONArray("source");
				HashMap<String, AppInfo> map = new HashMap<String, AppInfo>();
				for (int i = 0; i < sourceArray.length(); i++) {
					JSONObject sourceObject = (JSONObject) sourceArray.get(i);
					AppInfo appInfo = new AppInfo();
					appInfo.packageName = sourceObject.getString("package");
					appInfo.appName = sourceObject.getString("appname");
					// The channel parameter is appended verbatim to each source's info URL.
					appInfo.appInfoUrl = sourceObject.getString("appinfourl")
							+ "&channel=ACME_Web";
					appInfo.slug = sourceObject.getString("slug");
					appInfo.icon = sourceObject.getString("icon");
					// Sources are keyed by slug, so a duplicate slug keeps the last entry read.
					map.put(appInfo.slug, appInfo);
				}
				// Sources are merged into channelMap, so it holds the sources from every page loaded
				// for this type.
				if (activity.currentPage.channelMap != null) {
					activity.currentPage.channelMap.putAll(map);
				} else {
					activity.currentPage.channelMap = map;
				}
				JSONArray itemArray = object.getJSONArray("items");
				// New items are appended to the list already held for this type, so the grid pages
				// grow as further pages load.
				ArrayList<Playlist> list = activity.currentPage.list;
				for (int i = 0; i < itemArray.length(); i++) {
					JSONObject itemObject = (JSONObject) itemArray.get(i);
					Playlist playlist = new Playlist();
					// The playlist's name takes the item's "icon" value, and its link takes the
					// "title" value.
					playlist.name = itemObject.getString("icon");
					playlist.link = itemObject.getString("title");
					JSONArray dataArray = itemObject.getJSONArray("data");
					ArrayList<KeyValue> items = new ArrayList<KeyValue>();
					for (int j = 0; j < dataArray.length(); j++) {
						JSONObject dataObject = (JSONObject) dataArray.get(j);
						KeyValue keyValue = new KeyValue();
						// Each entry refers to a source by its slug. onItemClick looks that slug
						// up in channelMap.
						keyValue.key = dataObject.getString("source_slug");
						keyValue.value = dataObject.getString("link_data");
						items.add(keyValue);
					}
					playlist.items = items;
					list.add(playlist);
				}
				activity.currentPage.list = list;
				activity.pages.set(index, activity.currentPage);
				// arg1 carries the type index so the handler knows which type finished loading.
				Message message = activity.handler.obtainMessage(activity.messageLoaded);
				message.arg1 = index;
				activity.handler.sendMessage(message);
				return;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The client's connections are shut down on every path, whether the load succeeded,
			// failed or threw.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// A page holds positions 0–11, so any selection at 12 or beyond is reset to the first
			// item before the key is handled.
			if (currentGrid != null && currentGrid.getSelectedItemPosition() >= 12) {
				currentGrid.setSelection(0);
			}

			// When the wheel is on its second page, back returns focus to the tabs. Skipping super
			// keeps Activity's default back handling, which would close the screen, from running.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& wheelLayout.getCurrentPage() == 1) {
				moveFocusToTabs();
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	final void moveFocusToGrid() {
		// Making the other tabs unfocusable stops D-pad focus from jumping back into the column
		// while the grid is active.
		for (int index = 0; index < tabViews.size(); index++) {
			if (tabViews.get(index) != currentTab) {
				tabViews.get(index).setFocusable(false);
			}
		}

		if (currentTab != null) {
			currentTab.setFocusable(false);
		}

		hoverImage.setImageResource(R.drawable.videopage_starvideo_hover);
		// Slides the layout 328 scaled units to reveal the grid, then focuses the grid container
		// at the wheel's current window position. moveFocusToTabs undoes the slide.
		wheelLayout.scrollByOffset((int) (DisplayUtil.scaleWidth(328)));

		int currentItem = pageWheel.getWindowPosition();

		ViewGroup grids = (ViewGroup) pageWheel.getChildAt(currentItem);
		if (grids != null) {
			View grid = grids.getChildAt(0);
			grid.setFocusable(true);
			grids.requestFocus();
		}
	}

	private void moveFocusToTabs() {
		for (int index = 0; index < tabViews.size(); index++) {
			tabViews.get(index).setFocusable(true);
		}

		if (currentTab != null) {
			currentTab.requestFocus();
		}

		hoverImage.setImageResource(R.drawable.transparent);
		wheelLayout.scrollByOffset((int) -(DisplayUtil
				.scaleWidth(328)));
		// Returning to the tabs makes the grid page lose focus, so onFocusChange is told to ignore
		// the next focus gain on this page.
		ignoreFocusIndex = currentPageIndex;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid's tag is its page index and each page holds 12 items. For example, page 2,
		// position 3 maps to list item 2 × 12 + 3 = 27.
		int offset = (Integer) parent.getTag();
		int index = offset * 6 * 2 + position;
		currentGroup = (Playlist) pages.get(selectedType).list.get(index);
		currentSources = pages.get(selectedType).channelMap;
		playSources.clear();
		for (int i = 0; i < currentGroup.items.size(); i++) {
			ProgramItem item = new ProgramItem();
			// Each entry's slug must have an AppInfo in channelMap. Its name, icon, info URL and
			// package fill the dialog item.
			item.epgText = ((AppInfo) pages.get(selectedType).channelMap.get(((KeyValue) currentGroup.items.get(i)).key)).appName;
			item.title = ((AppInfo) pages.get(selectedType).channelMap.get(((KeyValue) currentGroup.items.get(i)).key)).icon;
			item.link = ((AppInfo) pages.get(selectedType).channelMap.get(((KeyValue) currentGroup.items.get(i)).key)).appInfoUrl;
			item.subtitle = ((AppInfo) pages.get(selectedType).channelMap.get(((KeyValue) currentGroup.items.get(i)).key)).packageName;
			item.genre = ((KeyValue) currentGroup.items.get(i)).key;
			// The check runs before the add, so only entries 0–6 are kept, at most seven sources.
			if (i >= 7)
				break;
			playSources.add(item);
		}
		AppMenuDialog2 menuDialog = new AppMenuDialog2(context,
				playSources, gridItemClickListener, settingsManager,
				"选择视频播放源");
		menuDialog.show();
		WindowManager.LayoutParams window = menuDialog.getWindow()
				.getAttributes();
		// The dialog is resized after show(), to 1800×500 scaled units.
		window.width = (int) DisplayUtil.scaleWidth(1800);
		window.height = (int) DisplayUtil.scaleHeight(500);
		menuDialog.getWindow().setAttributes(window);
	}

	private OnItemClickListener gridItemClickListener = new AllVideoItemClickListener(this);

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// With itemsPerPage at 12, selecting position 12 or later only records the grid's full
		// count and skips the hover animation.
		if (position + 1 > itemsPerPage) {
			itemsPerPage = parent.getCount();
		} else {
			if (view != null) {
				if (lastFocusedView == null) {
					// With no previous item, the hover slides from the origin. Otherwise it slides
					// from the previous item's position over 300 ms, and fillAfter keeps it at the
					// end point.
					TranslateAnimation anim = new TranslateAnimation(0, view.getX(), 0, view
							.getY());
					anim.setFillAfter(true);
					anim.setDuration(300);
					hoverImage.startAnimation(anim);
				} else {
					TranslateAnimation anim = new TranslateAnimation(lastFocusedView.getX(), view
							.getX(), lastFocusedView.getY(), view.getY());
					anim.setFillAfter(true);
					anim.setDuration(300);
					hoverImage.startAnimation(anim);
				}
			}
			lastFocusedView = view;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public boolean onKey(View button, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Grids have six columns. Left on column 0 (positions 0 or 6) sends focus to the tabs
			// and consumes the key.
			GridView grid = (GridView) button;
			if ((grid.getSelectedItemPosition()) % 6 == 0) {
				moveFocusToTabs();
				return true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			try {
				int row = currentGrid.getSelectedItemPosition() + 1;
				// row is position + 1, so this matches the last column (positions 5 and 11). If
				// that is not the grid's last item, right moves to the next item: position 5 goes
				// to 6, the start of the next row.
				if (row % 6 == 0) {
					if (currentGrid.getSelectedItemPosition() != currentGrid
							.getCount() - 1) {
						if (currentGrid.getSelectedItemPosition() < currentGrid
								.getCount() - 1) {
							currentGrid.setSelection(currentGrid
									.getSelectedItemPosition() + 1);
						}
					} else {
						// From the grid's last item, right focuses the next wheel page's grid and
						// selects its first item. skipNextSelection stops onPageChanged from
						// overriding that choice. Any exception here is swallowed.
						ViewGroup grids = (ViewGroup) pageWheel
								.getChildAt(pageWheel.getWindowPosition() + 1);
						if (grids != null) {
							skipNextSelection = true;
							grids.requestFocus();
							GridView grid2 = (GridView) grids.getChildAt(0);
							grid2.setSelection(0);

						}
					}
					return true;
				}
			} catch (Exception e) {
			}

		}
		return false;
	}

	@Override
	public void onFocusChange(View button, boolean hasFocus) {
		if (hasFocus) {

			// Grid tags hold page indices. A jump of more than one page from lastPageIndex only
			// records the grid and changes nothing else.
			currentPageIndex = (Integer) ((GridView) button).getTag();
			currentGrid = ((GridView) button);
			if (Math.abs(currentPageIndex - lastPageIndex) > 1) {
				return;
			}
			if (lastPageIndex == ignoreFocusIndex) {
				ignoreFocusIndex = -1;
				return;
			}
			if (lastFocusedView == null) {
				currentGrid.setSelection(0);
			}
			// Moving forward lets wheelLayout notify its page listener. Moving backward shifts the
			// wheel up by one page height and selects the item one row down on the new page, in
			// the same column. For example, position 2 on the later page becomes position 8.
			if (currentPageIndex > lastPageIndex) {
				DisplayUtil.scaleWidth(getResources()
						.getDimensionPixelSize(
								R.dimen.all_page_wheel_height));
				wheelLayout.notifyListener();
			} else if (currentPageIndex < lastPageIndex) {
				View currentView;

				wheelLayout.setWheelPosition(-(int) DisplayUtil
						.scaleHeight(getResources().getDimensionPixelSize(
								R.dimen.all_page_wheel_height)));
				int position = previousGrid.getSelectedItemPosition() + 6;
				// If that item is already selected, no selection event will come, so the hover is
				// animated here instead.
				if (currentGrid.getSelectedItemPosition() != position) {
					currentGrid.setSelection(position);
				} else {
					currentView = currentGrid.getSelectedView();
					TranslateAnimation anim = new TranslateAnimation(
							lastFocusedView.getX(), currentView.getX(),
							lastFocusedView.getY(), currentView.getY());
					anim.setFillAfter(true);
					anim.setDuration(300);
					hoverImage.startAnimation(anim);
					lastFocusedView = currentView;
				}
				itemsPerPage = currentGrid.getCount();
			}
			// The counter is 1-based, for example "3/10页".
			pageNumberText.setText(new StringBuilder().append(
					currentPageIndex + 1).append("/").append(pageCount)
					.append("页").toString());
			lastPageIndex = currentPageIndex;
			previousGrid = currentGrid;
			// Makes the grids on either side of the current window position focusable so the D-pad
			// can reach them. Missing or failing neighbours are ignored.
			int currentPosition = pageWheel.getWindowPosition();
			if (currentPosition > 0) {
				ViewGroup previousView = (ViewGroup) pageWheel
						.getChildAt(currentPosition - 1);
				if (previousView != null) {
					previousView.getChildAt(0).setFocusable(true);
				}
			}
			try {
				ViewGroup nextView = (ViewGroup) pageWheel
						.getChildAt(currentPosition + 1);
				if (nextView != null) {
					nextView.getChildAt(0).setFocusable(true);
				}
			} catch (Exception e) {
			}

			// On the last page the tip image is hidden, and any pending hide message is dropped.
			if (currentPageIndex == pageCount - 1) {
				handler.removeMessages(messageHideTip);
				tipImage.clearAnimation();
				tipImage
						.setVisibility(View.GONE);
			} else {
				tipImage
						.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns the top-row item in the same column as row, clamped to the last existing item. For
	 * example, row 5 on page 1 with 15 videos gives 1 × 12 + 5 = 17 ≥ 15, so the result becomes 15
	 * − 12 − 1 = 2.
	 */
	static public int computeGridIndex(int row, int currentPageIndex,
			int videoTotal) {
		int index = (row % 6) + 6 - 6;

		if (currentPageIndex * 6 * 2 + index >= videoTotal) {
			index = videoTotal - (currentPageIndex) * 6 * 2 - 1;
		}

		return index;
	}

	@Override
	public final void onPageChanged(int page) {
		ArrayList<Playlist> hightlightedChannels = pages
				.get(selectedType).list;

		// Counts the loaded grid pages, rounding up: 30 items make 3 pages. If fewer than 6 loaded
		// pages remain beyond page and more exist on the server, a background load starts and this
		// call returns without moving the wheel.
		int currentPageCount = hightlightedChannels.size() % 12 == 0 ? hightlightedChannels
				.size() / 12 : hightlightedChannels.size() / 12 + 1;
		if (currentPageCount - page < 6 && currentPageCount < pageCount) {
			new Thread(new AllVideoSecondaryRunnable(this)).start();
			return;
		}

		// Moves the wheel down one page height, then selects the same column on the new page's top
		// row.
		wheelLayout.setWheelPosition((int) DisplayUtil.scaleHeight(getResources()
				.getDimensionPixelSize(R.dimen.all_page_wheel_height)));

		View currentView;
		try {
			int row = previousGrid.getSelectedItemPosition();

			int index = computeGridIndex(row, currentPageIndex,
					videoTotals[selectedType]);

			// When no new selection is needed, or after a right-key jump, the hover is animated
			// directly onto the current item. Exceptions, such as a null previousGrid, skip this
			// step.
			if (currentGrid.getSelectedItemPosition() != index
					&& skipNextSelection == false) {
				currentGrid.setSelection(index);
			} else {
				currentView = currentGrid.getSelectedView();
				TranslateAnimation anim;
				if (lastFocusedView == null) {
					anim = new TranslateAnimation(0f, currentView.getX(), 0f,
							currentView.getY());
				} else {
					anim = new TranslateAnimation(lastFocusedView.getX(),
							currentView.getX(), lastFocusedView.getY(),
							currentView.getY());
				}
				anim.setFillAfter(true);
				anim.setDuration(300);
				hoverImage.startAnimation(anim);
				lastFocusedView = currentView;
				itemsPerPage = currentGrid.getCount();
			}
		} catch (Exception e) {
		}

		skipNextSelection = false;

		int currentPosition = pageWheel.getWindowPosition();
		if (currentPosition > 0) {
			ViewGroup previousView = (ViewGroup) pageWheel
					.getChildAt(currentPosition - 1);
			if (previousView != null) {
				previousView.getChildAt(0).setFocusable(true);
			}
		}
		try {
			ViewGroup nextView = (ViewGroup) pageWheel
					.getChildAt(currentPosition + 1);
			if (nextView != null) {
				nextView.getChildAt(0).setFocusable(true);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View button) {
		// Any pending focus-ignore is cleared. Tapping the tab that is already selected changes
		// nothing.
		ignoreFocusIndex = -1;

		int index = (Integer) button.getTag();
		if (selectedType != index) {
			lastPageIndex = 0;
			handler.removeMessages(messageHideTip);
			tipImage.clearAnimation();
			tipImage
					.setVisibility(View.GONE); 
			selectedType = index;
			lastFocusedView = null;
			hoverImage.clearAnimation();
			selectedTypeView.setTextColor(getResources().getColor(
						R.color.all_left));
			selectedTypeView = (TextView) wheelLayout
					.getLeftChildAt(selectedType);
			selectedTypeView.setTextColor(0xffffffff);
			// A type with no items yet is fetched by AllVideoReloadRunnable. Otherwise pageCount
			// is rebuilt from the stored total, so 25 videos give 3 pages, and a new adapter
			// restarts at "1/3页".
			if (pages.get(selectedType).list == null
					|| pages.get(selectedType).list.size() == 0) {
				new Thread(new AllVideoReloadRunnable(this)).start();
			} else {
				pageCount = (videoTotals[selectedType] % 12) == 0 ? videoTotals[selectedType] / 12
						: videoTotals[selectedType] / 12 + 1;
				wheelAdapter = new WheelPagerAdapter(this,
						pages.get(selectedType), this, this, this, this,
						pageCount);
				wheelLayout.setAdapter(wheelAdapter);
				pageNumberText.setText("1/" + pageCount + "页");
			}

		}
	}

@Override
protected void onDestroy() {
	// unregisterReceiver removes both registrations of this receiver.
	unregisterReceiver(packageReceiver);
	super.onDestroy();
}

@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	
	switch(event.getAction()) {
	case MotionEvent.ACTION_DOWN: 
	downX = event.getX();
	downY = event.getY();
	break;

	case MotionEvent.ACTION_UP: {

	upX = event.getX();
	upY = event.getY();
	
	// Horizontal swipes are checked first, so a diagonal swipe counts as horizontal. Swiping right
	// shows the tabs and swiping left shows the grid. Returning true stops the up event from
	// reaching the views.
	if(upX - downX > DisplayUtil.getWidthUnit()) {
		moveFocusToTabs();
	   return true;
	}	
	else if(downX - upX > DisplayUtil.getWidthUnit()) {
		moveFocusToGrid();
		return true;			
	}
	

	else if(upY - downY > DisplayUtil.getHeightUnit()) {
		// Swiping down goes back one page and lowers the counter, but never below page 1.
		wheelLayout.setWheelPosition(-(int) DisplayUtil
				.scaleHeight(getResources().getDimensionPixelSize(
						R.dimen.all_page_wheel_height)));

		if (currentPageIndex > 0) {
			pageNumberText.setText(new StringBuilder().append(
					--currentPageIndex + 1).append("/").append(pageCount)
					.append("页").toString());
		}
		tipImage
				.setVisibility(View.VISIBLE); 
		return true;
	}
		
		else if(downY - upY > DisplayUtil.getHeightUnit()) {
			
		// Swiping up advances the wheel through its listener and raises the counter up to
		// pageCount. On the last page the tip is hidden.
		DisplayUtil.scaleWidth(getResources()
						.getDimensionPixelSize(
								R.dimen.all_page_wheel_height));
		wheelLayout.notifyListener();

		if (currentPageIndex < pageCount - 1) {
			pageNumberText.setText(new StringBuilder().append(
					++currentPageIndex + 1).append("/").append(pageCount)
					.append("页").toString());
		}

		if (currentPageIndex == pageCount - 1) {
			handler.removeMessages(messageHideTip);
			tipImage.clearAnimation();
			tipImage
					.setVisibility(View.GONE); 
			return true;
			}
			
			tipImage
			.setVisibility(View.VISIBLE); 
	        return true;
			}
	} 
	break;
	}
	// Taps smaller than one unit, and all other actions, go through normal dispatch.
	return super.dispatchTouchEvent(event);
	}

}
