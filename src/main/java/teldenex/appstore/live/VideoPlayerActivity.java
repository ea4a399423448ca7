/*
 * Runs the live-TV playback screen: it loads channel lists and recommended-programme lists, groups
 * the channels into menus, picks the channel to start on and hands everything to the on-screen
 * controller. onCreate builds the views, registers broadcast receivers, binds the player service
 * and ends in checkNetworkAndLoad. When the network is up, that method works out a device id and
 * starts a background task. loadChannelData and initChannels fill the shared fields (loadedData,
 * channelsByMenu, menuIds, currentChannel, currentUrl, sourceCount), and playback then moves
 * through numbered messages on messageHandler. The key, touch and fling handlers send each input
 * either to the channel panel, to the on-demand controller or to switching channels and sources.
 */
package teldenex.appstore.live;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;
import com.letv.pp.service.LeService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.cache.ImageCacheConfig;
import teldenex.appstore.cache.ImageLoader;
import teldenex.appstore.database.AliLiveDatabase;
import teldenex.appstore.loader.LocalChannelLoader;
import teldenex.appstore.loader.LocalTvListLoader;
import teldenex.appstore.loader.MacAddressReader;
import teldenex.appstore.loader.RemoteTvListLoader;
import teldenex.appstore.model.AdItem;
import teldenex.appstore.model.ChannelBundle;
import teldenex.appstore.model.ChannelInfo2;
import teldenex.appstore.model.VideoInfo;
import teldenex.appstore.service.VideoPlayerService;
import teldenex.appstore.task.LiveListUpdateThread;
import teldenex.appstore.task.RecListUpdateThread;
import teldenex.appstore.util.ApkDownloader;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.Md5Util;
import teldenex.appstore.util.NetworkChecker;
import teldenex.appstore.util.ProxyBufferPaths;
import teldenex.appstore.wedgit.AutoScrollTextView;
import teldenex.appstore.wedgit.DianboMediaControllerTV;
import teldenex.appstore.wedgit.ExitConfirmDialog;
import teldenex.appstore.wedgit.FileDialog;
import teldenex.appstore.wedgit.LiveDialogBuilder;
import teldenex.appstore.wedgit.MediaControllerTV;
import teldenex.appstore.wedgit.VideoViewTV;

public class VideoPlayerActivity extends Activity implements OnGestureListener{
	/**
	 * Public and static, so other code can read it without a reference to the activity; nothing in
	 * this class assigns it.
	 */
	public static boolean isPlayerActive = false;
	ArrayList<ChannelInfo2> userChannels;
	String channelListInfo;
	String[] urlArray;
	String userName;
	/**
	 * Position in recItems of the recommended item now playing; initChannels sets it together with
	 * currentAdItem and adOffset.
	 */
	int recItemIndex;
	RelativeLayout loadLayout;
	ImageView loadBackground;
	ImageView loadCircle;
	Bitmap loadBitmap;
	private ExitConfirmDialog menuDialog;
	File[] adFiles;
	View adToast;
	ImageView qrImage;
	boolean adToastShown;
	AutoScrollTextView tipTextView;
	String[] tipTitles;
	/**
	 * Parsed in onCreate from the "probability" preference, stored as "n/d"; the default "1/100"
	 * gives 1 and 100.
	 */
	int probabilityNumerator;
	int probabilityDenominator;
	/**
	 * Running totals of channel counts per menu, built by groupChannelsByMenu; entry k is the
	 * global channel index just past the end of the k-th counted menu.
	 */
	int[] groupEndIndexes;
	Long startTimestamp;
	Long endTimestamp;
	/**
	 * True when the menu id, channel position and name came from preferences; initChannels then
	 * checks that the stored name still matches the channel found at the stored position.
	 */
	boolean restoredFromPrefs;
	String filesDir;
	VideoPlayerService playerService;
	ImageView loadingView;
	VideoViewTV videoView;
	MediaControllerTV mediaController;
	DianboMediaControllerTV dianboController;
    
	private GestureDetector gestureDetector;
	Bundle intentExtras;
	Animation loadingRotation;
	AliLiveDatabase dataStore;
	ImageLoader playbackTracker;
	NetworkChecker networkChecker;
	private VideoPlayerPackageReceiver connectionReceiver;
	Dialog errorDialog = null;
	Dialog retryDialog = null;
	Dialog nextDialog = null;
	Dialog tipDialog = null;
	FileDialog fileDialog = null;
	
	SharedPreferences prefs = null;
	ChannelInfo2 currentChannel = null;
	ChannelBundle loadedData = null;
	ArrayList cachedChannels = null;
	ArrayList<String> sourceUrls = null;
	ArrayList<ChannelInfo2> allChannels = null;
	ArrayList<ChannelInfo2> recChannels = null;
	HashMap groupChannelMap = null;
	ArrayList<AdItem> recItems = null;
	HashMap<String, ArrayList<AdItem>> recGroupMap = null;
	SparseArray<ArrayList<ChannelInfo2>> channelsByMenu = null;
	ArrayList<Integer> menuIds = new ArrayList<Integer>();
	HashMap<Integer, String> menuTitles = new HashMap<Integer, String>();
	private String macAddress = null;
	/**
	 * Lower-case MAC address with the colons removed; checkNetworkAndLoad appends to it, and
	 * deviceId is derived from it.
	 */
	private String macKey = "";
	private String deviceId = "";
	String currentUrl = "";
	String currentChannelName = "";
	String lastUrl = "";
	int sourceCount = 0;
	/**
	 * Index into menuIds, while menuId holds the id value itself; initChannels turns the stored
	 * menuId into this index by a linear search.
	 */
	int menuIndex = 0;
	int menuId = 0;
	/**
	 * Position of the current channel inside the current menu's list; saved under the
	 * "secondMenuId" preference key.
	 */
	int secondMenuIndex = 0;
	/**
	 * Sources are numbered from 1 up to sourceCount; handleKeyAction wraps this value at both ends
	 * when it asks for the next or previous source.
	 */
	int currentSourceIndex = 1;
	int lastMenuIndex = -1;
	int lastChannelIndex = -1;
	int retryCount = 1;
	
	private int screenWidth = 0; 
	private int screenHeight = 0;
	int delayMillis = 500;
	int errorCount = 0;
	int interval = 1000;
	int numberInput = 0;
	private boolean firstLoad = true;
	
	private boolean needsCacheDir = false;
	boolean leftRightEnabled = true;
	boolean upDownEnabled = true;
	boolean smartSwitch = false;
	private boolean isRunning = true;
	boolean showOverlay = true;
	boolean isBuffering = false;
	boolean isDianboMode = false;
	boolean isActive = true;
	boolean canSwitch = true;
	boolean isPaused = false;
	boolean isInForeground = false;
	boolean isCreated = false;
	boolean isAlibaba = false;
	boolean isSwitching = false;
	boolean isPrepared = false;
	private boolean isSeeking = false;
	boolean destroyed = false;
	private PlayerState playerState = PlayerState.PLAYER_IDLE;
	boolean loadFinished = false;
	private VideoInfo videoInfo = null;
	
	ArrayList adBitmaps = new ArrayList(); 
	boolean dianboVisible = false;
	/**
	 * Seconds into the current recommended item at which playback should begin, taken from the
	 * point reached in the programme cycle.
	 */
	int adOffset = 0;
	/**
	 * Set by onKeyLongPress so that the key-up that follows a long press does not also open the
	 * channel panel.
	 */
	private boolean longPressHandled = false;
	AdItem currentAdItem = null;
	int tipIndex = 0;
	/**
	 * Passed to the media controller by initChannels, so the controller works on this same map.
	 */
	HashMap<String, String> playRecords = new HashMap<String, String>();
	int tipCount = 0;
	int retryTimes = 0;
	private final int invalidIndex;
	public ServiceConnection serviceConnection;
	Handler messageHandler;
	/** Set once the player service is bound; message 35 waits for it. */
	boolean isStarted;
	boolean adPlaying;
	boolean needsRefresh;
	boolean tracking;
	boolean liveInterfaceLoaded;
	boolean hasAd;
	int adCounter;
	int pendingIndex;
	int lastIndex;

	/**
	 * Builds the service connection and the handler here, before onCreate runs, because onCreate
	 * passes both to bindService, the video view and the tip view.
	 */
	public VideoPlayerActivity() {
		invalidIndex = -1;
		serviceConnection = new VideoServiceConnection(this);
		messageHandler = new VideoPlayerHandler(this);
	}

	static void clearTipDialog(VideoPlayerActivity activity) {
		activity.tipDialog = null;
	}

	static void disableOverlay(VideoPlayerActivity activity) {
		activity.showOverlay = false;
	}

	static void markLoadFinished(VideoPlayerActivity activity) {
		activity.loadFinished = true;
	}

	static void clearLoadBitmap(VideoPlayerActivity activity) {
		activity.loadBitmap = null;
	}

	static void resetAdToastShown(VideoPlayerActivity activity) {
		activity.adToastShown = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this);
		// 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which stops the screen from
		// sleeping during playback.
		getWindow().setFlags(128, 128);
		setContentView(R.layout.activity_videoplayer);
		screenWidth = DisplayUtil.getScreenWidth();
		screenHeight = DisplayUtil.getScreenHeight();
		dataStore = AliLiveDatabase.getInstance(this);
		// One receiver instance is registered twice, once per filter, so onDestroy unregisters it
		// with a single call.
		connectionReceiver = new VideoPlayerPackageReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.guozitv.server.getsingleurl");
		intentFilter.addAction("com.example.test.RECEIVER");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectionReceiver, intentFilter);
		// Package-added broadcasts carry a "package:" data URI, and a filter with a data scheme
		// matches only intents that have such data, so this action needs a filter of its own apart
		// from the data-less actions above.
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addDataScheme("package");
		registerReceiver(connectionReceiver, packageFilter);
		// When set, the proxy buffer directory is created if missing and then emptied, so each
		// session starts with no leftover buffered data.
		if (needsCacheDir) {
			new File(ProxyBufferPaths.getProxyBufferDir()).mkdirs();
			AppUtils.clearDirectory(ProxyBufferPaths.getProxyBufferDir());
		}
		filesDir = getFilesDir().toString();
		prefs = getSharedPreferences("alilive", 0);
		if (!LeService.a) {
			LeService.a();
		}
		isCreated = true;
		videoView = (VideoViewTV) super.findViewById(R.id.videoView);
		mediaController = (MediaControllerTV) super.findViewById(R.id.player_control);
		dianboController = (DianboMediaControllerTV) findViewById(R.id.dianbo_player_control);
		loadingView = (ImageView) super.findViewById(R.id.loading);
		// Pivot type 1 is RELATIVE_TO_SELF, so the loading circle turns about its own centre, one
		// full turn every 1200 ms, repeating.
		loadingRotation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
		loadingRotation.setInterpolator(new LinearInterpolator());
		loadingRotation.setRepeatCount(Integer.MAX_VALUE);
		loadingRotation.setFillAfter(true);
		loadingRotation.setDuration(1200L);
		loadLayout = (RelativeLayout) findViewById(R.id.load_relative);
		loadBackground = (ImageView) findViewById(R.id.load_bg);
		loadCircle = (ImageView) findViewById(R.id.load_circle);
		loadCircle.startAnimation(loadingRotation);
		DisplayUtil.setScaledTextSize((TextView) findViewById(R.id.load_title), 30.0F);
		// A downloaded loading background in files/qipotv takes precedence; the bundled drawable
		// is used when no such file exists, and it is also the fallback passed to the file
		// decoder.
		File loadBgFile = new File(filesDir + "/qipotv", "loadbg.png");
		if (loadBgFile.exists()) {
			loadBitmap = CommonUtils.decodeFileBitmap(this, loadBgFile, R.drawable.live_load_bg);
		} else {
			loadBitmap = CommonUtils.decodeRawBitmap(this, R.drawable.live_load_bg);
		}
		loadBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), loadBitmap));
		// The bundled ad image goes in first and is removed again when the ad directory holds
		// files; adBitmaps then stays empty and the ad images are decoded from adFiles each time
		// one is needed.
		adBitmaps.add(CommonUtils.decodeRawBitmap(this, R.drawable.ad1));
		File adDir = new File(filesDir + "/ad");
		if (adDir.exists()) {
			adFiles = adDir.listFiles();
			if (adFiles != null && adFiles.length != 0) {
				adBitmaps.clear();
			}
		}
		adToast = findViewById(R.id.ad_toast);
		FrameLayout.LayoutParams toastParams = (FrameLayout.LayoutParams) adToast.getLayoutParams();
		toastParams.width = (int) DisplayUtil.scaleWidth(476.0F);
		toastParams.height = (int) DisplayUtil.scaleHeight(270.0F);
		toastParams.bottomMargin = (int) DisplayUtil.scaleHeight(220.0F);
		adToast.setLayoutParams(toastParams);
		qrImage = (ImageView) findViewById(R.id.qrimg);
		FrameLayout.LayoutParams qrParams = (FrameLayout.LayoutParams) qrImage.getLayoutParams();
		qrParams.width = (int) DisplayUtil.scaleWidth(180.0F);
		qrParams.height = (int) DisplayUtil.scaleHeight(180.0F);
		qrParams.bottomMargin = (int) DisplayUtil.scaleHeight(220.0F);
		qrParams.rightMargin = (int) DisplayUtil.scaleWidth(20.0F);
		qrImage.setLayoutParams(qrParams);
		tipTextView = (AutoScrollTextView) findViewById(R.id.ali_tip);
		FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams) tipTextView.getLayoutParams();
		tipParams.height = (int) DisplayUtil.scaleHeight(140.0F);
		tipParams.width = DisplayUtil.getScreenWidth();
		tipTextView.setHandler(messageHandler);
		tipTextView.setSingleLine();
		tipTextView.setLayoutParams(tipParams);
		tipTextView.setTextSize(1, TeldenexStoreApplication.density * 25.0F);
		// The preference holds tip texts joined by ";;"; for example "A;;B" splits into two tips,
		// and the scroller starts with "A". Nothing is shown when the preference is empty.
		String tipTitle = prefs.getString("tiptitle", "");
		if (!tipTitle.equals("")) {
			tipTitles = tipTitle.split(";;");
			tipIndex = 0;
			tipTextView.setVisibility(View.VISIBLE);
			tipTextView.init(getWindowManager(), tipTitles[tipIndex]);
			tipTextView.startScroll();
		}
		menuDialog = new ExitConfirmDialog(this);
		menuDialog.setExitClickListener(new VideoPlayerExitListener(this));
		menuDialog.setCancelClickListener(new VideoPlayerDismissListener(this));
		// Flag 1 is Context.BIND_AUTO_CREATE, so binding also starts the service; the connection
		// object gets the bound service back asynchronously.
		bindService(new Intent(this, VideoPlayerService.class), serviceConnection, 1);
		videoView.setHandler(messageHandler);
		dianboController.setPlayerControl(videoView, messageHandler);
		// First run only: two stored list files are deleted and the saved date is set to zeros, so
		// isNewDay is true on the next load and the recommended list is fetched from the server.
		if (prefs.getBoolean("first", true)) {
			String listDir = getFilesDir().toString() + "/qipotv";
			File oldList1 = new File(listDir, "7potv1.xml");
			if (oldList1.exists()) {
				oldList1.delete();
			}
			File oldList = new File(listDir, "7potv.xml");
			if (oldList.exists()) {
				oldList.delete();
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("first", false);
			editor.putInt("year", 0);
			editor.putInt("month", 0);
			editor.putInt("day", 0);
			editor.commit();
		}
		// The value must hold a "/" with an integer on each side; without it the split or the
		// parse throws.
		String probability = prefs.getString("probability", "1/100");
		probabilityNumerator = Integer.valueOf(probability.split("/")[0]);
		probabilityDenominator = Integer.valueOf(probability.split("/")[1]);
		userName = prefs.getString("username", "");
		mediaController.setUserName(userName);
		intentExtras = getIntent().getExtras();
		// On an "isalibaba" launch the intent picks the channel by name and menu id. Otherwise the
		// menu, position and name saved by saveMenuState are restored, and restoredFromPrefs is
		// set so initChannels can check that they still match.
		if (intentExtras != null) {
			isAlibaba = intentExtras.getBoolean("isalibaba", false);
			if (isAlibaba) {
				currentChannelName = intentExtras.getString("name", "CCTV 1");
				menuId = intentExtras.getInt("menuId", -1);
				restoredFromPrefs = false;
			} else if (prefs != null) {
				menuId = prefs.getInt("menuId", 0);
				secondMenuIndex = prefs.getInt("secondMenuId", 0);
				currentChannelName = prefs.getString("name", "CCTV 1");
				restoredFromPrefs = true;
			} else {
				menuId = intentExtras.getInt("menuId", -1);
				secondMenuIndex = intentExtras.getInt("secondMenuId", 0);
				restoredFromPrefs = false;
			}
		} else if (prefs != null) {
			menuId = prefs.getInt("menuId", 0);
			secondMenuIndex = prefs.getInt("secondMenuId", 0);
			currentChannelName = prefs.getString("name", "CCTV 1");
			restoredFromPrefs = true;
		}
		if (prefs != null) {
			leftRightEnabled = prefs.getBoolean("leftright", true);
			upDownEnabled = prefs.getBoolean("updown", true);
			smartSwitch = prefs.getBoolean("smartswitch", false);
		}
		mediaController.setup(screenWidth, screenHeight);
		ImageCacheConfig cacheConfig = new ImageCacheConfig(this, "alilive_tvIcons");
		// a quarter of the app's memory class goes to the icon cache
		cacheConfig.memCacheSize = Math.round(((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 0.25F * 1024.0F * 1024.0F);
		// Built with the icon cache, then passed to the media controller in initChannels and
		// paused and resumed with the activity in onPause and onResume.
		this.playbackTracker = new ImageLoader(this);
		this.playbackTracker.init();
		this.playbackTracker.addImageCache(cacheConfig);
		// Stream 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys change media volume
		// on this screen.
		setVolumeControlStream(3);
		MobclickAgent.onEvent(this, "4_AdvLoading", "ACME_Web");
		// Type 11 is the dialog shown if there is no network: net_error text, with switch and exit
		// listeners.
		checkNetworkAndLoad(11);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The destroyed flag makes this teardown run at most once, even if onDestroy is reached
		// again.
		if (!destroyed) {
			videoView.release();
			videoView.releaseP2p();
			unregisterReceiver(connectionReceiver);
			playbackTracker.release();
			isRunning = false;
			isInForeground = false;
			isActive = false;
			// Saves menu id, channel position and name, so the next launch without "isalibaba"
			// extras resumes on the same channel.
			saveMenuState();
			dataStore.releaseDatabase();
			destroyed = true;
		}
 
	}

	static void uploadStatFiles(VideoPlayerActivity activity) {
		// Each of the two statistic files is uploaded if it exists and deleted once the upload
		// call returns, so it is not sent again on a later run.
		File adsFile = new File(activity.filesDir, "adsalilive.txt");
		if (adsFile.exists()) {
			AppUtils.uploadFile("http://upload.example/zbuploadsfile.php", adsFile.getAbsolutePath());
			adsFile.delete();
		}
		File appsFile = new File(activity.filesDir, "appsalilive.txt");
		if (appsFile.exists()) {
			AppUtils.uploadFile("http://upload.example/zbuploadsfile.php", appsFile.getAbsolutePath());
			appsFile.delete();
		}
	}

	/**
	 * Returns true once channels are grouped and a current channel is chosen; on failure it zeroes
	 * the saved date, calls fetchData and returns false.
	 */
	static boolean initChannels(VideoPlayerActivity activity) {
		boolean result = false;
		// Copies the list parts of the loaded bundle into the fields that groupChannelsByMenu and
		// the media controller read.
		if (activity.loadedData != null) {
			activity.allChannels = activity.loadedData.channels;
			activity.menuIds = activity.loadedData.classIds;
			activity.menuTitles = activity.loadedData.classNames;
			activity.channelListInfo = activity.loadedData.server;
		}
		// Grouping fails when menu ids, names or the channel list are missing. Zeroing the saved
		// date makes the next loadChannelData treat the day as new and fetch the recommended list
		// from the server again.
		if (!activity.groupChannelsByMenu(activity.allChannels)) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putInt("year", 0);
			editor.putInt("month", 0);
			editor.putInt("day", 0);
			editor.commit();
			activity.fetchData();
		} else {
			if (activity.channelsByMenu != null) {
				int position = 0;
				for (Integer id : (ArrayList<Integer>) activity.menuIds) {
					if (id.intValue() == activity.menuId) {
						activity.menuIndex = position;
						break;
					}
					position++;
				}
				// For an "isalibaba" launch the position in the menu is found by matching the
				// channel name; if nothing matches, the earlier secondMenuIndex is kept.
				if (!activity.currentChannelName.equals("") && activity.isAlibaba) {
					ArrayList channels = (ArrayList) activity.channelsByMenu
							.get(((Integer) activity.menuIds.get(activity.menuIndex)).intValue());
					if (channels != null) {
						int channelPosition = 0;
						for (ChannelInfo2 ci : (ArrayList<ChannelInfo2>) channels) {
							if (ci.name.equals(activity.currentChannelName)) {
								activity.secondMenuIndex = channelPosition;
								break;
							}
							channelPosition++;
						}
					}
				}
				// If the chosen menu has no list, or the stored position is past its end (say
				// position 5 in a 3-channel menu), the menus are scanned in order and the first
				// channel of the first non-empty one is used.
				if (activity.channelsByMenu.get(((Integer) activity.menuIds.get(activity.menuIndex)).intValue()) == null
						|| ((ArrayList) activity.channelsByMenu.get(((Integer) activity.menuIds.get(activity.menuIndex)).intValue())).size()
						<= activity.secondMenuIndex) {
					for (int i = 0; i < activity.menuIds.size(); i++) {
						activity.menuIndex = i;
						activity.secondMenuIndex = 0;
						if (((ArrayList) activity.channelsByMenu.get(((Integer) activity.menuIds.get(activity.menuIndex)).intValue())).size()
								> activity.secondMenuIndex) {
							activity.currentChannel = (ChannelInfo2) ((ArrayList) activity.channelsByMenu
									.get(((Integer) activity.menuIds.get(activity.menuIndex)).intValue())).get(activity.secondMenuIndex);
							// Cleared so the stored-name check below does not override the
							// fallback choice.
							activity.restoredFromPrefs = false;
							break;
						}
					}
					// No menu has any channel, so the data is treated as unusable and fetched
					// again.
					if (activity.currentChannel == null) {
						SharedPreferences.Editor editor = activity.prefs.edit();
						editor.putInt("year", 0);
						editor.putInt("month", 0);
						editor.putInt("day", 0);
						editor.commit();
						activity.fetchData();
						return result;
					}
				} else {
					activity.currentChannel = (ChannelInfo2) ((ArrayList) activity.channelsByMenu
							.get(((Integer) activity.menuIds.get(activity.menuIndex)).intValue())).get(activity.secondMenuIndex);
				}
				// The position came from preferences, but the list may have changed since it was
				// saved; if the channel now at that position has another name, playback starts
				// from the first channel of the first menu.
				if (activity.restoredFromPrefs && !activity.currentChannel.name.equals(activity.currentChannelName)) {
					activity.menuIndex = 0;
					activity.secondMenuIndex = 0;
					activity.currentChannel = (ChannelInfo2) ((ArrayList) activity.channelsByMenu
							.get(((Integer) activity.menuIds.get(activity.menuIndex)).intValue())).get(activity.secondMenuIndex);
				}
				activity.currentChannelName = activity.currentChannel.name;
				activity.mediaController.setChannelData(activity.channelsByMenu, activity.groupChannelMap,
						activity.recGroupMap, activity.channelListInfo, activity.menuIds, activity.menuTitles,
						activity.messageHandler, activity.menuIndex, activity.secondMenuIndex,
						activity.playbackTracker, activity.playRecords);
				activity.mediaController.setChannelTitle(activity.currentChannelName, activity.showOverlay);
				// Menu 102 holds the recommended channels, whose items come from recGroupMap by
				// channel id instead of the channel's own urls.
				if (((Integer) activity.menuIds.get(activity.menuIndex)).intValue() == 102) {
					activity.recItems = (ArrayList) activity.recGroupMap.get(activity.currentChannel.id);
					if (activity.recItems != null && activity.recItems.size() != 0
							&& !activity.currentChannel.totaltime.equals("")
							&& TextUtils.isDigitsOnly(activity.currentChannel.totaltime)) {
						// position inside the repeating program cycle
						int cyclePosition = AppUtils.currentSeconds()
								% Integer.parseInt(activity.currentChannel.totaltime);
						activity.currentAdItem = null;
						int itemIndex = 0;
						// Picks the first item whose end (start plus duration) lies after the
						// cycle position. For example, with totaltime 3600, a cycle position of
						// 1000 and items (0, 600) and (600, 600), the first item ends at 600 and
						// is skipped; the second ends at 1200, so it is chosen with adOffset 400.
						while (itemIndex < activity.recItems.size()) {
							AdItem item = (AdItem) activity.recItems.get(itemIndex);
							if (cyclePosition >= Integer.parseInt(item.startTime) + Integer.parseInt(item.duration)) {
								itemIndex++;
								continue;
							}
							activity.currentAdItem = item;
							activity.currentUrl = item.url;
							activity.recItemIndex = itemIndex;
							activity.adOffset = cyclePosition - Integer.parseInt(item.startTime);
							break;
						}
						// The cycle position lies past the end of every item, so playback starts
						// at the first item from its beginning.
						if (activity.currentAdItem == null) {
							activity.currentAdItem = (AdItem) activity.recItems.get(0);
							activity.currentUrl = activity.currentAdItem.url;
							activity.recItemIndex = 0;
							activity.adOffset = 0;
						}
						activity.sourceCount = activity.currentChannel.urlCount;
					} else if (activity.recItems != null && activity.recItems.size() != 0) {
						activity.currentAdItem = (AdItem) activity.recItems.get(0);
						activity.currentUrl = activity.currentAdItem.url;
						activity.recItemIndex = 0;
						activity.adOffset = 0;
					}
				} else {
					// Ordinary channels start at their first url; sourceCount comes from the
					// channel's urlCount.
					activity.adOffset = 0;
					activity.sourceUrls = activity.currentChannel.urls;
					activity.currentUrl = (String) activity.sourceUrls.get(0);
					activity.sourceCount = activity.currentChannel.urlCount;
				}
			}
			// Both lists are refreshed from the server in the background after the cached or
			// remote data has already been applied.
			new LiveListUpdateThread("http://api.example/liveInterface.php", activity).start();
			new RecListUpdateThread("http://api.example/liveInterfaceRec.php", activity).start();
			if (activity.prefs != null) {
				String[] dates = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).toString().split("-");
				// The daily upload task runs at most once per calendar day, because today's date
				// is saved before the thread starts.
				if (activity.isNewDay(dates)) {
					SharedPreferences.Editor editor = activity.prefs.edit();
					editor.putInt("year", Integer.valueOf(dates[0]));
					editor.putInt("month", Integer.valueOf(dates[1]));
					editor.putInt("day", Integer.valueOf(dates[2]));
					editor.commit();
					new Thread(new DailyUploadTask(activity)).start();
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Static entry so that code holding only the activity can regroup a new channel list.
	 */
	static boolean groupChannels(VideoPlayerActivity activity, ArrayList channelList) {
		return activity.groupChannelsByMenu(channelList);
	}
 
	/**
	 * Builds channelsByMenu with one list per id in menuIds, then adds menus 98 and 102 when their
	 * conditions hold, then numbers every channel. Returns false, with the map empty, when menu
	 * ids, names or the channel list are null.
	 */
	private boolean groupChannelsByMenu(ArrayList channelList) {
		channelsByMenu = null;
		this.channelsByMenu = new SparseArray();
		if ((menuIds == null) || (channelList == null)
				|| (menuTitles == null))
			return false;
		Iterator i = menuIds.iterator();
		ArrayList result;
	
		ChannelInfo2 ci;
		Iterator iterator;
		int gid;
		// Every id in menuIds gets an empty list first; channels added later expect their class
		// number to be one of these ids.
		while (i.hasNext()) {
			int menuid = ((Integer) i.next()).intValue();
			this.channelsByMenu.put(menuid, new ArrayList());
		}
		i = channelList.iterator();
		while (i.hasNext()) {
			ci = (ChannelInfo2) i.next();
			// A class number such as "3,5" puts the same channel object into menus 3 and 5; a
			// single number such as "3" puts it into one menu.
			if (ci.classNumber.indexOf(",") > 0) {
				String[] strArray = ci.classNumber.split(",");
				for (String gidString : strArray) {
					gid = Integer.parseInt(gidString.trim());
					result = (ArrayList) channelsByMenu.get(gid);
					result.add(ci);
				}
			} else {
				gid = Integer.parseInt(ci.classNumber);
				result = (ArrayList) channelsByMenu.get(gid);
				result.add(ci);
			}
		}

		// Menu 98 is added at most once, with userChannels when there are any and an empty list
		// when there are none.
		if (menuIds.indexOf(Integer.valueOf(98)) < 0) {
			menuIds.add(Integer.valueOf(98));
			menuTitles.put(Integer.valueOf(98), getResources().getString(
					R.string.user_title));
			if ((userChannels != null) && (userChannels.size() != 0))
				channelsByMenu.put(Integer.valueOf(98), userChannels);
			else
				channelsByMenu.put(Integer.valueOf(98), new ArrayList());
		}

		// The number of menu ids left out of groupEndIndexes. It is 1 without recommended channels
		// and 2 with them, and those ids come last in menuIds when this method appended them.
		int excludedMenuCount = 0;
		if ((recChannels != null) && (!recChannels.isEmpty())) {
			// When 102 is already listed, its list is replaced by recChannels, so the recommended
			// menu is never built from ordinary channels' class numbers.
			if (menuIds.indexOf(Integer.valueOf(102)) >= 0) {
				channelsByMenu.remove(Integer.valueOf(102));
				channelsByMenu.put(Integer.valueOf(102), recChannels);
			} else {
				menuIds.add(Integer.valueOf(102));
				menuTitles.put(
						Integer.valueOf(102),
						getResources()
								.getString(R.string.alilive_type));
				channelsByMenu.put(Integer.valueOf(102), recChannels);
			}
			excludedMenuCount = 2;
		} else {
			excludedMenuCount = 1;
		}

		int count = 0;
		// Example: menus [1, 2, 98] holding 3, 5 and 0 channels with no recommended list give an
		// array of length 2 holding [3, 8]; channels get indexes 0 to 7, and menu 98 finds no free
		// slot.
		groupEndIndexes = new int[menuIds.size() - excludedMenuCount];
		i = menuIds.iterator();
		int groupIndex = 0;
		int gid2;
		while (i.hasNext()) {
			gid2 = ((Integer) i.next()).intValue();
			// Ids 100 and 101 are skipped: their channels get no index and they add nothing to the
			// running totals.
			if ((gid2 == 100) || (gid2 == 101))
				continue;
			ArrayList ch = (ArrayList) channelsByMenu.get(gid2);
			iterator = ch.iterator();

			while (iterator.hasNext()) {
				ci = (ChannelInfo2) iterator.next();
				// The index is global across menus, so a channel listed under two menus keeps the
				// number from the later one.
				ci.index = String.valueOf(count);
				count++;
			}
			// Menus beyond the array's length are still numbered but get no running total.
			if (groupIndex >= groupEndIndexes.length)
				continue;
			if (groupIndex == 0) {
				groupEndIndexes[groupIndex] = ((ArrayList) channelsByMenu
						.get(gid2)).size();
				groupIndex++;
			} else {
				groupEndIndexes[groupIndex] = (groupEndIndexes[(groupIndex - 1)] + ((ArrayList) channelsByMenu
						.get(gid2)).size());
				groupIndex++;
			}

		}

		return true;

	}

	/**
	 * Shows the current channel's name, index and programme guide, adding "&isrec=1" for class
	 * 102. It then posts message 20 after 32 ms, clearing any pending one first so that a single
	 * message 20 is queued.
	 */
	public final void refreshPlayer() {
		if (messageHandler.hasMessages(20))
			messageHandler.removeMessages(20);
		// A class number that is empty or not purely digits, such as a "3,5" list, takes the plain
		// branch.
		if ((!currentChannel.classNumber.equals(""))
				&& (TextUtils.isDigitsOnly(currentChannel.classNumber)))
			if (Integer.parseInt(currentChannel.classNumber) == 102)
				mediaController.setProgramInfo(currentChannel.name,
						currentChannel.index, currentChannel.epg,
						"&isrec=1");
			else
				mediaController.setProgramInfo(currentChannel.name,
						currentChannel.index, currentChannel.epg, "");
		else
			mediaController.setProgramInfo(currentChannel.name,
					currentChannel.index, currentChannel.epg, "");
		if (this.showOverlay)
			if (intentExtras == null) {
				// Without intent extras the spinner is hidden and any pending message 50 is
				// dropped; with extras the spinner is started again if it is not already showing.
				if (messageHandler.hasMessages(50))
					messageHandler.removeMessages(50);
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
			} else if (loadingView.getVisibility() != View.VISIBLE) {
				loadingView.clearAnimation();
				loadingView.setVisibility(View.VISIBLE);
				loadingView.startAnimation(loadingRotation);
			}
		messageHandler.sendEmptyMessageDelayed(20, 32L);
	}
	
	/** Message 50 closes the info bar five seconds after the last channel change. */
	final void resetLunBoTimer() {
		messageHandler.removeMessages(50);
		messageHandler.sendEmptyMessageDelayed(50, 5000L);
	}

	/** Message 110, 30 s after each start: a playback that needs refreshing is started again. */
	final void handleRefresh() {
		if (needsRefresh) {
			refreshPlayer();
		}
	}

	/** Lists loaded from the cache get what a remote load gets: menu 97 left out. */
	static void initLiveState(VideoPlayerActivity activity) {
		// Removes menu id 97 from both the id list and the title map before grouping.
		if (activity.loadedData.classIds != null) {
			activity.loadedData.classIds.remove(Integer.valueOf(97));
			activity.loadedData.classNames.remove(Integer.valueOf(97));
		}
		if (activity.cachedChannels == null) {
			activity.cachedChannels = new ArrayList();
		}
	}

	/**
	 * Same program-info and spinner steps as refreshPlayer, but it posts no message 20. It also
	 * puts a random ad image on the controller.
	 */
	public final void refreshPlayerAd() {
		if (messageHandler.hasMessages(20))
			messageHandler.removeMessages(20);
		if ((!currentChannel.classNumber.equals(""))
				&& (TextUtils.isDigitsOnly(currentChannel.classNumber)))
			if (Integer.parseInt(currentChannel.classNumber) == 102)
				mediaController.setProgramInfo(currentChannel.name,
						currentChannel.index, currentChannel.epg,
						"&isrec=1");
			else
				mediaController.setProgramInfo(currentChannel.name,
						currentChannel.index, currentChannel.epg, "");
		else
			mediaController.setProgramInfo(currentChannel.name,
					currentChannel.index, currentChannel.epg, "");
		if (this.showOverlay)
			if (intentExtras == null) {
				if (messageHandler.hasMessages(50))
					messageHandler.removeMessages(50);
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
			} else if (loadingView.getVisibility() != View.VISIBLE) {
				loadingView.clearAnimation();
				loadingView.setVisibility(View.VISIBLE);
				loadingView.startAnimation(loadingRotation);
			}
			// This check is not inside the showOverlay branch, so an ad image is set whatever
			// showOverlay is: a random bundled bitmap when adBitmaps has any, otherwise a random
			// file from adFiles decoded with ad1 as fallback.
			if ((adBitmaps.size() != 0)) {

				this.mediaController.setAdImage((Bitmap) this.adBitmaps
						.get(new Random().nextInt(adBitmaps.size())));
			} else if ((this.adFiles != null)
					&& (this.adFiles.length != 0)) {
				this.mediaController.setAdImage(CommonUtils
						.decodeFileBitmap(
								VideoPlayerActivity.this,
								this.adFiles[new Random()
										.nextInt(this.adFiles.length)],
								R.drawable.ad1));
			}
	}

	/**
	 * Takes the year, month and day strings split from a "yyyy-MM-dd" string; a month such as "07"
	 * parses to 7. Returns true when any of them differs from the stored date, so a stored zero
	 * date always counts as a new day.
	 */
	private boolean isNewDay(String[] date) {
		int year = prefs.getInt("year", 0);
		int month = prefs.getInt("month", 0);
		int day = prefs.getInt("day", 0);
	
		
		int y = Integer.valueOf(date[0]).intValue();
		int m = Integer.valueOf(date[1]).intValue();
		int d = Integer.valueOf(date[2]).intValue();
		return (year != y) || (month != m) || (day != d);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The first press of centre or enter only starts tracking, so that the system can report a
		// long press; the short-press action runs in onKeyUp.
		if (((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))
				&& (event.getRepeatCount() == 0)) {
			event.startTracking();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_MENU)
				this.handleKeyAction(keyCode);
			else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				// In on-demand mode up and down step through the on-demand list instead of
				// channels; upDownEnabled swaps which direction means next.
				if (isDianboMode) {
					dianboController.hideStateImage();
					if (this.upDownEnabled)
						mediaController.nextLunbo();
					else
						mediaController.previousLunbo();
				} else if (this.upDownEnabled)
					mediaController.nextChannel();
				else
					mediaController.previousChannel();
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (this.isDianboMode) {
					dianboController.hideStateImage();
					if (this.upDownEnabled)
						mediaController.previousLunbo();
					else
						mediaController.nextLunbo();
				} else if (this.upDownEnabled)
					mediaController.previousChannel();
				else
					mediaController.nextChannel();
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// With left-right switching on, the keys change source; with it off they lower or
				// raise media volume and show the volume UI.
				if (this.leftRightEnabled) {
					handleKeyAction(keyCode);
				} else {
					((AudioManager) getSystemService(Context.AUDIO_SERVICE))
							.adjustStreamVolume(AudioManager.STREAM_MUSIC,
									AudioManager.ADJUST_LOWER,
									AudioManager.FLAG_SHOW_UI);
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (this.leftRightEnabled) {
					handleKeyAction(keyCode);
				} else {
					((AudioManager) getSystemService(Context.AUDIO_SERVICE))
							.adjustStreamVolume(AudioManager.STREAM_MUSIC,
									AudioManager.ADJUST_RAISE,
									AudioManager.FLAG_SHOW_UI);
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
 
				// The exit dialog is shown first and sized afterwards. 660x359 is given for a
				// 1920x1080 screen and scaled to the real one: on 1280x720 it becomes 440x239.
				menuDialog.show();
				WindowManager.LayoutParams lp = menuDialog.getWindow()
						.getAttributes();
 
				lp.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 660);
				lp.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 359);
 
 
				menuDialog.getWindow().setAttributes(lp);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Clears longPressHandled on every release, so only the long press just finished is
		// skipped.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
			if (longPressHandled) {
				this.longPressHandled = false;
			} else {
				handleKeyAction(keyCode);
				this.longPressHandled = false;
			}
			return true;
		}
		// Key codes 7 to 16 are KEYCODE_0 to KEYCODE_9; digit releases go to the number entry.
		if ((keyCode > 6) && (keyCode < 17)) {
			handleKeyAction(keyCode);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume keys go straight to onKeyDown whatever the action, and there they fall through to
		// the default handling.
		if ((event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP) && (event.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN)) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					|| (this.loadLayout.getVisibility() == View.GONE)) {
				if ((mediaController == null)
						|| (!mediaController.isChannelPanelVisible())) {
					// The channel panel takes precedence: while it is visible, every key goes to
					// the media controller.
					if (this.dianboController == null || dianboVisible == false) {
						return super.dispatchKeyEvent(event);
					} else {
						// While the on-demand controller is visible it receives back, the arrow
						// keys left and right, centre and enter; up, down and all other keys go
						// down to onKeyDown on press and to the default on release.
						switch (event.getKeyCode()) {
						// 返回键
						case KeyEvent.KEYCODE_BACK:
							return dianboController.dispatchKeyEvent(event);
							//方向键
							// 左
						case KeyEvent.KEYCODE_DPAD_LEFT:
							return dianboController.dispatchKeyEvent(event);
							// 右
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							return dianboController.dispatchKeyEvent(event);
							// 中、Enter
						case KeyEvent.KEYCODE_DPAD_CENTER:
							return dianboController.dispatchKeyEvent(event);
						case KeyEvent.KEYCODE_ENTER:
							return dianboController.dispatchKeyEvent(event);
						default:
							// 处理按下事件
							if (event.getAction() == KeyEvent.ACTION_DOWN)
								return onKeyDown(event.getKeyCode(), event);
							else
								return super.dispatchKeyEvent(event);
						}
					}
				} else {
					return mediaController.dispatchKeyEvent(event);
				}
			} else {
				// While the loading layout is visible, every key other than back and volume is
				// consumed and does nothing.
				return true;
			}
		} else {
			return onKeyDown(event.getKeyCode(), event);
		}
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
			longPressHandled = true;
			// The ad item is cloned before its fields are read. A download starts only for an item
			// marked as an ad with a non-empty download url.
			if (currentAdItem != null) {
				AdItem item = (AdItem) currentAdItem.clone();
				if (item != null && item.isAd && !item.dowloadUrl.equals("")) {
					new ApkDownloader(this, item.title, item.dowloadUrl).startDownload();
					MobclickAgent.onEvent(this, "4_Adv_Download ", currentAdItem.title);
				}
			}
		}
		return true;
	}

	static void showAdToast(VideoPlayerActivity activity, String adName) {
		MobclickAgent.onEvent(activity, "4_AdvLook", adName);
		new Thread(new LiveAdsLogWriter(activity, adName)).start();
		// The toast slides in only when the current item has a download url, since a long press on
		// centre would then download it; the view event and the log entry are recorded either way.
		if (!activity.currentAdItem.dowloadUrl.equals("")) {
			if (activity.adToast.getVisibility() != View.VISIBLE) {
				activity.adToast.setVisibility(View.VISIBLE);
			}
			activity.adToast.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.right_in));
			activity.adToastShown = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// Touches are consumed unhandled while the loading layout is shown. Afterwards the first
		// touch opens the channel panel, and later touches go to the gesture detector while a
		// panel or the on-demand controller is showing.
		if (loadLayout.getVisibility() == View.GONE) {
			if (mediaController != null && !mediaController.isChannelPanelVisible() && !dianboVisible) {
				if (mediaController != null)
					mediaController.showChannelPanel();
			} else {
				handled = gestureDetector.onTouchEvent(event);
			}
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		this.playbackTracker.setPaused(true);
		playbackTracker.flushCache();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		this.playbackTracker.setPaused(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void handleKeyAction(int keyCode) {
		// Centre or enter opens the channel panel with the bottom bar and cancels message 50, so
		// the bar stays open.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
			mediaController.showChannelPanel();
			if (messageHandler.hasMessages(50))
				messageHandler.removeMessages(50);
			mediaController.showBottomBar();
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			if (sourceCount == 1) {
				// With a single source there is nothing to switch to, so dialog type 4 says so; it
				// is sized for 600x350 on 1920x1080, which is 400x233 on a 1280x720 screen.
				Dialog dialog = createDialog(4);
				dialog.show();
				WindowManager.LayoutParams lp = dialog.getWindow()
						.getAttributes();

				lp.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 600);
				lp.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 350);

				dialog.getWindow().setAttributes(lp);
			} else {
				// A fresh random ad image is set each time the source changes.
				if ((adBitmaps.size() != 0)) {

					this.mediaController.setAdImage((Bitmap) adBitmaps
							.get(new Random().nextInt(adBitmaps.size())));
				} else if ((this.adFiles != null)
						&& (this.adFiles.length != 0)) {
					this.mediaController.setAdImage(CommonUtils
							.decodeFileBitmap(
									VideoPlayerActivity.this,
									this.adFiles[new Random()
											.nextInt(this.adFiles.length)],
									R.drawable.ad1));
				}
				if (messageHandler.hasMessages(50))
					messageHandler.removeMessages(50);
				mediaController.showBottomBar();
				mediaController.invalidate();
				Message msg = this.messageHandler.obtainMessage(11);
				// Sources wrap from sourceCount back to 1: with 3 sources and source 3 playing,
				// message 11 asks for source 1.
				msg.arg1 = (this.currentSourceIndex < sourceCount ? this.currentSourceIndex + 1
						: 1);
				mediaController.showSourceIndex(msg.arg1);
				messageHandler.sendMessage(msg);
			}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			if (sourceCount == 1) {
				Dialog dialog = createDialog(4);
				dialog.show();
				WindowManager.LayoutParams lp = dialog.getWindow()
						.getAttributes();
				lp.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 600);
				lp.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 350);
				dialog.getWindow().setAttributes(lp);
			} else {
				if ((adBitmaps.size() != 0)) {

					this.mediaController.setAdImage((Bitmap) adBitmaps
							.get(new Random().nextInt(adBitmaps.size())));
				} else if ((this.adFiles != null)
						&& (this.adFiles.length != 0)) {
					this.mediaController.setAdImage(CommonUtils
							.decodeFileBitmap(
									VideoPlayerActivity.this,
									this.adFiles[new Random()
											.nextInt(this.adFiles.length)],
									R.drawable.ad1));
				}

				if (messageHandler.hasMessages(50))
					messageHandler.removeMessages(50);
				mediaController.showBottomBar();
				mediaController.invalidate();
				Message msg = this.messageHandler.obtainMessage(11);
				// Wraps the other way: with 3 sources and source 1 playing, message 11 asks for
				// source 3.
				msg.arg1 = (this.currentSourceIndex > 1 ? this.currentSourceIndex - 1
						: sourceCount);
				mediaController.showSourceIndex(msg.arg1);
				messageHandler.sendMessage(msg);
			}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
			mediaController.showMenuPanel();
		else if ((keyCode > 6) && (keyCode < 17)) {
			mediaController.showNumberInput(keyCode);
		}
	}
	
	/**
	 * The dialogType argument chooses the dialog shown if the network is down; on success nothing
	 * is shown and loading goes on in the background task.
	 */
	final void checkNetworkAndLoad(int dialogType) {
		networkChecker = new NetworkChecker(getApplicationContext());
		if (networkChecker != null && !networkChecker.isNetworkConnected()) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.net_error2),
					Toast.LENGTH_SHORT).show();
			errorDialog = createDialog(dialogType);
			errorDialog.show();
			WindowManager.LayoutParams lp = errorDialog.getWindow().getAttributes();
			lp.width = (int)(TeldenexStoreApplication.screenWidth/1920f*600);
			lp.height = (int)(TeldenexStoreApplication.screenHeight/1080f*350);
			errorDialog.getWindow().setAttributes(lp);
			
			
			return ;
		} else {
			
			// An empty or missing MAC is replaced by all zeros so that a device id can still be
			// derived.
			macAddress = MacAddressReader.getMacAddress();
			
			
			if (macAddress == null || macAddress.equals(""))
				macAddress = "00:00:00:00:00:00";
			// "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff"; deviceId is the MD5 of that string with
			// "acme" appended.
			for (String part : macAddress.split(":")) {
				macKey += part.toLowerCase();
			}
			deviceId = Md5Util.md5(macKey.trim()+"acme");
			new Thread(new LuaScriptExtractTask(this))
					.start();
			return;
		}
	}
	

	/**
	 * Loads the channel bundle from local storage, then the recommended list. Returns true when
	 * both are present; initChannels is the step that uses them.
	 */
	public final boolean loadChannelData() {
		
		VideoPlayerActivity.this.loadedData = LocalChannelLoader
				.loadLocal(VideoPlayerActivity.this);
		this.groupChannelMap = new HashMap();

		if (prefs != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			Date date = new Date();
			String s = simpleDateFormat.format(date).toString();
			String[] dates = s.split("-");
			boolean newDay = isNewDay(dates);
			// The remote recommended list is fetched, with a timeout, only on the first load of a
			// day or after the stored date has been zeroed; otherwise, or when that fetch yields
			// nothing, the local copy is used.
			if (newDay) {
				String url = "http://api.example/liveInterfaceRec.php";
				RemoteTvListLoader loader = new RemoteTvListLoader();

				recChannels = loader.loadRemoteListWithTimeout(url);
				recGroupMap = loader.getItemsById();
				
			}
			if (recChannels == null) {
				LocalTvListLoader loader = new LocalTvListLoader();
				recChannels = loader.loadLocalList(VideoPlayerActivity.this);
				recGroupMap = loader.getItemsById();
			}
		} else {
			LocalTvListLoader loader = new LocalTvListLoader();
			recChannels = loader.loadLocalList(VideoPlayerActivity.this);
			recGroupMap = loader.getItemsById();
		}
		// The new date is not stored here; initChannels stores it after a successful setup, so a
		// failed load is retried as a new day.
		return (loadedData != null) && (recChannels != null);
	}

	public final void saveMenuState() {
		SharedPreferences.Editor editor = prefs.edit();

		// Stores the menu id rather than the index, because the order of menuIds can change
		// between runs; initChannels maps it back to an index.
		if ((menuIds != null) && (menuIds.size() != 0))
			editor.putInt("menuId",
					((Integer) menuIds.get(menuIndex)).intValue());
		else
			editor.putInt("menuId", 0);
		editor.putInt("secondMenuId", secondMenuIndex);
		editor.putString("name", currentChannelName);
		editor.commit();
	}

	/**
	 * Type 1 returns the shared exit dialog; types 3 to 12 build a new dialog each call. The type
	 * must be one of the listed cases, since no dialog is built for any other and the window step
	 * at the end needs one.
	 */
	public final Dialog createDialog(int dialogType) {
		Dialog dialog = null;
		LiveDialogBuilder builder = null;

		switch (dialogType) {
		case 1:
			dialog = this.menuDialog;
			break;
		case 4:
			builder = new LiveDialogBuilder(VideoPlayerActivity.this, true);
			builder.setTitle(
					getResources().getString(R.string.one_source))
					.setPositiveListener(
							new VideoPlayerNoopDismissListener(
									VideoPlayerActivity.this));
			dialog = builder.create();
			break;
		case 9:
			builder = new LiveDialogBuilder(VideoPlayerActivity.this, true);
			builder.setTitle(
					getResources().getString(R.string.play_to_end))
					.setPositiveListener(
							new VideoPlayerNoopDismissListener(
									VideoPlayerActivity.this));
			dialog = builder.create();
			break;
		case 3:
			builder = new LiveDialogBuilder(VideoPlayerActivity.this, true);
			builder.setTitle(
					getResources().getString(R.string.play_not_next))
					.setPositiveListener(
							new VideoPlayerNoopDismissListener(
									VideoPlayerActivity.this));
			dialog = builder.create();
			break;
		// Type 5 shows the network error with a retry action and a finish action; type 11 shows
		// the same text with switch and exit actions.
		case 5:
			builder = new LiveDialogBuilder(VideoPlayerActivity.this, true);

			String message = getResources().getString(R.string.net_error);
			builder.setTitle(message)
					.setNativeListener(
							new VideoPlayerRetryListener(
									VideoPlayerActivity.this))
					.setPositiveListener(
							new VideoFinishDialogListener(
									VideoPlayerActivity.this));
			dialog = builder.create();
			break;
		case 6:
			builder = new LiveDialogBuilder(VideoPlayerActivity.this, true);
			builder.setTitle(
					getResources().getString(R.string.not_collect))
					.setPositiveListener(
							new VideoPlayerNoopDismissListener(
									VideoPlayerActivity.this));
			dialog = builder.create();
			break;
		case 7:
			builder = new LiveDialogBuilder(VideoPlayerActivity.this, true);
			builder.setTitle(
					getResources().getString(R.string.channel_play_not))
					.setPositiveListener(
							new VideoPlayerNoopDismissListener(
									VideoPlayerActivity.this));
			dialog = builder.create();
			break;
		case 8:
			builder = new LiveDialogBuilder(VideoPlayerActivity.this, true);
			builder.setTitle(
					getResources().getString(R.string.play_not))
					.setPositiveListener(
							new VideoPlayerNoopDismissListener(
									VideoPlayerActivity.this));
			dialog = builder.create();
			break;
		case 10:
			builder = new LiveDialogBuilder(VideoPlayerActivity.this, true);
			builder.setTitle(
					getResources().getString(R.string.xml_error))
					.setPositiveListener(
							new VideoPlayerNoopDismissListener(
									VideoPlayerActivity.this));
			dialog = builder.create();
			break;
		case 12:
			builder = new LiveDialogBuilder(VideoPlayerActivity.this, true);
			builder.setTitle(
					getResources().getString(R.string.login_first))
					.setPositiveListener(
							new VideoPlayerNoopDismissListener(
									VideoPlayerActivity.this));
			dialog = builder.create();
			break;
		case 11:
			builder = new LiveDialogBuilder(VideoPlayerActivity.this, true);
			builder.setTitle(
					getResources().getString(R.string.net_error))
					.setNativeListener(
							new VideoSwitchDialogListener(
									VideoPlayerActivity.this))
					.setPositiveListener(
							new VideoExitDialogListener(
									VideoPlayerActivity.this));
			dialog = builder.create();
			break;
		default:
			break;
		}
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		return dialog;
	}

	
	
	/**
	 * Loads the channel interface again on a new thread; initChannels calls it after clearing the
	 * saved date, so the reload sees a new day.
	 */
	public final void fetchData() {
		new LiveInterfaceLoadThread(VideoPlayerActivity.this).start();
	}

	   @Override
	   public boolean onDown (MotionEvent event) {
	     return false;
	  }
	   
	    @Override
	    public void onShowPress (MotionEvent event) {
	    	// A press that is held long enough for the detector's show-press step toggles
	    	// on-demand play and pause, but only while that controller is visible.
	    	if (dianboController != null && dianboVisible)
	    			dianboController.togglePlayPause();
	 }
	   
	    @Override
	    public boolean onSingleTapUp (MotionEvent event){
	    	return false;
	    }
		   
	    @Override
	    public boolean onScroll (MotionEvent event1, MotionEvent event2, float distanceX, float distanceY){
	    	return false;
	    }
		   
	    @Override
	    public void onLongPress (MotionEvent event){
	    }
		   
	    @Override
	    public boolean onFling (MotionEvent event1, MotionEvent event2, float velocityX, float velocityY){
		    //滑动距离及坐标  
	    	if(event1 == null || event2 == null)
	    		return false;
		    // Distances are start minus end, so a positive x distance means the finger moved left
		    // and a positive y distance means it moved up.
		    float xMoveDistance = event1.getX() - event2.getX();
		    float yMoveDistance = event1.getY() - event2.getY();
		    float sildingTriggerVelocity = 200;
		    
		    // Horizontal flings are tested first, so a diagonal fling past both thresholds counts
		    // as horizontal. It needs more than 120 px of travel and more than 200 px/s of speed.
		    if (xMoveDistance > 120 && Math.abs(velocityX) > sildingTriggerVelocity) {
		    	
		    	if (mediaController != null && mediaController.isChannelPanelVisible())
		    		mediaController.closeCurrentPanel();
		    	else if (dianboController != null && dianboVisible)
		            dianboController.onSwipeLeft();
		    }  else if (xMoveDistance < -120 && Math.abs(velocityX) > 200) {
		    	if (mediaController != null && mediaController.isChannelPanelVisible())
		    		mediaController.openSelectedItem();
		    	else if (dianboController != null && dianboVisible)
		    		dianboController.onSwipeRight();
		    }
	   
		    else if (yMoveDistance > 120 && Math.abs(velocityY) > 200) {
		    	
		    	// The number of list steps is the travel divided by 120, rounded down: a 370 px
		    	// upward fling scrolls the panel 3 steps.
		    	int operator = (int)(yMoveDistance / 120);
			       if (mediaController != null && mediaController.isChannelPanelVisible())
		                mediaController.scrollForward(operator);
			       else if (dianboController != null && dianboVisible)
			    	   dianboController.onSwipeUp();
			      
		    }  else if (yMoveDistance < -120 && Math.abs(velocityY) > 200) {
		    	int operator2 = (int)(-yMoveDistance / 120);//操作数  
		    	 if (mediaController != null && mediaController.isChannelPanelVisible())
		    	 mediaController.scrollBackward(operator2);
		    	 else if (dianboController != null && dianboVisible)
		    		 dianboController.onSwipeDown();
		    } 
		    
	    	return false;
	    }
}
