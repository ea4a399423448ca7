/*
 * Shows one app's detail page and its download button. onCreate reads the detail address and
 * package name from the launching intent, starts a background DetailLoadRunnable thread, and sizes
 * every view through DisplayUtil. fetchUrl makes a blocking download of the detail JSON, which
 * must run off the main thread. parseDetail fills an AppDetail, the related-app list and the
 * screenshot list, then sets dataReady and posts message 12; onCreate posts the same message after
 * setting viewsReady, and bindDetail copies the parsed data into the views. initState picks the
 * button label from the local download table, the package's launch intent and the application's
 * appList, and onClick turns that label and the progress bar's visibility into install, launch,
 * download or cancel, while download progress arrives through DownloadListener and is posted to
 * the handler.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.database.WebCacheDatabase;
import teldenex.appstore.download.DownloadListener;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.model.AppDetail;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.model.ExtendedChannelInfo;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.DetailAboutItem;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.ImageViewRelativeLayout;
import teldenex.appstore.view.LoadRelativeLayout;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.MarqueeTextView;
import teldenex.appstore.view.MyVGallery;
import teldenex.appstore.view.StarLinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends Activity implements OnClickListener,
		OnFocusChangeListener,DownloadListener {
	/**
	 * Both adapters are built over this activity in initState; bindDetail calls
	 * notifyDataSetChanged on them once captures and relatedApps have been filled.
	 */
	ScreenshotAdapter screenshotAdapter;
	private MyVGallery detailGallery;
	private ScrollView aboutScroll;
	private MyVGallery aboutGallery;

	private FocusImageView focusImage;
	ScrollView introScroll;

	/**
	 * Static, so every instance shares them: onFocusChange sets focusType to 1 for a screenshot
	 * and 2 for a related-app item, and sets focusIndex to the focused view's Integer tag.
	 */
	public static int focusType = 0;
	public static int focusIndex = 0;
	public Context context;

	DetailAboutAdapter relatedAdapter;
	/**
	 * Starts with name set to the intent's url extra and sourceId to the pkg extra; initState may
	 * overwrite fields from a matching download row, and parseDetail replaces name with apk_url,
	 * which onClick then checks for being non-empty.
	 */
	ChannelInfo appInfo;
	DownloadManager downloadManager;
	ImageLoader imageLoader;
	TeldenexAppDatabase appDatabase;
	private WebCacheDatabase userDataStore;

	private ScrollView detailScroll;

	AppDetail detail;

	/**
	 * Holds ChannelInfo entries, filled by parseDetail only when the JSON has an empty qrcode_img;
	 * if it stays empty, bindDetail shows the QR block instead of the related-app gallery.
	 */
	List relatedApps = new ArrayList();
	/**
	 * Screenshot URLs split from the comma-separated captures string; when video_bf is set, the
	 * literal string "null" is inserted at index 0 ahead of them.
	 */
	List captures = new ArrayList();

	public LoadRelativeLayout leftLayout;
	public ImageView iconView;
	public MarqueeTextView nameText;
	public LoadTextView sizeText;
	public LoadTextView versionText;
	public ImageView gameTypeIcon;
	public ImageView aqIcon;
	public ImageView gfIcon;
	public LoadTextView gfText;
	public LoadTextView aqText;

	public LoadRelativeLayout midLayout;
	public LoadRelativeLayout infoLayout;
	private StarLinearLayout starLayout;
	LoadRelativeLayout downLayout;
	LoadTextView downTitle;
	ProgressBar progressBar;
	LoadTextView cancelText;
	LoadTextView percentageText;

	public LoadTextView introText;

	public LoadRelativeLayout rightLayout;
	public LoadTextView aboutText;
	private LoadRelativeLayout qrLayout;
	private ImageViewRelativeLayout qrImage;

	/**
	 * The detail-page address as received, kept here because parseDetail later replaces
	 * appInfo.name with the APK link.
	 */
	String url;

	/**
	 * installed means a launch intent exists for the package; hasUpdate means the package is in
	 * appList or a download is in progress; inDatabase means a download-table row matched the
	 * package.
	 */
	boolean installed = false;
	boolean hasUpdate = false;
	boolean inDatabase = false;
	boolean started = false;

	/**
	 * Handler message codes: msgBase is 10 and the rest run from 11 to 14. onDownloadUpdate posts
	 * msgBase with the percentage in arg1, and the literal 12 sent after setup and after parsing
	 * equals msgDone.
	 */
	private final int msgBase = 0x000a;
	private final int msgProgress = msgBase + 1;
	private final int msgDone = msgBase + 2;
	private final int msgFail = msgBase + 3;
	private final int msgCancel = msgBase + 4;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_detail);
		started = true;

		// The activity is added as a download listener before the loader thread starts; onDestroy
		// releases it with downloadManager.release(this).
		appDatabase = TeldenexAppDatabase.getInstance(this);

		downloadManager = DownloadManager.getInstance();
		downloadManager.addListener(this);

		imageLoader = ImageLoader.getInstance();
		userDataStore = WebCacheDatabase.getInstance(this);

		context = this;

		appInfo = new ChannelInfo();
		Intent intent = getIntent();
		// The url extra goes into appInfo.name and the pkg extra into sourceId; initState matches
		// download-table rows on this package name.
		appInfo.name = intent.getStringExtra("url");
		appInfo.sourceId = intent.getStringExtra("pkg");
		url = appInfo.name;

		// The loader thread starts before any view is looked up, so its result can arrive before
		// or after viewsReady is set. Both paths post message 12 after setting their own flag, so
		// either order reaches the handler.
		Thread thread = new Thread(new DetailLoadRunnable(this));
		thread.start();

		// 初始化background
		RelativeLayout backgroundRe = (RelativeLayout) findViewById(R.id.activity_detail_bg);
		backgroundRe.setBackgroundResource(R.drawable.bg);

		leftLayout = (LoadRelativeLayout) findViewById(R.id.detail_left_type_re);
		LayoutParams lp1 = (LayoutParams) leftLayout.getLayoutParams();
		// Sizes are design-unit values scaled by DisplayUtil.scaleWidth/scaleHeight so the layout
		// follows the screen size; each view's existing LayoutParams is edited and then
		// reassigned.
		lp1.width = (int) DisplayUtil.scaleWidth(450);
		lp1.height = (int) DisplayUtil.scaleHeight(750);
		leftLayout.setLayoutParams(lp1);

		// 初始化图标
		iconView = (ImageView) findViewById(R.id.icon);
		LayoutParams lp2 = (LayoutParams) iconView.getLayoutParams();
		lp2.width = (int) DisplayUtil.scaleWidth(181);
		lp2.height = (int) DisplayUtil.scaleHeight(181);
		lp2.leftMargin = (int) DisplayUtil.scaleWidth(36);
		iconView.setLayoutParams(lp2);

		// 初始化名称
		nameText = (MarqueeTextView) findViewById(R.id.name);
		LayoutParams lp3 = (LayoutParams) nameText.getLayoutParams();
		lp3.width = (int) DisplayUtil.scaleWidth(180);
		nameText.setLayoutParams(lp3);
		DisplayUtil.setScaledTextSize(nameText, 28);
		nameText.setSelected(true);

		// 初始化大小
		sizeText = (LoadTextView) findViewById(R.id.app_size);
		LayoutParams lp4 = (LayoutParams) sizeText.getLayoutParams();
		lp4.topMargin = (int) DisplayUtil.scaleHeight(10);
		sizeText.setLayoutParams(lp4);
		DisplayUtil.setScaledTextSize(sizeText, 20);

		// 初始化版本号
		versionText = (LoadTextView) findViewById(R.id.app_version);
		LayoutParams lp5 = (LayoutParams) versionText.getLayoutParams();
		lp5.topMargin = (int) DisplayUtil.scaleHeight(10);
		versionText.setLayoutParams(lp5);
		DisplayUtil.setScaledTextSize(versionText, 20);

		// 初始化图标以及文字框
		infoLayout = (LoadRelativeLayout) findViewById(R.id.lay_three);
		LayoutParams lp6 = (LayoutParams) infoLayout.getLayoutParams();
		lp6.width = (int) DisplayUtil.scaleWidth(372);
		infoLayout.setLayoutParams(lp6);

		// 初始化about
		aboutText = (LoadTextView) findViewById(R.id.about_text);

		// 初始化游戏手柄图标
		gameTypeIcon = (ImageView) findViewById(R.id.game_type);
		LayoutParams lp7 = (LayoutParams) gameTypeIcon.getLayoutParams();
		lp7.width = (int) DisplayUtil.scaleWidth(44);
		lp7.height = (int) DisplayUtil.scaleHeight(44);
		lp7.leftMargin = (int) DisplayUtil.scaleWidth(60);
		gameTypeIcon.setLayoutParams(lp7);

		// 初始化广分
		gfText = (LoadTextView) findViewById(R.id.gf_text);
		DisplayUtil.setScaledTextSize(gfText, 18);

		// 初始化安全
		aqText = (LoadTextView) findViewById(R.id.aq_text);
		DisplayUtil.setScaledTextSize(aqText, 18);

		downLayout = (LoadRelativeLayout) findViewById(R.id.dialog_detail_down_re);
		downTitle = (LoadTextView) findViewById(R.id.dialog_detail_download_title);
		LayoutParams lp8 = (LayoutParams) downLayout.getLayoutParams();
		lp8.width = (int) DisplayUtil.scaleWidth(428);
		lp8.height = (int) DisplayUtil.scaleHeight(118);
		downLayout.setLayoutParams(lp8);

		progressBar = (ProgressBar) findViewById(R.id.dialog_detail_progressbar);
		LayoutParams lp9 = (LayoutParams) progressBar.getLayoutParams();
		lp9.width = (int) DisplayUtil.scaleWidth(360);
		lp9.height = (int) DisplayUtil.scaleHeight(30);
		lp9.leftMargin = (int) DisplayUtil.scaleWidth(33);
		lp9.rightMargin = (int) DisplayUtil.scaleWidth(30);
		lp9.topMargin = (int) DisplayUtil.scaleHeight(35);
		progressBar.setLayoutParams(lp9);

		cancelText = (LoadTextView) findViewById(R.id.dialog_detail_cancel_text);
		LayoutParams lp10 = (LayoutParams) cancelText.getLayoutParams();
		lp10.topMargin = (int) DisplayUtil.scaleHeight(1);
		cancelText.setLayoutParams(lp10);
		DisplayUtil.setScaledTextSize(cancelText, 15);

		percentageText = (LoadTextView) findViewById(R.id.dialog_detail_percentage);
		LayoutParams lp11 = (LayoutParams) percentageText.getLayoutParams();
		lp11.topMargin = (int) DisplayUtil.scaleHeight(1);
		percentageText.setLayoutParams(lp11);
		DisplayUtil.setScaledTextSize(percentageText, 15);

		introScroll = (ScrollView) findViewById(R.id.jianjie_scroll);
		introText = (LoadTextView) findViewById(R.id.jianjie_text);
		// introText is the child of a ScrollView, which is a FrameLayout, so its params are
		// FrameLayout.LayoutParams rather than RelativeLayout ones.
		FrameLayout.LayoutParams lp12 = (FrameLayout.LayoutParams) introText
				.getLayoutParams();
		lp12.width = (int) DisplayUtil.scaleWidth(372);
		introText.setLayoutParams(lp12);
		DisplayUtil.setScaledTextSize(introText, 18);

		gfIcon = (ImageView) findViewById(R.id.gf_icon);
		aqIcon = (ImageView) findViewById(R.id.aq_icon);

		rightLayout = (LoadRelativeLayout) findViewById(R.id.detail_right_type_re);
		LayoutParams lp13 = (LayoutParams) rightLayout.getLayoutParams();
		lp13.width = (int) DisplayUtil.scaleWidth(480);
		lp13.height = (int) DisplayUtil.scaleHeight(750);
		lp13.leftMargin = (int) DisplayUtil.scaleWidth(12);
		rightLayout.setLayoutParams(lp13);

		aboutScroll = (ScrollView) findViewById(R.id.app_about_img_listview);
		aboutGallery = (MyVGallery) findViewById(R.id.detail_about_mygallery);
		LayoutParams lp14 = (LayoutParams) aboutScroll.getLayoutParams();
		lp14.width = (int) DisplayUtil.scaleWidth(440);
		lp14.topMargin = (int) DisplayUtil.scaleHeight(110);
		lp14.bottomMargin = (int) DisplayUtil.scaleHeight(20);
		aboutScroll.setLayoutParams(lp14);

		qrLayout = (LoadRelativeLayout) findViewById(R.id.lay_2code);
		qrImage = (ImageViewRelativeLayout) findViewById(R.id.image2code);

		midLayout = (LoadRelativeLayout) findViewById(R.id.mid_re);
		detailGallery = (MyVGallery) findViewById(R.id.detail_detail_mygallery);
		detailScroll = (ScrollView) findViewById(R.id.app_detail_img_listview);
		LayoutParams lp15 = (LayoutParams) midLayout.getLayoutParams();
		lp15.width = (int) DisplayUtil.scaleWidth(800);
		lp15.height = (int) DisplayUtil.scaleHeight(750);
		lp15.leftMargin = (int) DisplayUtil.scaleWidth(12);
		lp15.bottomMargin = (int) DisplayUtil.scaleHeight(134);
		midLayout.setLayoutParams(lp15);

		LayoutParams lp18 = (LayoutParams) detailScroll.getLayoutParams();
		lp18.topMargin = (int) DisplayUtil.scaleHeight(20);
		lp18.bottomMargin = (int) DisplayUtil.scaleHeight(20);
		detailScroll.setLayoutParams(lp18);

		focusImage = (FocusImageView) findViewById(R.id.user_item_hover);

		starLayout = (StarLinearLayout) findViewById(R.id.starLinear);
		LayoutParams lp16 = (LayoutParams) starLayout.getLayoutParams();
		lp16.leftMargin = (int) DisplayUtil.scaleWidth(36);
		starLayout.setLayoutParams(lp16);

		// viewsReady is set only after every view has been found and sized; parseDetail posts the
		// same message 12 after it sets dataReady.
		viewsReady = true;
		handler.sendEmptyMessage(12);
		// initState uses downTitle, progressBar and the galleries found above, so it has to run
		// last.
		initState();
	}

	

	private void initState() {
		screenshotAdapter = new ScreenshotAdapter(this);
		detailGallery.setAdapter(screenshotAdapter);
		relatedAdapter = new DetailAboutAdapter(this);
		aboutGallery.setAdapter(relatedAdapter);

		// Builds the right-arrow focus chain: download title, then screenshot gallery, then
		// related-app gallery.
		downTitle.setNextFocusRightId(detailGallery.getId());
		detailGallery.setNextFocusRightId(aboutGallery.getId());

		downLayout.setOnFocusChangeListener(this);
		downLayout.setOnClickListener(this);
		downLayout.setOnKeyListener(new DetailScrollKeyListener(this));

		// 初始化
		Cursor temp = appDatabase.queryAll();
		temp.moveToFirst();
		while (!temp.isAfterLast()) {
			try {
				if (temp.getString(2).equals(appInfo.sourceId)) {
					appInfo.id = temp.getString(1);
					appInfo.sourceId = temp.getString(2);
					appInfo.position = temp.getInt(9);
					appInfo.status = temp.getInt(10);
					appInfo.urlCount = temp.getString(11);
					appInfo.thumbnail = temp.getString(6);
					inDatabase = true;
					break;
				}
			} catch (Exception e) {
			}
			temp.moveToNext();
		}
		temp.close();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		// Listens for PACKAGE_ADDED broadcasts with the package scheme; onDestroy unregisters the
		// same receiver, so this registration must happen exactly once per instance.
		context.registerReceiver(packageReceiver, filter);

		Intent intent = null;
		// A null launch intent, or any exception while looking it up, leaves installed false.
		try {
			intent = context.getPackageManager().getLaunchIntentForPackage(
					appInfo.sourceId);
		} catch (Exception e) {
		}

		if (intent != null) {
			installed = true;
		}

		// Labels are chosen in order. A row at position 4 or status 100 whose file at urlCount
		// exists shows install (安装). Position 1 or 2 shows the progress bar at the stored
		// percentage. Otherwise an installed app shows update (更新) if it is in appList, else open
		// (打开). Example: position 2 with status 37 hides the title and shows 37%. If there is no
		// row and the app is not installed, the layout's default text stays.
		if (inDatabase) {
			if ((appInfo.position == 4 || appInfo.status == 100)
					&& new File(appInfo.urlCount).exists()) {// 安装
				downTitle.setText("安装");
			} else if (appInfo.position == 2 || appInfo.position == 1) {
				downTitle.setVisibility(LoadTextView.GONE);
				progressBar.setVisibility(LoadTextView.VISIBLE);
				cancelText.setVisibility(LoadTextView.VISIBLE);
				percentageText.setVisibility(LoadTextView.VISIBLE);
				progressBar.setProgress(appInfo.status);
				percentageText.setText(appInfo.status + "%");
				// Set even without a real update, so that for an installed app onClick takes the
				// toggle branch and a click cancels the running download.
				hasUpdate = true;
				downLayout
						.setBackgroundDrawable(new BitmapDrawable(context
								.getResources(), CommonUtils.decodeRawBitmap(
								context, R.drawable.downing_newdetail)));
			} else if (installed) {// 打开
				// A matching package in the application's appList sets hasUpdate; a null appList
				// leaves it false, and the label reads open.
				if (TeldenexStoreApplication.appList != null) {
					for (int i = 0; i < TeldenexStoreApplication.appList.size(); i++) {
						if (((ExtendedChannelInfo) TeldenexStoreApplication.appList.get(i)).sourceId
								.equals(appInfo.sourceId)) {
							hasUpdate = true;
							break;
						}
					}
				}

				if (hasUpdate) {
					downTitle.setText("更新");
				} else {
					downTitle.setText("打开");
				}
			}
		} else if (installed) {// 打开
			if (TeldenexStoreApplication.appList != null) {
				for (int i = 0; i < TeldenexStoreApplication.appList.size(); i++) {
					if (((ExtendedChannelInfo) TeldenexStoreApplication.appList.get(i)).sourceId
							.equals(appInfo.sourceId)) {
						hasUpdate = true;
						break;
					}
				}
			}

			if (hasUpdate) {
				downTitle.setText("更新");
			} else {
				downTitle.setText("打开");
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only a gain of focus moves the overlay; loss of focus is ignored, and a null view or a
		// missing overlay does nothing.
		if (hasFocus && v != null && focusImage != null) {
			// The overlay is placed directly when showIfHidden returns true; otherwise the else
			// branch below animates it from its stored position.
			boolean vis = AppUtils.showIfHidden(focusImage);
			ViewGroup.LayoutParams lp = focusImage.getLayoutParams();
			int fromW = lp.width;
			int fromH = lp.height;
			float toX = 0;
			float toY = 0;
			// For the download button, every related-item title is deselected, and the overlay
			// takes the button's 428×118 design size, positioned by fixed scaled offsets added to
			// the button's X and Y.
			if (v == downLayout) {
				for (int i = 0; i < aboutGallery.getChildCount(); i++) {
					DetailAboutItem view = (DetailAboutItem) aboutGallery
							.getChildAt(i);
					view.setTitleSelected(false);
				}
				toX = v.getX()
						+ (int) DisplayUtil.scaleWidth(126);
				toY = v.getY()
						+ (int) DisplayUtil.scaleHeight(196);
				lp.width = (int) DisplayUtil.scaleWidth(428);
				lp.height = (int) DisplayUtil.scaleHeight(118);
				focusImage.setImageDrawable(new BitmapDrawable(CommonUtils
						.decodeRawBitmap(context, R.drawable.detail_down_bg)));
			} else if (v instanceof ImageViewRelativeLayout) {
				// For a screenshot, the overlay copies the view's size, and detailScroll's scroll
				// offset is subtracted so the overlay stays over the item inside a scrolled list.
				focusType = 1;
				focusIndex = (Integer) v.getTag();
				lp.width = v.getWidth();
				lp.height = v.getHeight();
				toX = v.getX()
						+ (int) DisplayUtil.scaleWidth(588);
				toY = v.getY()
						+ (int) DisplayUtil.scaleHeight(216)
						- detailScroll.getScrollY();
				focusImage.setImageDrawable(new BitmapDrawable(CommonUtils
						.decodeRawBitmap(context, R.drawable.detail_detailb_bg)));
			} else if (v instanceof DetailAboutItem) {
				// For a related item, the middle panel's X and aboutScroll's scroll offset both go
				// into the target position. The Integer tag is used as the child index, so every
				// other child is deselected and only this one keeps its title selected.
				focusType = 2;
				lp.width = v.getWidth();
				lp.height = v.getHeight();
				focusIndex = (Integer) v.getTag();
				toX = v.getX()
						+ (int) DisplayUtil.scaleWidth(832) + midLayout.getX();
				toY = v.getY()
						+ (int) DisplayUtil.scaleHeight(306) - aboutScroll.getScrollY();
				DetailAboutItem item =(DetailAboutItem) v;
				item.setTitleSelected(true);
				int index = (Integer)v.getTag();
				for (int i = 0; i < aboutGallery.getChildCount(); i++) {
					if(i != index){
						 item =(DetailAboutItem) aboutGallery
							.getChildAt(i);
						item.setTitleSelected(false);
					}					
				}
				focusImage.setImageDrawable(new BitmapDrawable(CommonUtils
						.decodeRawBitmap(context, R.drawable.detail_about_bg)));

			}
			focusImage.setLayoutParams(lp);
			// The non-animated path jumps straight to the target; the animated path resets X/Y to
			// 0 and animates from the stored current position and old size to the new ones.
			if (vis) {
				focusImage.setX(toX);
				focusImage.setY(toY);
			} else {
				focusImage.setX(0);
				focusImage.setY(0);
				AppUtils.animateView(focusImage.getCurrentX(),
						focusImage.getCurrentY(), toX, toY, fromW, fromH,
						lp.width, lp.height, focusImage);
			}
			// The target is stored as the overlay's current position, so the next focus change
			// animates from here.
			focusImage.setCurrentX(toX);
			focusImage.setCurrentY(toY);
			focusImage.setFocusView(v);
		}

	}

	/**
	 * Makes a blocking GET and joins the response lines with no separators before passing them to
	 * parseDetail. A null or empty url returns without parsing, so dataReady stays false. On an
	 * exception the error is printed and whatever was read so far, possibly "", is still parsed;
	 * an empty result makes parseDetail return early.
	 */
	public final void fetchUrl(final String url) {
		if (url == null || url.equals("")) {
			return;
		}
		BufferedReader in = null;
		String result = "";

		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 建立实际的连接
			connection.connect();

			// 定义 BufferedReader输入流来读取URL的响应
			// 初始化 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (in != null) {
					in.close();
				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		parseDetail(result);
	}

	/**
	 * An empty or null body returns before dataReady is set, so message 12 is not sent from here
	 * in that case.
	 */
	private void parseDetail(String detailJson) {
		if (detailJson == null || detailJson.equals("")) {
			return;
		}
		try {
			JSONObject jobj = new JSONObject(detailJson);

			// qrcode_img decides the right-hand panel: an empty value makes this method read
			// related_apps, and a non-empty value skips it so bindDetail shows the QR image.
			String qr_url = CommonUtils.getJsonString("qrcode_img", jobj)
					.toString();
			if (qr_url.equals("")) {
				// getJSONArray throws JSONException when related_apps is missing, which jumps to
				// the catch before detail is created; detail then stays null, and bindDetail only
				// changes visibility.
				JSONArray relatedApps_arrs = jobj.getJSONArray("related_apps");

				for (int i = 0; i < relatedApps_arrs.length(); i++) {
					ChannelInfo channelInfo = new ChannelInfo();
					// ChannelInfo fields carry other data here: sortOrder holds the score, id the
					// name, name the url, userName the size, remark the download count, category
					// the numeric id and thumbnail the icon.
					channelInfo.sortOrder = CommonUtils.getJsonInt("score",
							(JSONObject) relatedApps_arrs.get(i));
					channelInfo.id = CommonUtils.getJsonString("name",
							(JSONObject) relatedApps_arrs.get(i));
					channelInfo.sourceId = CommonUtils.getJsonString("package",
							(JSONObject) relatedApps_arrs.get(i));
					channelInfo.name = CommonUtils.getJsonString("url",
							(JSONObject) relatedApps_arrs.get(i));
					channelInfo.userName = CommonUtils.getJsonString("size",
							(JSONObject) relatedApps_arrs.get(i));
					channelInfo.remark = CommonUtils.getJsonString("down_num",
							(JSONObject) relatedApps_arrs.get(i));
					channelInfo.category = CommonUtils.getJsonInt("id",
							(JSONObject) relatedApps_arrs.get(i));
					channelInfo.thumbnail = CommonUtils.getJsonString("icon",
							(JSONObject) relatedApps_arrs.get(i));
					relatedApps.add(channelInfo);
				}
			}


			String captures_arrs = CommonUtils.getJsonString("captures", jobj);
			if (captures_arrs != null && !captures_arrs.equals("")) {
				// Example: "a.jpg,b.jpg" gives two entries, and two adjacent commas give an empty
				// entry between them.
				String[] captures_arr = captures_arrs.split(",");
				captures.addAll(Arrays.asList(captures_arr));
			}

			// Each value is written into detail and into a field of appInfo, so later download and
			// install calls see the apk URL in name and the app name in id, while sourceId keeps
			// the intent's package.
			detail = new AppDetail();
			detail.apkMd5 = CommonUtils.getJsonString("apk_md5", jobj);
			detail.style = CommonUtils.getJsonString("style", jobj);
			appInfo.language = detail.style;
			detail.apkUrl = CommonUtils.getJsonString("apk_url", jobj);
			appInfo.name = detail.apkUrl;
			detail.appName = CommonUtils.getJsonString("name", jobj);
			appInfo.id = detail.appName;
			detail.packageName = CommonUtils.getJsonString("package", jobj);
			appInfo.urls = qr_url;
			detail.qrUrl = qr_url;
			detail.isDead = CommonUtils.getJsonInt("is_dead", jobj);
			appInfo.priority = detail.isDead;
			detail.updateLog = CommonUtils.getJsonString("update_log", jobj);
			detail.videoImg = CommonUtils.getJsonString("video_img", jobj);
			appInfo.sourceUrl = detail.videoImg;
			detail.versionCode = CommonUtils.getJsonString("versioncode", jobj);
			appInfo.icon = detail.versionCode;
			detail.score = CommonUtils.getJsonInt("score", jobj);
			appInfo.sortOrder = detail.score;
			detail.versionName = CommonUtils.getJsonString("versionname", jobj);
			appInfo.description = detail.versionName;
			detail.owner = CommonUtils.getJsonString("owner", jobj);
			detail.desc = CommonUtils.getJsonString("desc", jobj);
			appInfo.epg = detail.desc;
			detail.size = CommonUtils.getJsonString("size", jobj);
			appInfo.userName = detail.size;
			detail.id = CommonUtils.getJsonInt("id", jobj);
			appInfo.category = detail.id;
			detail.downCount = CommonUtils.getJsonString("down_num", jobj);
			// getString throws when video_bf is missing, so the fields after this line stay unset
			// while detail already exists. A non-empty value inserts a "null" entry at the front
			// of captures, which shifts every screenshot index by one.
			if (!jobj.getString("video_bf").equals("")) {
				detail.videoUrl = jobj.getString("video_bf");
				captures.add(0, "null");
			}
			detail.icon = CommonUtils.getJsonString("icon", jobj);
			appInfo.thumbnail = detail.icon;

			JSONArray attests = jobj.getJSONArray("attest");

			// An attest entry "1" sets attest1 and selected, and "2" sets attest2 and locked;
			// bindDetail shows the aq views for attest1 and the gf views for attest2. Other values
			// are ignored.
			for (int i = 0; i < attests.length(); i++) {
				if (attests.getString(i).equals("1")) {
					detail.attest1 = true;
					appInfo.selected = true;
				} else if (attests.getString(i).equals("2")) {
					detail.attest2 = true;
					appInfo.locked = true;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Also reached after a JSONException, so the handler is told parsing finished even when
		// detail is null or only partly filled.
		dataReady = true;
		handler.sendEmptyMessage(12);
	}

	/**
	 * Built with this activity when the field is initialised; it is registered in initState and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver packageReceiver = new PackageReceiver(this);

	/**
	 * Shows the download button, info block and about title whatever the parse result; the rest is
	 * filled only when detail is non-null. It touches views, so it has to run on the main thread.
	 */
	public final void bindDetail() {
		downLayout.setVisibility(LoadRelativeLayout.VISIBLE);
		infoLayout.setVisibility(LoadRelativeLayout.VISIBLE);
		aboutText.setVisibility(LoadRelativeLayout.VISIBLE);
		if (detail != null) {
			// Uses the icon view's current width and height, which are 0 if the view has not been
			// laid out yet.
			imageLoader.loadRemote(detail.icon, iconView, iconView.getWidth(),
					iconView.getHeight());
			nameText.setText(detail.appName);
			sizeText.setText(detail.size);
			versionText.setText("版本:" + detail.versionName);
			starLayout.setRating(detail.score);
			// The first match wins, in the order 1, 4, 2, 3, 5. Example: style "24" contains no 1
			// but does contain 4, so the handle icon is shown. A style with none of these digits
			// keeps the default background.
			if (detail.style.indexOf("1") >= 0) {
				gameTypeIcon.setBackgroundResource(R.drawable.remote_icon); // 设置遥控器
			} else if (detail.style.indexOf("4") >= 0) {
				gameTypeIcon.setBackgroundResource(R.drawable.handle_icon); // 设置手柄
			} else if (detail.style.indexOf("2") >= 0) {
				gameTypeIcon.setBackgroundResource(R.drawable.mouse_icon); // 设置鼠标
			} else if (detail.style.indexOf("3") >= 0) {
				gameTypeIcon.setBackgroundResource(R.drawable.tigan_icon); // 设置体感
			} else if (detail.style.indexOf("5") >= 0) {
				gameTypeIcon.setBackgroundResource(R.drawable.shouji_icon); // 设置手机
			}

			if (detail.attest1) {
				aqIcon.setVisibility(View.VISIBLE);
				aqText.setVisibility(LoadTextView.VISIBLE);
			}

			if (detail.attest2) {
				gfIcon.setVisibility(View.VISIBLE);
				gfText.setVisibility(LoadTextView.VISIBLE);
			}

			String desc = CommonUtils.toHalfWidth(detail.desc);
			introText.setText(desc);

			screenshotAdapter.notifyDataSetChanged();

			// A non-empty relatedApps shows the related-app gallery and hides the QR block; an
			// empty list hides the gallery and loads the QR image at a scaled 140 in both width
			// and height.
			if (relatedApps.size() != 0) {
				aboutText.setText("相关应用");
				relatedAdapter.notifyDataSetChanged();
				qrLayout.setVisibility(LoadRelativeLayout.GONE);
			} else {
				aboutText.setText("相关活动");
				aboutScroll.setVisibility(LoadRelativeLayout.GONE);
				qrLayout.setVisibility(LoadRelativeLayout.VISIBLE);
				imageLoader.load(detail.qrUrl, qrImage,
						(int) DisplayUtil.scaleWidth(140),
						(int) DisplayUtil.scaleWidth(140));
			}
		}
	}

	/**
	 * Only the download button is handled. An install label (安装) installs the file on record.
	 * Otherwise, for an app that is not installed or one with hasUpdate, a visible title starts a
	 * download at 0%, and a hidden title means a download is running, so the click restores the
	 * title and cancels by package name. An installed app without hasUpdate is launched.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_detail_down_re:
			if (installed) {
				if (hasUpdate) {
					// A null or empty name, as when apk_url came back empty, makes the click do
					// nothing.
					if (appInfo.name != null && !appInfo.name.equals("")) {
						if (downTitle.getText().equals("安装")) {
							DownloadManager
									.install(appInfo, context);
						} else if (downTitle.getVisibility() == View.VISIBLE) {
							downTitle.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
							cancelText.setVisibility(View.VISIBLE);
							percentageText
									.setVisibility(View.VISIBLE);
							downLayout.setBackgroundDrawable(new BitmapDrawable(
									context.getResources(),
									CommonUtils.decodeRawBitmap(context,
											R.drawable.downing_newdetail)));
							progressBar.setProgress(0);
							percentageText.setText("0%");
							downloadManager.download(appInfo);
						} else {
							downTitle.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							cancelText.setVisibility(View.GONE);
							percentageText.setVisibility(View.GONE);
							downLayout.setBackgroundDrawable(new BitmapDrawable(
									context.getResources(),
									CommonUtils.decodeRawBitmap(context,
											R.drawable.down_icon)));
							downloadManager.cancel(appInfo.sourceId);
						}
					}
				} else {
					if (downTitle.getText().equals("安装")) {
						DownloadManager.install(appInfo,
								context);
					} else {

						// The launch intent is looked up again at click time; if it is now null,
						// the click does nothing.
						Intent intent = null;
						intent = context.getPackageManager()
								.getLaunchIntentForPackage(
										appInfo.sourceId);
						if (intent != null) {
							context.startActivity(intent);
						}
					}
				}
			} else {
				if (appInfo.name != null && !appInfo.name.equals("")) {
					if (downTitle.getText().equals("安装")) {
						DownloadManager.install(appInfo,
								context);
					} else if (downTitle.getVisibility() == View.VISIBLE) {
						downTitle.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						cancelText.setVisibility(View.VISIBLE);
						percentageText.setVisibility(View.VISIBLE);
						downLayout
								.setBackgroundDrawable(new BitmapDrawable(
										context.getResources(),
										CommonUtils.decodeRawBitmap(
												context,
												R.drawable.downing_newdetail)));
						progressBar.setProgress(0);
						percentageText.setText("0%");
						downloadManager.download(appInfo);
					} else {
						downTitle.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						cancelText.setVisibility(View.GONE);
						percentageText.setVisibility(View.GONE);
						downLayout
								.setBackgroundDrawable(new BitmapDrawable(
										context.getResources(),
										CommonUtils.decodeRawBitmap(
												context,
												R.drawable.down_icon)));
						downloadManager.cancel(appInfo.sourceId);
					}
				}
			}
			break;
		}
	}

	/**
	 * Updates for any other package are dropped. For this page's package, the percentage is posted
	 * to the handler as msgBase with arg1, because this callback may come from a non-UI thread.
	 * Any exception, such as a null sourceId, is swallowed.
	 */
	@Override
	public final void onDownloadUpdate(ChannelInfo appInfo) {
		try {
			// The parameter shadows the field, so this.appInfo is the page's own app and appInfo
			// is the one reported.
			if (appInfo.sourceId.equals(this.appInfo.sourceId)) {
				Message msg = handler.obtainMessage();
				msg.what = msgBase;
				msg.arg1 = appInfo.status;
				handler.sendMessage(msg);

			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// Undoes both registrations made at startup: the download listener added in onCreate and
		// the package receiver registered in initState.
		downloadManager.release(this);
		context.unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Starts a new DetailFocusDelayRunnable thread on every resume, then reports the resume to
		// the analytics agent.
		Thread thread = new Thread(new DetailFocusDelayRunnable(this));
		thread.start();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Matches the MobclickAgent.onResume call in onResume, so each resume reported there is
		// paired with a pause.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/** The download reached 100%: the app now has a finished download on record. */
	final void onDownloadComplete() {
		inDatabase = true;
	}

	/** Reads the app's download state back from the download table. */
	final void refreshDownloadState() {
		// getState returns the stored position for the package, the value initState's label rules
		// test against 1, 2 and 4.
		appInfo.position = appDatabase.getState(appInfo.sourceId);
	}

	final void onAppInstalled() {
		// Clearing hasUpdate sends the next click to the install-or-launch branch instead of the
		// download toggle.
		installed = true;
		hasUpdate = false;
	}

	/** The download button's picture for its state: downloading, or not. */
	final void updateDownloadIcon() {
		// The picture follows progressBar's visibility, so this has to be called after any change
		// to that visibility.
		downLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), CommonUtils.decodeRawBitmap(context,
				progressBar.getVisibility() == View.VISIBLE ? R.drawable.downing_newdetail : R.drawable.down_icon)));
	}

	/**
	 * viewsReady is set at the end of onCreate and dataReady at the end of parseDetail, each
	 * followed by message 12, so the handler can tell which of the two has finished.
	 */
	boolean viewsReady = false;
	boolean dataReady = false;

	ArrayList extraList = new ArrayList();

	// 实现一个消息处理
	public Handler handler = new DetailMessageHandler(this);

}
