/*
 * A search screen for remote-control use. A grid of 38 key views builds an uppercase-and-digit
 * query string, and each edit that leaves it non-empty bumps a version counter and starts a
 * SearchUrlTask thread. The static HTTP helpers POST to a URL, parse the JSON reply into
 * ChannelInfo lists and hand them to the shared handler: msgResult at once, msgPage after 700 ms.
 * Any key press restarts that delay. A hover image follows keyboard focus, DPAD_UP from chosen
 * keys jumps into the horizontal results wheel, and a grid click opens DetailActivity.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.wedgit.HorizontalWheelLinearLayout;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click, focus and key listener for every keyboard key, telling keys
 * apart only by their integer view tag.
 */
public class SearchActivity extends Activity implements OnClickListener,
		OnFocusChangeListener, OnKeyListener, OnItemClickListener {
	
	/**
	 * The keyboard key views. onCreate gives each an integer tag, and onClick maps that tag to a
	 * character or an edit action.
	 */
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
	 * The single highlight image that onFocusChange moves and resizes over whichever key has
	 * focus.
	 */
	FocusImageView hoverView;
	private LoadTextView queryText;
	GridView resultGridA;
	GridView resultGridB;
	OnItemSelectedListener itemSelectedListener;
	OnFocusChangeListener focusListener;
	/**
	 * Touch-down X, compared with upX on release to detect a horizontal swipe.
	 */
	private float downX;
	private float upX;
	/**
	 * Read by onItemClick at index gridTag * 6 + position, so it holds six entries per results
	 * grid in order.
	 */
	ArrayList results;
	HorizontalWheelLinearLayout wheelLayout;
	LoadTextView titleView;
	ImageView emptyImage;
	/**
	 * Written by searchApps on its worker thread from the reply's app_total, and read back by
	 * onKey when re-posting a pending page.
	 */
	int totalCount;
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
	int pageIndex = 0;
	/**
	 * The message what-codes the handler receives: msgResult from loadCollection and msgPage from
	 * searchApps or onKey.
	 */
	private final int msgResult = 1;
	private final int msgPage = 2;
	String searchUrl = "http://store.vendo.example/api/interface?mod=heji&slug=search&page=1&limit=20&channel=VENDO_Web";
	String query = "";
	int queryVersion = 0;// bumped on every change of the query
	int pageVersion = 0;// query version of the last posted page result

	/**
	 * Every result message goes through this handler, so its messages run on the thread that
	 * created the activity.
	 */
	Handler handler = new SearchResultHandler(this);
	/**
	 * The last list searchApps parsed, kept with pageVersion and totalCount so that onKey can
	 * rebuild the same msgPage message.
	 */
	ArrayList pageItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serach);

		final RelativeLayout rootView = (RelativeLayout) findViewById(R.id.activity_search_bg);
		rootView.setBackgroundResource(R.drawable.bg);
		titleView = (LoadTextView) findViewById(R.id.activity_search_title);

		emptyImage = (ImageView) findViewById(R.id.search_activity_eampty);
		RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) emptyImage.getLayoutParams();
		// Sizes and margins are given in design units and converted to pixels for the current
		// screen by DisplayUtil.
		emptyParams.width =(int) DisplayUtil.scaleWidth(710);
		emptyParams.height = (int) DisplayUtil.scaleHeight(174);
		emptyParams.topMargin = (int) DisplayUtil.scaleHeight(257);
		emptyImage.setLayoutParams(emptyParams);

		wheelLayout = (HorizontalWheelLinearLayout) findViewById(R.id.activity_search_scrollview);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wheelLayout.getLayoutParams();
		params.leftMargin = (int) DisplayUtil.scaleWidth(82);
		params.topMargin = (int) DisplayUtil.scaleHeight(136);
		wheelLayout.setLayoutParams(params);
		results = new ArrayList();
		focusListener = new SearchFocusListener(this);
		itemSelectedListener = new SearchItemSelectedListener(this);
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
		// Tags 0–25 are A–Z, 26 is clear, 27 is delete and 28–37 are the digits 0–9. Both
		// onClick's switch and the keyCodes array depend on these numbers, so renumbering a key
		// means updating both.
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
		hoverView = (FocusImageView) findViewById(R.id.activity_search_hover);
		queryText = (LoadTextView) findViewById(R.id.activity_search_text);

		// The left padding keeps the query text and the clear key's label away from their left
		// edges.
		queryText.setPadding((int)DisplayUtil.scaleWidth(50), 0, 0, 0);
		clearKey.setPadding((int)DisplayUtil.scaleWidth(120), 0, 0, 0);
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
		// R starts with focus, so the first DPAD press moves from the R key.
		keyR.requestFocus();
		// SearchLoadTask runs on its own thread instead of the UI thread.
		new Thread(new SearchLoadTask(this)).start();
		appDataStore = TeldenexAppDatabase.getInstance(this);
		appConfig = DownloadManager.getInstance();
		// Package-added broadcasts carry package: URI data, so the filter has to declare the
		// "package" scheme or it would match none of them.
		IntentFilter pkgFilter = new IntentFilter();
		pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		pkgFilter.addDataScheme("package");
		this.registerReceiver(packageReceiver, pkgFilter);
	}

	/**
	 * Both are assigned in onCreate from getInstance calls.
	 */
	private TeldenexAppDatabase appDataStore;
	private DownloadManager appConfig;

	// fetches the default app list and posts it to the handler as msgResult
	static void loadCollection(SearchActivity activity, String url) {
		// Each call makes its own client, and the finally block shuts down its connection manager
		// on every path, including after the early return.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			post.addHeader("User-Agent", "VendoStore");
			HttpResponse response = client.execute(post);
			// A status other than 200, or any exception (which is only printed), posts no message,
			// so the handler gets nothing for a failed load.
			if (response.getStatusLine().getStatusCode() == 200) {
				String body = EntityUtils.toString(response.getEntity());
				JSONArray apps = new JSONObject(body).getJSONArray("hejiapps");
				ArrayList list = new ArrayList();
				for (int i = 0; i < apps.length(); i++) {
					JSONObject app = (JSONObject) apps.get(i);
					ChannelInfo channelInfo = new ChannelInfo();
					// Fields are copied by the mapping below. name receives appurl, which
					// onItemClick later passes on as the "url" extra, and sourceId receives
					// package.
					channelInfo.category = 5;
					channelInfo.name = app.getString("appurl");
					channelInfo.thumbnail = app.getString("appicon");
					channelInfo.id = app.getString("appname");
					channelInfo.sortOrder = app.getInt("appscore");
					channelInfo.sourceId = app.getString("package");
					list.add(channelInfo);
				}
				// The message carries the whole list as obj under msgResult and is sent with no
				// delay.
				Message m = activity.handler.obtainMessage(activity.msgResult, list);
				activity.handler.sendMessage(m);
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
			client.getConnectionManager().shutdown();
		}
	}

	// runs a search and posts the results as msgPage, tagged with the query version
	static void searchApps(SearchActivity activity, String url, int version) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			post.addHeader("User-Agent", "VendoStore");
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				String body = EntityUtils.toString(response.getEntity());
				JSONObject json = new JSONObject(body);
				// The total is stored before the apps array is parsed. A failure further on leaves
				// this new count alongside the previous pageItems.
				activity.totalCount = json.getInt("app_total");
				JSONArray apps = json.getJSONArray("apps");
				// Entries are parsed into a new list. A JSONException partway through discards it,
				// and no message is posted.
				ArrayList list = new ArrayList();
				for (int i = 0; i < apps.length(); i++) {
					JSONObject app = (JSONObject) apps.get(i);
					ChannelInfo channelInfo = new ChannelInfo();
					channelInfo.category = 5;
					channelInfo.name = app.getString("appinfourl");
					channelInfo.thumbnail = app.getString("appicon");
					channelInfo.id = app.getString("appname");
					channelInfo.sortOrder = app.getInt("appscore");
					channelInfo.sourceId = app.getString("package");
					list.add(channelInfo);
				}
				// The list and its version are stored before posting so that onKey can re-post
				// them with the same data while the message is still pending.
				activity.pageItems = list;
				activity.pageVersion = version;
				// Any msgPage still waiting is removed first. When two searches finish within 700
				// ms of each other, only the message from the one that finished last survives,
				// whichever query it belonged to.
				activity.handler.removeMessages(activity.msgPage);
				// arg1 carries the search's version and arg2 the total count. The message is
				// delivered 700 ms later.
				Message m = activity.handler.obtainMessage(activity.msgPage,
						version, activity.totalCount, list);
				activity.handler.sendMessageDelayed(m, 700);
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
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A swipe counts when the finger moves more than one width unit between down and up. For
		// example, with down at 100 and up at 100 + 2 units, upX - downX is positive, so the wheel
		// slides by minus 1700 scaled pixels and the UP event is consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			if ((upX - downX) > DisplayUtil.getWidthUnit()) {
				wheelLayout.slide(-(int)DisplayUtil.scaleWidth(1700));
				return true;
			} else if ((downX - upX) > DisplayUtil.getWidthUnit()) {
				wheelLayout.slide((int)DisplayUtil.scaleWidth(1700));
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The return value picks the placement mode. When it is true the highlight snaps to a
			// fixed spot; otherwise it animates from its last recorded position.
			boolean isHidden = AppUtils.showIfHidden(hoverView);
			ViewGroup.LayoutParams params = hoverView.getLayoutParams();
			float x, y;
			int oldWidth = params.width;
			int oldHeight = params.height;
			// The clear key has its own hover image, since its shape differs from the other keys.
			if(v==clearKey){
				hoverView.setImageResource(R.drawable.srach_button_clear_hover);
			}else{
				hoverView.setImageResource(R.drawable.search_button_hover);
			}
			
			// On first show there is no previous position to animate from, so the highlight is
			// placed at a fixed scaled spot and size.
			if (isHidden) {
				x = DisplayUtil.scaleWidth(155);
				y = DisplayUtil.scaleHeight(720);
				hoverView.setX(x);
				hoverView.setY(y);
				params.width = (int) DisplayUtil.scaleWidth(144);
				params.height = (int) DisplayUtil.scaleHeight(124);
			} else {
				x = v.getX();
				y = v.getY();
				// The X and Y are reset to 0 before animating, and the move is driven by
				// animateView from the stored current position and old size to the focused view's
				// position and size.
				hoverView.setX(0);
				hoverView.setY(0);
				params.width = v.getWidth();
				params.height = v.getHeight();
				AppUtils.animateView(hoverView.getCurrentX(),hoverView.getCurrentY(), x, y, oldWidth, oldHeight, params.width, params.height,hoverView);
			}
			hoverView.setLayoutParams(params);
			// The new target is recorded as the highlight's current position, so the next focus
			// change starts its animation from here.
			hoverView.setCurrentX(x);
			hoverView.setCurrentY(y);
			hoverView.setFocusView(v);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so each press is acted on once and not again on release.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// A key press while page results are waiting restarts their 700 ms delay. The
			// re-posted message keeps the version of the search that produced it.
			if (handler.hasMessages(msgPage)) {
				handler.removeMessages(msgPage);
				handler.sendMessageDelayed(handler.obtainMessage(msgPage,
						pageVersion,totalCount, pageItems), 700);
			}
			// Every key view carries an Integer tag from onCreate. A view registered here without
			// one would fail on this unboxing.
			int key = (Integer) v.getTag();
			boolean have = false;
			// A linear scan of keyCodes decides whether DPAD_UP from this key should jump into the
			// results wheel.
			for (int i : keyCodes) {
				if (i == key) {
					have = true;
					break;
				}
			}
			// Only DPAD_UP from a listed key is intercepted. Other keys, or other directions, fall
			// through to false and use normal focus search.
			if (have && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				// The target is the wheel child at its current window position. Its first child is
				// made focusable before the group asks for focus, so the focus has somewhere to
				// land.
				ViewGroup vg = (ViewGroup) wheelLayout.getChildAt(wheelLayout
						.getWindowPosition());
				if (vg != null) {
					vg.getChildAt(0).setFocusable(true);
					vg.requestFocus();
				}
				// The event is consumed even when no wheel child exists, so from these keys
				// DPAD_UP then does nothing.
				return true;
			}
		}
		return false;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void onItemClick(AdapterView parent, View arg1, int position,
			long duration) {
		// The grid's tag is its page number. For example, tag 2 and position 3 select results
		// index 2 * 6 + 3 = 15.
		int viewNo = (Integer) parent.getTag();
		ChannelInfo channelInfo = (ChannelInfo) results.get(viewNo * 6 + position);
		Intent intent = new Intent(SearchActivity.this,
				DetailActivity.class);
		intent.putExtra("url", channelInfo.name);
		intent.putExtra("pkg", channelInfo.sourceId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Unboxes the same tag onKey reads. Letters append their uppercase character, and every
		// tag from 0 to 37 is matched.
		switch ((Integer) v.getTag()) {
		case 0:
			query += "A";
			break;
		case 1:
			query += "B";
			break;
		case 2:
			query += "C";
			break;
		case 3:
			query += "D";
			break;
		case 4:
			query += "E";
			break;
		case 5:
			query += "F";
			break;
		case 6:
			query += "G";
			break;
		case 7:
			query += "H";
			break;
		case 8:
			query += "I";
			break;
		case 9:
			query += "J";
			break;
		case 10:
			query += "K";
			break;
		case 11:
			query += "L";
			break;
		case 12:
			query += "M";
			break;
		case 13:
			query += "N";
			break;
		case 14:
			query += "O";
			break;
		case 15:
			query += "P";
			break;
		case 16:
			query += "Q";
			break;
		case 17:
			query += "R";
			break;
		case 18:
			query += "S";
			break;
		case 19:
			query += "T";
			break;
		case 20:
			query += "U";
			break;
		case 21:
			query += "V";
			break;
		case 22:
			query += "W";
			break;
		case 23:
			query += "X";
			break;
		case 24:
			query += "Y";
			break;
		case 25:
			query += "Z";
			break;
		case 26:// clear
			query = "";
			break;
		case 27:// delete
			// Delete on an empty query leaves it unchanged, which then falls into the empty branch
			// below.
			if (query.length() > 0) {
				query = query.substring(0, query.length() - 1);
			}
			break;
		case 28:// 0
			// Adding an int to a String appends its decimal digit, so "AB" followed by the 3 key
			// becomes "AB3".
			query += 0;
			break;
		case 29:// 1
			query += 1;
			break;
		case 30:// 2
			query += 2;
			break;
		case 31:// 3
			query += 3;
			break;
		case 32:// 4
			query += 4;
			break;
		case 33:// 5
			query += 5;
			break;
		case 34:// 6
			query += 6;
			break;
		case 35:// 7
			query += 7;
			break;
		case 36:// 8
			query += 8;
			break;
		case 37:// 9
			query += 9;
			break;
		default:
			break;
		}
		queryText.setText(query);
		// A non-empty query gets the larger text and starts a search. An empty one, after clear or
		// after deleting the last character, starts none and does not change queryVersion.
		if (query.length() > 0) {
			queryText.setTextSize(35);
			queryText.setTextScaleX(1);
			// The version rises only on edits that leave text behind, so clearing and then typing
			// continues from the previous number.
			queryVersion++;
			emptyImage.setVisibility(View.GONE);
			// Every such keystroke starts a separate thread, so searches for earlier prefixes can
			// still be running and finish in any order.
			new Thread(new SearchUrlTask(this)).start();
		} else {
			queryText.setTextSize(27);
			// With text scale 0 the empty query's text is drawn with no horizontal width.
			queryText.setTextScaleX(0);
		}
	}

	@Override
	protected void onDestroy() {
		// This pairs with registerReceiver in onCreate. Unregistering a receiver that was never
		// registered throws, so the two calls must stay matched.
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this receiver
	 * already exists when onCreate registers it even though it is declared further down.
	 */
	private BroadcastReceiver packageReceiver = new SearchPackageReceiver(this);

	@Override
	protected void onResume() {
		// The analytics agent gets resume and pause calls paired with the activity lifecycle.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	// tags of the keys from which DPAD_UP moves focus into the results
	private int[] keyCodes = new int[] {4, 8, 14, 15, 16, 17, 19, 20, 22, 24, 29, 30, 31};

}
