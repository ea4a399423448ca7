/*
 * Drives a search screen whose 38 on-screen keys edit a query string; every edit that leaves the
 * query non-empty raises searchSeq and starts a worker thread. On that thread, loadSearchResult
 * fetches the JSON answer and parses it into a ChannelIndex, but only while its seq still matches,
 * then posts MSG_SEARCH to PageNavigator after a 700 ms delay. Each key press re-posts a pending
 * MSG_SEARCH, so results are shown only after a pause in typing. Touch swipes and D-pad up move
 * between the keyboard and the result pages in scrollLayout. Clicking a result opens a dialog
 * listing up to seven playback sources taken from the parsed source map.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.model.AppInfo;
import teldenex.appstore.model.ChannelIndex;
import teldenex.appstore.model.KeyValue;
import teldenex.appstore.model.Playlist;
import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.wedgit.AppMenuDialog2;
import teldenex.appstore.wedgit.HorizontalWheelLinearLayout;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click, focus and key listener for every keyboard key, and it tells the keys
 * apart only by the Integer tag each one gets in onCreate.
 */
public class VideoSearchActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
		AdapterView.OnItemClickListener {
	/**
	 * One field per key: onCreate tags A to Z as 0 to 25, clear as 26, delete as 27 and digits 0
	 * to 9 as 28 to 37, and onClick and onKey read those tags.
	 */
	private LoadTextView keyA;
	private LoadTextView keyB;
	private LoadTextView keyC;
	private LoadTextView keyD;
	private LoadTextView keyE;
	private LoadTextView keyF;
	private LoadTextView keyG;
	private LoadTextView keyH;
	private LoadTextView keyI;
	private LoadTextView keyJ;
	private LoadTextView keyK;
	private LoadTextView keyL;
	private LoadTextView keyM;
	private LoadTextView keyN;
	private LoadTextView keyO;
	private LoadTextView keyP;
	private LoadTextView keyQ;
	private LoadTextView keyR;
	private LoadTextView keyS;
	private LoadTextView keyT;
	private LoadTextView keyU;
	private LoadTextView keyV;
	private LoadTextView keyW;
	private LoadTextView keyX;
	private LoadTextView keyY;
	private LoadTextView keyZ;
	private LoadTextView deleteKey;
	private LoadTextView key0;
	private LoadTextView key1;
	private LoadTextView key2;
	private LoadTextView key3;
	private LoadTextView key4;
	private LoadTextView key5;
	private LoadTextView key6;
	private LoadTextView key7;
	private LoadTextView key8;
	private LoadTextView key9;
	private LoadTextView clearKey;
	/**
	 * A single highlight image that onFocusChange moves and resizes over whichever key has focus;
	 * it records its own current position for the next animation.
	 */
	FocusImageView hoverImage;
	private LoadTextView queryText;
	GridView leftGrid;
	GridView rightGrid;
	AdapterView.OnItemSelectedListener itemSelectedListener;
	View.OnFocusChangeListener focusChangeListener;
	HorizontalWheelLinearLayout scrollLayout;
	LoadTextView titleView;
	ImageView emptyView;
	private DownloadManager sourceManager;
	private TeldenexAppDatabase localStorage;
	/**
	 * Touch x at ACTION_DOWN and at ACTION_UP, compared in dispatchTouchEvent to detect a
	 * horizontal swipe.
	 */
	private float downX;
	private float upX;
	/**
	 * Written on the worker thread by loadSearchResult and read on the UI thread by onKey and
	 * onItemClick; it stays null until a search with error_code 0 completes.
	 */
	ChannelIndex searchResult;
	private ImageLoader settingsManager;
	Playlist selectedGroup;
	HashMap selectedInfoMap;
	int focusIndex = 0;
	/**
	 * MSG_SEARCH carries the search seq in arg1 and the result total in arg2, and MSG_ERROR
	 * carries the server error_code as obj.
	 */
	private final int MSG_START = 1;
	private final int MSG_SEARCH = 2;
	private final int MSG_ERROR = 3;
	String searchUrl = "http://store.example/api/interface?mod=heji&slug=search&page=1&limit=20&channel=QIPO_Web";
	String queryString = "";
	/**
	 * Raised on each edit that starts a search; a fetch whose seq differs from this value when its
	 * response arrives ignores that response.
	 */
	int searchSeq = 0;

	/**
	 * Receives the MSG_SEARCH and MSG_ERROR messages from loadSearchResult; onKey also uses it to
	 * push back a MSG_SEARCH that is still queued.
	 */
	Handler PageNavigator = new VideoSearchHandler(this);

	// Tags of the keys whose D-pad up moves focus to the result grid
	private int[] upFocusTags = { 4, 8, 14, 15, 16, 17, 19, 20, 22, 24, 29,
			30, 31 };
	/**
	 * Reused on every result click: onItemClick clears and refills it before handing it to the
	 * dialog.
	 */
	ArrayList<ProgramItem> playItems = new ArrayList<ProgramItem>();
	private AdapterView.OnItemClickListener sourceClickListener = new SearchResultClickListener(this);
	/**
	 * Registered in onCreate and unregistered in onDestroy, so these two calls must stay paired.
	 */
	private BroadcastReceiver packageReceiver = new VideoSearchReceiver(this);
	
	/**
	 * Lays out the screen, tags each key and wires this activity as its click, focus and key
	 * listener, then gives focus to Q and registers for package-added broadcasts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serach_video);
		RelativeLayout scroll = (RelativeLayout) findViewById(R.id.activity_search_bg);
		settingsManager = ImageLoader.getInstance();
		scroll.setBackgroundResource(R.drawable.bg);
		titleView = (LoadTextView) findViewById(R.id.activity_search_title);
		emptyView = (ImageView) findViewById(R.id.search_activity_eampty);
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) emptyView
				.getLayoutParams();
		// Sizes are written in design units and converted by DisplayUtil, so the empty-result
		// image becomes scaleWidth(710) by scaleHeight(174) on any screen.
		para.width = (int) DisplayUtil.scaleWidth(710);
		para.height = (int) DisplayUtil.scaleHeight(174);
		para.topMargin = (int) DisplayUtil.scaleHeight(257);
		emptyView.setLayoutParams(para);
		scrollLayout = (HorizontalWheelLinearLayout) findViewById(R.id.activity_search_scrollview);
		para = (RelativeLayout.LayoutParams) scrollLayout.getLayoutParams();
		para.leftMargin = (int) DisplayUtil.scaleWidth(82);
		para.topMargin = (int) DisplayUtil.scaleHeight(136);
		scrollLayout.setLayoutParams(para);
		focusChangeListener = new VideoSearchFocusListener(this);
		itemSelectedListener = new VideoSearchItemSelectedListener(this);
		keyA = (LoadTextView) findViewById(R.id.activity_search_a);
		keyB = (LoadTextView) findViewById(R.id.activity_search_b);
		keyC = (LoadTextView) findViewById(R.id.activity_search_c);
		keyD = (LoadTextView) findViewById(R.id.activity_search_d);
		keyE = (LoadTextView) findViewById(R.id.activity_search_e);
		keyF = (LoadTextView) findViewById(R.id.activity_search_f);
		keyG = (LoadTextView) findViewById(R.id.activity_search_g);
		keyH = (LoadTextView) findViewById(R.id.activity_search_h);
		keyI = (LoadTextView) findViewById(R.id.activity_search_i);
		keyJ = (LoadTextView) findViewById(R.id.activity_search_j);
		keyK = (LoadTextView) findViewById(R.id.activity_search_k);
		keyL = (LoadTextView) findViewById(R.id.activity_search_l);
		keyM = (LoadTextView) findViewById(R.id.activity_search_m);
		keyN = (LoadTextView) findViewById(R.id.activity_search_n);
		keyO = (LoadTextView) findViewById(R.id.activity_search_o);
		keyP = (LoadTextView) findViewById(R.id.activity_search_p);
		keyQ = (LoadTextView) findViewById(R.id.activity_search_q);
		keyR = (LoadTextView) findViewById(R.id.activity_search_r);
		keyS = (LoadTextView) findViewById(R.id.activity_search_s);
		keyT = (LoadTextView) findViewById(R.id.activity_search_t);
		keyU = (LoadTextView) findViewById(R.id.activity_search_u);
		keyV = (LoadTextView) findViewById(R.id.activity_search_v);
		keyW = (LoadTextView) findViewById(R.id.activity_search_w);
		keyX = (LoadTextView) findViewById(R.id.activity_search_x);
		keyY = (LoadTextView) findViewById(R.id.activity_search_y);
		keyZ = (LoadTextView) findViewById(R.id.activity_search_z);
		clearKey = (LoadTextView) findViewById(R.id.activity_search_clear);
		deleteKey = (LoadTextView) findViewById(R.id.activity_search_delete);
		key0 = (LoadTextView) findViewById(R.id.activity_search_0);
		key1 = (LoadTextView) findViewById(R.id.activity_search_1);
		key2 = (LoadTextView) findViewById(R.id.activity_search_2);
		key3 = (LoadTextView) findViewById(R.id.activity_search_3);
		key4 = (LoadTextView) findViewById(R.id.activity_search_4);
		key5 = (LoadTextView) findViewById(R.id.activity_search_5);
		key6 = (LoadTextView) findViewById(R.id.activity_search_6);
		key7 = (LoadTextView) findViewById(R.id.activity_search_7);
		key8 = (LoadTextView) findViewById(R.id.activity_search_8);
		key9 = (LoadTextView) findViewById(R.id.activity_search_9);
		// These numbers are the only link between a key and its meaning: the switch in onClick and
		// the upFocusTags list both depend on them, so renumbering a key changes what it types.
		keyA.setTag(0);
		keyB.setTag(1);
		keyC.setTag(2);
		keyD.setTag(3);
		keyE.setTag(4);
		keyF.setTag(5);
		keyG.setTag(6);
		keyH.setTag(7);
		keyI.setTag(8);
		keyJ.setTag(9);
		keyK.setTag(10);
		keyL.setTag(11);
		keyM.setTag(12);
		keyN.setTag(13);
		keyO.setTag(14);
		keyP.setTag(15);
		keyQ.setTag(16);
		keyR.setTag(17);
		keyS.setTag(18);
		keyT.setTag(19);
		keyU.setTag(20);
		keyV.setTag(21);
		keyW.setTag(22);
		keyX.setTag(23);
		keyY.setTag(24);
		keyZ.setTag(25);
		clearKey.setTag(26);
		deleteKey.setTag(27);
		key0.setTag(28);
		key1.setTag(29);
		key2.setTag(30);
		key3.setTag(31);
		key4.setTag(32);
		key5.setTag(33);
		key6.setTag(34);
		key7.setTag(35);
		key8.setTag(36);
		key9.setTag(37);
		keyA.setOnClickListener(this);
		keyB.setOnClickListener(this);
		keyC.setOnClickListener(this);
		keyD.setOnClickListener(this);
		keyE.setOnClickListener(this);
		keyF.setOnClickListener(this);
		keyG.setOnClickListener(this);
		keyH.setOnClickListener(this);
		keyI.setOnClickListener(this);
		keyJ.setOnClickListener(this);
		keyK.setOnClickListener(this);
		keyL.setOnClickListener(this);
		keyM.setOnClickListener(this);
		keyN.setOnClickListener(this);
		keyO.setOnClickListener(this);
		keyP.setOnClickListener(this);
		keyQ.setOnClickListener(this);
		keyR.setOnClickListener(this);
		keyS.setOnClickListener(this);
		keyT.setOnClickListener(this);
		keyU.setOnClickListener(this);
		keyV.setOnClickListener(this);
		keyW.setOnClickListener(this);
		keyX.setOnClickListener(this);
		keyY.setOnClickListener(this);
		keyZ.setOnClickListener(this);
		clearKey.setOnClickListener(this);
		deleteKey.setOnClickListener(this);
		key0.setOnClickListener(this);
		key1.setOnClickListener(this);
		key2.setOnClickListener(this);
		key3.setOnClickListener(this);
		key4.setOnClickListener(this);
		key5.setOnClickListener(this);
		key6.setOnClickListener(this);
		key7.setOnClickListener(this);
		key8.setOnClickListener(this);
		key9.setOnClickListener(this);
		hoverImage = (FocusImageView) findViewById(R.id.activity_search_hover);
		queryText = (LoadTextView) findViewById(R.id.activity_search_text);
		queryText.setPadding((int) DisplayUtil.scaleWidth(50), 0, 0, 0);
		clearKey.setPadding((int) DisplayUtil.scaleWidth(120), 0, 0, 0);
		keyA.setOnFocusChangeListener(this);
		keyB.setOnFocusChangeListener(this);
		keyC.setOnFocusChangeListener(this);
		keyD.setOnFocusChangeListener(this);
		keyE.setOnFocusChangeListener(this);
		keyF.setOnFocusChangeListener(this);
		keyG.setOnFocusChangeListener(this);
		keyH.setOnFocusChangeListener(this);
		keyI.setOnFocusChangeListener(this);
		keyJ.setOnFocusChangeListener(this);
		keyK.setOnFocusChangeListener(this);
		keyL.setOnFocusChangeListener(this);
		keyM.setOnFocusChangeListener(this);
		keyN.setOnFocusChangeListener(this);
		keyO.setOnFocusChangeListener(this);
		keyP.setOnFocusChangeListener(this);
		keyQ.setOnFocusChangeListener(this);
		keyR.setOnFocusChangeListener(this);
		keyS.setOnFocusChangeListener(this);
		keyT.setOnFocusChangeListener(this);
		keyU.setOnFocusChangeListener(this);
		keyV.setOnFocusChangeListener(this);
		keyW.setOnFocusChangeListener(this);
		keyX.setOnFocusChangeListener(this);
		keyY.setOnFocusChangeListener(this);
		keyZ.setOnFocusChangeListener(this);
		clearKey.setOnFocusChangeListener(this);
		deleteKey.setOnFocusChangeListener(this);
		key0.setOnFocusChangeListener(this);
		key1.setOnFocusChangeListener(this);
		key2.setOnFocusChangeListener(this);
		key3.setOnFocusChangeListener(this);
		key4.setOnFocusChangeListener(this);
		key5.setOnFocusChangeListener(this);
		key6.setOnFocusChangeListener(this);
		key7.setOnFocusChangeListener(this);
		key8.setOnFocusChangeListener(this);
		key9.setOnFocusChangeListener(this);
		keyA.setOnKeyListener(this);
		keyB.setOnKeyListener(this);
		keyC.setOnKeyListener(this);
		keyD.setOnKeyListener(this);
		keyE.setOnKeyListener(this);
		keyF.setOnKeyListener(this);
		keyG.setOnKeyListener(this);
		keyH.setOnKeyListener(this);
		keyI.setOnKeyListener(this);
		keyJ.setOnKeyListener(this);
		keyK.setOnKeyListener(this);
		keyL.setOnKeyListener(this);
		keyM.setOnKeyListener(this);
		keyN.setOnKeyListener(this);
		keyO.setOnKeyListener(this);
		keyP.setOnKeyListener(this);
		keyQ.setOnKeyListener(this);
		keyR.setOnKeyListener(this);
		keyS.setOnKeyListener(this);
		keyT.setOnKeyListener(this);
		keyU.setOnKeyListener(this);
		keyV.setOnKeyListener(this);
		keyW.setOnKeyListener(this);
		keyX.setOnKeyListener(this);
		keyY.setOnKeyListener(this);
		keyZ.setOnKeyListener(this);
		clearKey.setOnKeyListener(this);
		deleteKey.setOnKeyListener(this);
		key0.setOnKeyListener(this);
		key1.setOnKeyListener(this);
		key2.setOnKeyListener(this);
		key3.setOnKeyListener(this);
		key4.setOnKeyListener(this);
		key5.setOnKeyListener(this);
		key6.setOnKeyListener(this);
		key7.setOnKeyListener(this);
		key8.setOnKeyListener(this);
		key9.setOnKeyListener(this);
		// Giving Q focus here fires onFocusChange, which puts the hover image over the key on
		// first display.
		keyQ.requestFocus();
		localStorage = TeldenexAppDatabase.getInstance(this);
		sourceManager = DownloadManager.getInstance();

		// Only ACTION_PACKAGE_ADDED is matched; that broadcast carries package: data, so the
		// filter needs the package scheme to match it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	// Fetches and parses search results; the result is only used if no newer search has started
	static void loadSearchResult(VideoSearchActivity activity, String url, int seq) {
		// This runs on a worker thread. It builds the result apart, sets searchResult once it is
		// whole and hands display to PageNavigator.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			get.addHeader("User-Agent", "VideoStore");
			HttpResponse response = client.execute(get);
			// Both checks run before the body is read: a non-200 status or a seq that is no longer
			// current ends the call without posting any message.
			if (response.getStatusLine().getStatusCode() == 200 && seq == activity.searchSeq) {
				ChannelIndex result = new ChannelIndex();
				String body = EntityUtils.toString(response.getEntity());
				JSONObject json = new JSONObject(body);
				// total is read before error_code is checked, so a body without total goes to the
				// JSONException catch and posts nothing.
				result.total = json.getInt("total");
				if (json.getInt("error_code") == 0) {
					JSONArray sources = json.getJSONArray("source");
					HashMap<String, AppInfo> sourceMap = new HashMap<String, AppInfo>();
					for (int index = 0; index < sources.length(); index++) {
						// Each source becomes an AppInfo keyed by its slug; a later source with
						// the same slug replaces an earlier one, and the channel parameter is
						// appended to every info URL.
						JSONObject source = (JSONObject) sources.get(index);
						AppInfo info = new AppInfo();
						info.packageName = source.getString("package");
						info.appName = source.getString("appname");
						info.appInfoUrl = source.getString("appinfourl") + "&channel=QIPO_Web";
						info.slug = source.getString("slug");
						info.icon = source.getString("icon");
						sourceMap.put(info.slug, info);
					}
					result.channelMap = sourceMap;
					JSONArray items = json.getJSONArray("items");
					ArrayList<Playlist> groups = new ArrayList<Playlist>();
					for (int index = 0; index < items.length(); index++) {
						JSONObject item = (JSONObject) items.get(index);
						Playlist group = new Playlist();
						// The mapping is as the code stands: the item's icon goes into name and
						// its title into link.
						group.name = item.getString("icon");
						group.link = item.getString("title");
						JSONArray data = item.getJSONArray("data");
						ArrayList<KeyValue> links = new ArrayList<KeyValue>();
						for (int pos = 0; pos < data.length(); pos++) {
							JSONObject entry = (JSONObject) data.get(pos);
							KeyValue link = new KeyValue();
							// Each data entry pairs a source_slug, which onItemClick later looks
							// up in channelMap, with its link_data.
							link.key = entry.getString("source_slug");
							link.value = entry.getString("link_data");
							links.add(link);
						}
						group.items = links;
						groups.add(group);
					}
					result.list = groups;
					activity.searchResult = result;
					// Removing any queued MSG_SEARCH before posting leaves at most one pending
					// display, the one for this seq; onKey keeps moving this 700 ms delay while
					// keys are pressed.
					activity.PageNavigator.removeMessages(activity.MSG_SEARCH);
					Message msg = activity.PageNavigator.obtainMessage(activity.MSG_SEARCH, seq,
							activity.searchResult.total);
					activity.PageNavigator.sendMessageDelayed(msg, 700L);
					return;
				}
				// A non-zero error_code sends MSG_ERROR at once with the code boxed as obj, and
				// searchResult keeps whatever it held before.
				Message msg = activity.PageNavigator.obtainMessage(activity.MSG_ERROR,
						Integer.valueOf(json.getInt("error_code")));
				activity.PageNavigator.sendMessage(msg);
			}
		} catch (UnsupportedEncodingException e) {
			// Every failure is only printed, and no message reaches PageNavigator, so the screen
			// keeps its previous state.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return and the exceptions, so each call
			// shuts down its client's connection manager.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * A horizontal move longer than one width unit between down and up counts as a swipe:
	 * scrollLayout slides by 1700 scaled units (negative for a right swipe) and returns true
	 * without passing the up event on. Example: down at 400 and up at 900 with a unit of 100 gives
	 * 500 > 100, a right swipe; anything shorter goes to the default dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean res = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			if (upX - downX > DisplayUtil.getWidthUnit()) {// Slide right
				scrollLayout.slide(-((int) DisplayUtil.scaleWidth(1700)));
				return res;
			} else if (downX - upX > DisplayUtil.getWidthUnit()) {// Slide left
				scrollLayout.slide((int) DisplayUtil.scaleWidth(1700));
				return res;
			}
			break;

		default:
			break;
		}
		res = super.dispatchTouchEvent(event);
		return res;
	}

	/**
	 * Only a gain of focus is handled; a view losing focus leaves the hover image where it is.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		boolean isVisible;
		int width;
		int height;
		float x;
		float y;
		if (hasFocus) {
			// When showIfHidden returns true, the image jumps straight to a fixed spot (155, 720)
			// at 144 by 124 units; otherwise it is reset to 0,0 and animateView moves it from its
			// recorded position and old size to the focused key's position and size.
			isVisible = AppUtils.showIfHidden(hoverImage);
			ViewGroup.LayoutParams p = hoverImage.getLayoutParams();
			width = p.width;
			height = p.height;
			// The clear key is wider than the others, so it gets its own hover drawable.
			if (v == clearKey) {
				hoverImage
						.setImageResource(R.drawable.srach_button_clear_hover);
			} else {
				hoverImage.setImageResource(R.drawable.search_button_hover);
			}
			if (isVisible) {
				x = DisplayUtil.scaleWidth(155);
				y = DisplayUtil.scaleHeight(720);
				hoverImage.setX(x);
				hoverImage.setY(y);
				p.width = (int) DisplayUtil.scaleWidth(144);
				p.height = (int) DisplayUtil.scaleHeight(124);
			} else {
				x = v.getX();
				y = v.getY();
				hoverImage.setX(0);
				hoverImage.setY(0);
				p.width = v.getWidth();
				p.height = v.getHeight();
				AppUtils.animateView(hoverImage.getCurrentX(),
						hoverImage.getCurrentY(), x, y, width, height, p.width,
						p.height, hoverImage);
			}
			// Storing the new position and focus view here is what lets the next focus change
			// animate from this key.
			hoverImage.setLayoutParams(p);
			hoverImage.setCurrentX(x);
			hoverImage.setCurrentY(y);
			hoverImage.setFocusView(v);
		}
	}

	/**
	 * Returns true only for D-pad up on a key in upFocusTags; every other key, including the one
	 * that triggers a click, falls through to the default handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isUpFocusKey = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Re-posting a queued MSG_SEARCH with the current searchSeq restarts its 700 ms delay.
			// searchResult is already set whenever such a message is queued, because
			// loadSearchResult assigns it before posting.
			if (PageNavigator.hasMessages(MSG_SEARCH)) {
				PageNavigator.removeMessages(MSG_SEARCH);
				Message msg = PageNavigator.obtainMessage(MSG_SEARCH, searchSeq,
						searchResult.total);
				PageNavigator.sendMessageDelayed(msg, 700);
			}
			int tag = (Integer) v.getTag();
			// The tags listed belong to E, I, O, P, Q, R, T, U, W, Y and the digits 1 to 3; a
			// linear scan is enough for 13 entries.
			for (int e : upFocusTags) {
				if (e == tag) {
					isUpFocusKey = true;
					break;
				}
			}
			// The target is the child of scrollLayout at its window position: its first child is
			// made focusable, and then the container requests focus.
			if (isUpFocusKey && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				ViewGroup layout = (ViewGroup) scrollLayout
						.getChildAt(scrollLayout.getWindowPosition());
				if (layout != null) {
					View group = layout.getChildAt(0);
					group.setFocusable(true);
					layout.requestFocus();
				}
				// The key is consumed even when no such child exists, so D-pad up then does
				// nothing instead of moving focus inside the keyboard.
				return true;
			}
		}

		return false;
	}

	/**
	 * Each grid's Integer tag counts pages of six results, so the list index is tag * 6 +
	 * position; for example tag 2, position 3 picks result 15.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int tag = (Integer) parent.getTag();
		selectedGroup = (Playlist) searchResult.list.get(tag * 6 + position);
		selectedInfoMap = searchResult.channelMap;
		playItems.clear();
		for (int index = 0; index < selectedGroup.items.size(); index++) {
			ProgramItem item = new ProgramItem();
			// The slug is looked up in channelMap once for each field: epgText, title, link and
			// subtitle come from that AppInfo, and genre is the slug itself.
			item.epgText = ((AppInfo) searchResult.channelMap.get(((KeyValue) selectedGroup.items.get(index)).key)).appName;
			item.title = ((AppInfo) searchResult.channelMap.get(((KeyValue) selectedGroup.items.get(index)).key)).icon;
			item.link = ((AppInfo) searchResult.channelMap.get(((KeyValue) selectedGroup.items.get(index)).key)).appInfoUrl;
			item.subtitle = ((AppInfo) searchResult.channelMap.get(((KeyValue) selectedGroup.items.get(index)).key)).packageName;
			item.genre = ((KeyValue) selectedGroup.items.get(index)).key;
			// The break comes before the add, so at most seven sources (indices 0 to 6) are
			// listed; with ten sources the dialog shows seven.
			if (index >= 7) {
				break;
			}
			playItems.add(item);
		}
		AppMenuDialog2 menuDialog = new AppMenuDialog2(
				this, playItems,
				sourceClickListener, settingsManager, "选择视频播放源");
		menuDialog.show();
		// The window size, 1800 by 600 scaled units, is applied after show().
		WindowManager.LayoutParams attributes = menuDialog.getWindow()
				.getAttributes();
		attributes.width = (int) DisplayUtil.scaleWidth(1800);
		attributes.height = (int) DisplayUtil.scaleHeight(600);
		menuDialog.getWindow().setAttributes(attributes);
	}

	/**
	 * Maps the tag to an edit of queryString, displays the result and starts a new search whenever
	 * the query is non-empty afterwards.
	 */
	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 0:
			queryString += "A";
			break;
		case 1:
			queryString += "B";
			break;
		case 2:
			queryString += "C";
			break;
		case 3:
			queryString += "D";
			break;
		case 4:
			queryString += "E";
			break;
		case 5:
			queryString += "F";
			break;
		case 6:
			queryString += "G";
			break;
		case 7:
			queryString += "H";
			break;
		case 8:
			queryString += "I";
			break;
		case 9:
			queryString += "J";
			break;
		case 10:
			queryString += "K";
			break;
		case 11:
			queryString += "L";
			break;
		case 12:
			queryString += "M";
			break;
		case 13:
			queryString += "N";
			break;
		case 14:
			queryString += "O";
			break;
		case 15:
			queryString += "P";
			break;
		case 16:
			queryString += "Q";
			break;
		case 17:
			queryString += "R";
			break;
		case 18:
			queryString += "S";
			break;
		case 19:
			queryString += "T";
			break;
		case 20:
			queryString += "U";
			break;
		case 21:
			queryString += "V";
			break;
		case 22:
			queryString += "W";
			break;
		case 23:
			queryString += "X";
			break;
		case 24:
			queryString += "Y";
			break;
		case 25:
			queryString += "Z";
			break;
		// Clear empties the query, which switches to the empty-state text style and starts no
		// search.
		case 26:
			queryString = "";
			break;
		// Delete drops the last character and does nothing on an empty query.
		case 27:
			if (queryString.length() > 0) {
				queryString = queryString.substring(0, queryString.length() - 1);
			}
			break;
		case 28:
			queryString += "0";
			break;
		case 29:
			queryString += "1";
			break;
		case 30:
			queryString += "2";
			break;
		case 31:
			queryString += "3";
			break;
		case 32:
			queryString += "4";
			break;
		case 33:
			queryString += "5";
			break;
		case 34:
			queryString += "6";
			break;
		case 35:
			queryString += "7";
			break;
		case 36:
			queryString += "8";
			break;
		case 37:
			queryString += "9";
			break;
		default:
			break;
		}
		// The text is updated for every tag, including those that change nothing.
		queryText.setText(queryString);
		if (queryString.length() > 0) {
			queryText.setTextSize(35);
			queryText.setTextScaleX(1);
			// searchSeq is raised before the thread starts, so a fetch still in flight sees a
			// stale seq. Example: typing A then B gives seqs 1 and 2; if the A response arrives
			// after B is typed, 1 differs from 2 and that response is ignored.
			searchSeq++;
			emptyView.setVisibility(View.GONE);
			// Every non-empty edit starts its own thread, including a delete that leaves
			// characters behind.
			new Thread(new SearchUrlRunnable(this)).start();
		} else {
			queryText.setTextSize(27);
			queryText.setTextScaleX(0);
		}
	}

	/**
	 * Unregisters the package receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		this.unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	/**
	 * Reports resume and pause to the analytics agent around the lifecycle calls.
	 */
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

}
