/*
 * Builds the store's main screen: a loading overlay, a row of category tabs above a horizontally
 * sliding set of pages, and two copies of a seven-icon tool bar (bottom and left), of which only
 * one is shown depending on the selected tab. onCreate scales every view through DisplayUtil,
 * wires focus, key and click listeners, creates the pages and starts background work. loadHomeData
 * collects the installed launcher apps, fetches page info over HTTP with an Etag-backed cache
 * file, hands each page its JSON section and posts message 2 to handler. Tab focus, swipes and
 * slideToPage/slideBackToPage all keep selectedIndex, indicatorX and the tab text styling in step.
 * Back and Menu handling depend on the hasModal, hasPopup, tabFocused and exitToastShown flags.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.DigitalClock;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;
import com.obdevo.tv.ObdeVoAgent;
import com.obdevo.tv.view.StartupActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.database.WebCacheDatabase;
import teldenex.appstore.download.DownloadConfig;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.model.ChannelDetail;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.model.ExtendedChannelInfo;
import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.CacheCleaner;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayMode;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.util.ItemGroup;
import teldenex.appstore.util.SizeCallback;
import teldenex.appstore.wedgit.AppMenuDialog2;
import teldenex.appstore.wedgit.MainHorizontalWheelLinearLayout;
import teldenex.appstore.wedgit.OneKeyOptimizeDialog;
import teldenex.appstore.wedgit.PlayerLayout;
import teldenex.appstore.wedgit.PushUrlDialog;
import teldenex.appstore.wedgit.QuickAppDialog;
import teldenex.appstore.wedgit.SettingDialog;
import teldenex.appstore.wedgit.ThreeButtonDialog;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 主页面 */
public class MainActivity extends Activity implements View.OnClickListener, SizeCallback {
    /**
     * Static map replaced as a whole by setSharedMap; because it is static, every instance of the
     * activity sees the same map.
     */
    static Map sharedMap;
    /** 记录当前页面 */
    public static int currentPage = 0;
    /**
     * True from onCreate until onDestroy; being static, it reflects whichever instance ran those
     * callbacks last.
     */
    public static boolean isAlive = false;
    /** 当前选中的tab位置 */
    int selectedIndex;
    /** 主界面 图片加载工具类 */
    ImageLoader config;
    /**
     * Page objects built in onCreate with the shared ImageLoader; loadHomeData gives each of them
     * its "data" section by menu slug, and homePage is the one that onCreate adds to pageViews.
     */
    HomePageLayout recommendPage;
    VideoPage category1Page;
    GamePageView gamesPage;
    AppStorePage homePage;
    EducationPage category2Page;
    ToolPageView category3Page;
    AggregationPage kuaiboPage;
    WebCacheDatabase webCacheDatabase;
    /**
     * The "kantvstore" preferences; loadHomeData keeps the last response Etag and the "first"
     * launch flag here.
     */
    SharedPreferences prefs;
    DownloadManager settingsManager;
    /**
     * Holds the TeldenexAppDatabase singleton despite its name; onDestroy calls markInterrupted on
     * it.
     */
    TeldenexAppDatabase downloadManager;
    private ImageView appMenuImg;
    //底部
    private ImageView searchImg;
    ImageView cleanImg;
    TextView leftSettingText;
    //左边布局
    RelativeLayout leftBar;
    /** 设置 */
    private SettingDialog settingsDialog;
    /**
     * When non-null and the selected tab is not 0, the Menu key opens a QuickAppDialog listing
     * these apps.
     */
    List<ChannelDetail> shortcutApps;
    /**
     * Upper bound applied to the percentage that onCacheSize sends with message 4.
     */
    int maxMemoryPercent;
    /** 内存清理动画 */
    Animation rotateAnim;
    TextView aggregationTab;
    TextView homeTab;
    TextView gameTab;
    TextView videoTab;
    TextView educationTab;
    TextView toolTab;
    /** 加载动画 */
    RelativeLayout loadBg;
    /**
     * Coordinates of the last ACTION_DOWN; dispatchTouchEvent compares them with the ACTION_UP
     * point to detect swipes.
     */
    private float touchDownX;
    private ImageView downImg;
    private ImageView userImg;
    ImageView fileImg;
    ImageView pushImg;
    ImageView settingImg;
    TextView searchText;
    TextView cleanText;
    TextView downText;
    TextView userText;
    TextView fileText;
    TextView pushText;
    TextView settingText;
    //底部布局
    RelativeLayout bottomBar;
    //左边
    ImageView leftSearchImg;
    ImageView leftCleanImg;
    private ImageView leftDownImg;
    private ImageView leftUserImg;
    ImageView leftFileImg;
    ImageView leftPushImg;
    ImageView leftSettingImg;
    TextView leftSearchText;
    TextView leftCleanText;
    TextView leftDownText;
    TextView leftUserText;
    TextView leftFileText;
    TextView leftPushText;
    private float touchDownY;
    private float touchUpX;
    private float touchUpY;
    /**
     * Cache size reported by the first onCacheSize call, kept as the baseline for the second call.
     */
    private long initialCacheSize;
    long cleanedCacheSize;
    long freedMemory;
    long cleanableSize;
    /**
     * External size read at the first onCacheSize call; the second call subtracts it to get
     * freedMemory.
     */
    private long initialAvailableMemory;
    OneKeyOptimizeDialog optimizeDialog;
    Bitmap cachedBitmap;
    /** 上下文 */
    Context appContext;
    AnimationDrawable loadingAnim;
    ImageSwitcher bgSwitcher;
    ImageView logo;
    private ImageView versionImg;
    /** 横向滚动page */
    MainHorizontalWheelLinearLayout mainPage;
    /** 顶部tabviews 根据每添加一个page 就加一个tab */
    ArrayList tabViews;
    /**
     * True while one of the tabs has focus; Back and swipe handling use it to decide between
     * refocusing a tab and the exit toast.
     */
    boolean tabFocused;
    ImageView topTypeHover;
    ImageView bottomToolHover;
    ImageView leftToolHover;
    View anchorView;
    /**
     * Current x offset of the tab highlight; each TranslateAnimation starts from this value, so it
     * must be updated after every move or the highlight jumps back.
     */
    float indicatorX;
    /** 所有page的 view放到arraylist里面 */
    ArrayList pageViews = new ArrayList<>();
    /**
     * While either of these is set, Back is passed straight to the framework instead of navigating
     * between pages.
     */
    boolean hasModal = false;
    boolean hasPopup = false;
    /**
     * Set in onCreate and cleared only through clearLoading.
     */
    boolean isLoading = false;
    float dragX = 0.0F;
    float dragY = 0.0F;
    /**
     * Values are assigned in the constructor; the code sends the literals 2, 3, 4 and 6, which
     * match MSG_PAGE_DATA, MSG_EXIT_RESET, MSG_MEMORY_PERCENT and MSG_CLEAN_DONE.
     */
    private final int MSG_INIT;
    private final int MSG_PAGE_DATA;
    private final int MSG_LOAD_APPS;
    private final int MSG_EXIT_RESET;
    private final int MSG_MEMORY_PERCENT;
    private final int MSG_CLEAN_DONE;
    private final int MSG_SET_APPS;
    private final int MSG_PACKAGE_ADDED;
    public final int MSG_CODE_12;
    public final int MSG_CODE_13;
    public final int MSG_CODE_14;
    public final int MSG_CODE_15;
    public final int MSG_CODE_16;
    /**
     * Set by the first Back press that shows the exit toast; a second Back while it is set reaches
     * the framework. Message 3 is sent 2000 ms later, and resetExitToastShown clears the flag.
     */
    boolean exitToastShown;
    ArrayList<ChannelInfo> pendingList;
    /**
     * When true, Back pauses the current page instead of navigating, and a left swipe is swallowed
     * without changing tabs.
     */
    private boolean gameFocused;
    /**
     * Prevents a second clean from starting while one is animating; clearCleanRunning puts it back
     * to false.
     */
    boolean cleanRunning;
    /**
     * Makes the first onCacheSize call record baselines and start cleaning, and later calls report
     * results; resetFirstSizeCallback re-arms it.
     */
    boolean firstSizeCallback;
    /**
     * Both flags start true so that hideBottomTools and hideLeftTools in onCreate actually run
     * their hide animations.
     */
    boolean bottomToolsShown;
    boolean leftToolsShown;
    /**
     * Maps a menu slug to its display title; written together with loadedSlugs under the
     * loadedSlugs lock.
     */
    HashMap menuNames;
    ArrayList loadedSlugs;
    /**
     * Filled by fetchRecommendApps under its own lock; readers take a copy through
     * copyRecommendApps.
     */
    ArrayList<ProgramItem> recommendApps;
    private ArrayList bufferList;
    private ArrayList tempList;
    private ArrayList extraList;
    private ArrayList workList;
    /**
     * Starts at 1, but onCreate overwrites it with the "defaultpage" extra, which gives -1 when
     * the extra is absent.
     */
    int defaultPage;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that constructs the
     * activity; used for the loading and start animations.
     */
    private Handler uiHandler;
    /**
     * MainHandler instance that receives the numbered messages and the delayed runnables for page
     * scrolling and tool bar animations.
     */
    public Handler handler;
    private AdapterView.OnItemClickListener shortcutClickListener;
    AdapterView.OnItemClickListener appMenuClickListener;
    private BroadcastReceiver packageReceiver;
    public View.OnKeyListener topKeyListener;
    public View.OnKeyListener leftKeyListener;
    public View.OnFocusChangeListener topFocusListener;
    public View.OnFocusChangeListener leftFocusListener;

    /**
     * Sets the message codes and initial flags, and creates every listener and handler with a
     * reference to this instance, so they exist before onCreate uses them.
     */
    public MainActivity() {
        MSG_INIT = 0;
        MSG_PAGE_DATA = 2;
        MSG_LOAD_APPS = 10;
        MSG_EXIT_RESET = 3;
        MSG_MEMORY_PERCENT = 4;
        MSG_CLEAN_DONE = 6;
        MSG_SET_APPS = 7;
        MSG_PACKAGE_ADDED = 9;
        MSG_CODE_12 = 12;
        MSG_CODE_13 = 13;
        MSG_CODE_14 = 14;
        MSG_CODE_15 = 15;
        MSG_CODE_16 = 16;
        exitToastShown = false;
        pendingList = new ArrayList<>();
        gameFocused = false;
        cleanRunning = false;
        firstSizeCallback = true;
        bottomToolsShown = true;
        leftToolsShown = true;
        menuNames = new HashMap<>();
        loadedSlugs = new ArrayList<>();
        recommendApps = new ArrayList<>();
        bufferList = new ArrayList<>();
        tempList = new ArrayList<>();
        extraList = new ArrayList<>();
        workList = new ArrayList<>();
        defaultPage = 1;
        uiHandler = new Handler();
        handler = new MainHandler(this);
        shortcutClickListener = new AppLaunchItemClickListener(this);
        appMenuClickListener = new LiveChannelItemClickListener(this);
        packageReceiver = new PackageEventReceiver(this);
        topKeyListener = new MainUpKeyListener(this);
        leftKeyListener = new MainRightKeyListener(this);
        topFocusListener = new MainToolFocusListener(this);
        leftFocusListener = new MainLeftToolFocusListener(this);
    }

    /**
     * Each of these static helpers sets or clears a single field on the activity passed in,
     * letting the helper classes that hold the activity change its state.
     */
    static void markTabFocused(MainActivity activity) {
        activity.tabFocused = true;
    }

    static void clearLoading(MainActivity activity) {
        activity.isLoading = false;
    }

    static void resetExitToastShown(MainActivity activity) {
        activity.exitToastShown = false;
    }

    static void clearCleanRunning(MainActivity activity) {
        activity.cleanRunning = false;
    }

    static void resetFirstSizeCallback(MainActivity activity) {
        activity.firstSizeCallback = true;
    }

    static void clearCachedBitmap(MainActivity activity) {
        activity.cachedBitmap = null;
    }

    /**
     * Handles focus on a top tab: on gaining focus it switches the visible tool bar, scrolls to
     * the tab's page, restyles the old and new tabs, starts the new page and slides the highlight.
     * On losing focus it only hides the highlight. It is synchronized with slideToPage and
     * slideBackToPage, which change the same view state.
     */
    public final synchronized void onTopTabFocus(View view, boolean hasFocus) {
        if (hasFocus && view != null) {
            // 设置标题栏底部的背景
            this.topTypeHover.setImageResource(R.drawable.type_text_hover);
            this.tabFocused = true;
            // The tag must have been set by setTabFocusListeners; a view without a tag would give
            // null here and fail when unboxed to int.
            int index = (Integer) view.getTag();
            // The first page uses the left tool bar: the bottom icons and the aggregation and
            // recommend page items are made unfocusable, so focus cannot land on views that are
            // hidden or behind it.
            if (index == 0) {
                this.bottomBar.setVisibility(View.GONE);
                this.leftBar.setVisibility(View.VISIBLE);
                //锁定left焦点
                currentPage = 2;
                setTopFocusable(false);
                kuaiboPage.setAllFocusable(false);
                recommendPage.setItemsFocusable(false);
            } else {
                this.bottomBar.setVisibility(View.VISIBLE);
                this.leftBar.setVisibility(View.GONE);
                setTopFocusable(true);
                kuaiboPage.setAllFocusable(true);
                recommendPage.setItemsFocusable(true);
            }

            // Moving right posts DelayedPageScroller and moving left posts
            // ActivityScrollBackRunnable. Both the target and the previous page are released
            // before the target is played below. Refocusing the current tab (equal index) skips
            // the scroll.
            if (index > this.selectedIndex) {
                this.handler.postDelayed(new DelayedPageScroller(this, index), 0L);
                ((PlayerLayout) this.pageViews.get(index)).release();
                ((PlayerLayout) this.pageViews.get(this.selectedIndex)).release();
            } else if (index < this.selectedIndex) {
                this.handler.postDelayed(new ActivityScrollBackRunnable(this, index), 0L);
                ((PlayerLayout) this.pageViews.get(index)).release();
                ((PlayerLayout) this.pageViews.get(this.selectedIndex)).release();
            }

            //把原来tab字的尺寸还原
            DisplayUtil.setScaledTextSize((TextView) this.tabViews.get(this.selectedIndex), 27.0F);
            ((TextView) this.tabViews.get(this.selectedIndex)).setTextColor(this.getResources().getColor(R.color.bargray));
            //把现在的放大
            DisplayUtil.setScaledTextSize((TextView) this.tabViews.get(index), 30.0F);
            ((TextView) this.tabViews.get(index)).setTextColor(-1);

            ((PlayerLayout) this.pageViews.get(index)).play();
            // Highlight x position per tab in design units: 40 for index 0, then 290 and +200 per
            // step up to 1290 for index 6. For example index 2 gives scaleWidth(490). Any other
            // index sends the highlight to 0.
            float targetX;
            switch (index) {
                case 0:
                    targetX = DisplayUtil.scaleWidth(40.0F);
                    break;
                case 1:
                    targetX = DisplayUtil.scaleWidth(290.0F);
                    break;
                case 2:
                    targetX = DisplayUtil.scaleWidth(490.0F);
                    break;
                case 3:
                    targetX = DisplayUtil.scaleWidth(690.0F);
                    break;
                case 4:
                    targetX = DisplayUtil.scaleWidth(890.0F);
                    break;
                case 5:
                    targetX = DisplayUtil.scaleWidth(1090.0F);
                    break;
                case 6:
                    targetX = DisplayUtil.scaleWidth(1290.0F);
                    break;
                default:
                    targetX = 0.0F;
                    break;
            }

            // Runs a 100 ms slide from the stored position; setFillAfter keeps the highlight at
            // the end point, and storing targetX makes it the start point of the next slide.
            TranslateAnimation animation = new TranslateAnimation(this.indicatorX, targetX, 0.0F, 0.0F);
            animation.setFillAfter(true);
            animation.setDuration(100L);
            this.topTypeHover.startAnimation(animation);
            this.indicatorX = targetX;
            this.selectedIndex = index;
        } else {
            // selectedIndex is left unchanged, so the page stays where it is while focus moves
            // into it.
            this.topTypeHover.setImageResource(R.drawable.transparent);
            this.tabFocused = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before setContentView, so the runnable must not depend on any view being
        // inflated yet.
        new Thread(new DelayedMessage13Runnable(this)).start();
        setContentView(R.layout.activity_main);
        // Re-enables downloads for this session; onDestroy sets the flag back to true.
        DownloadConfig.disabled = false;
        isAlive = true;
        Intent intent = this.getIntent();
        this.appContext = this;
        this.isLoading = true;
        if (intent != null) {
            // Without the "defaultpage" extra this becomes -1; with a null intent the
            // constructor's value of 1 stays.
            this.defaultPage = intent.getIntExtra("defaultpage", -1);
        }

        //加载动画
        this.loadBg = (RelativeLayout) this.findViewById(R.id.activity_main_load_bg);
        loadBg.setBackgroundResource(R.drawable.loading_bg);
        this.bgSwitcher = (ImageSwitcher) this.findViewById(R.id.image);
        this.logo = (ImageView) this.findViewById(R.id.logo);
        this.versionImg = (ImageView) this.findViewById(R.id.version);

        // The overlay images are sized in design units converted through DisplayUtil, for example
        // a 380 by 380 logo placed 170 units from the top and centred horizontally.
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) this.logo.getLayoutParams();
        logoParams.width = (int) DisplayUtil.scaleWidth(380.0F);
        logoParams.height = (int) DisplayUtil.scaleHeight(380.0F);
        logoParams.topMargin = (int) DisplayUtil.scaleHeight(170.0F);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.logo.setLayoutParams(logoParams);

        RelativeLayout.LayoutParams versionParams = (RelativeLayout.LayoutParams) this.versionImg.getLayoutParams();
        versionParams.width = (int) DisplayUtil.scaleWidth(480.0F);
        versionParams.height = (int) DisplayUtil.scaleHeight(620.0F);
        versionParams.topMargin = (int) DisplayUtil.scaleHeight(550.0F);
        versionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.versionImg.setLayoutParams(versionParams);

        RelativeLayout.LayoutParams switcherParams = (RelativeLayout.LayoutParams) this.bgSwitcher.getLayoutParams();
        switcherParams.width = (int) DisplayUtil.scaleWidth(182.0F);
        switcherParams.height = (int) DisplayUtil.scaleHeight(127.0F);
        switcherParams.topMargin = (int) DisplayUtil.scaleHeight(730.0F);
        switcherParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.bgSwitcher.setLayoutParams(switcherParams);
        // Posting with no delay runs the start animation after onCreate returns, once the overlay
        // views are attached.
        this.uiHandler.postDelayed(new StartAnimationRunnable(this), 0L);
        // Mode 0 is MODE_PRIVATE.
        this.prefs = this.getSharedPreferences("kantvstore", 0);

        this.config = ImageLoader.getInstance();
        //缓存数据库
        this.webCacheDatabase = WebCacheDatabase.getInstance(this);

        ((RelativeLayout) this.findViewById(R.id.main_bg)).setBackgroundResource(R.drawable.bg);

        //分类标题的选中背景
        this.topTypeHover = (ImageView) this.findViewById(R.id.main_top_type_hover);
        RelativeLayout.LayoutParams hoverParams = (RelativeLayout.LayoutParams) this.topTypeHover.getLayoutParams();
        hoverParams.width = (int) DisplayUtil.scaleWidth(391.0F);
        hoverParams.height = (int) DisplayUtil.scaleHeight(151.0F);
        // The negative margin shifts the 391-unit-wide highlight left by 90 units so that it
        // centres under the first tab at its starting offset.
        hoverParams.leftMargin = -(int) DisplayUtil.scaleWidth(90.0F);
        topTypeHover.setLayoutParams(hoverParams);

        //分类标题tab
        TextView appTab = (TextView) this.findViewById(R.id.main_top_type_app);
        LinearLayout.LayoutParams appTabParams = (LinearLayout.LayoutParams) appTab.getLayoutParams();
        appTabParams.width = (int) DisplayUtil.scaleWidth(180.0F);
        appTab.setLayoutParams(appTabParams);

        // Every category tab except appTab is hidden with GONE, and appTab is the only tab added
        // to tabViews below.
        this.aggregationTab = (TextView) this.findViewById(R.id.main_top_type_aggregation);
        LinearLayout.LayoutParams aggregationParams = (LinearLayout.LayoutParams) this.aggregationTab.getLayoutParams();
        aggregationParams.leftMargin = (int) DisplayUtil.scaleWidth(110.0F);
        aggregationParams.width = (int) DisplayUtil.scaleWidth(90.0F);
        aggregationTab.setLayoutParams(aggregationParams);
        aggregationTab.setVisibility(View.GONE);

        this.homeTab = (TextView) this.findViewById(R.id.main_top_type_home);
        LinearLayout.LayoutParams homeParams = (LinearLayout.LayoutParams) this.homeTab.getLayoutParams();
        homeParams.leftMargin = (int) DisplayUtil.scaleWidth(110.0F);
        homeParams.width = (int) DisplayUtil.scaleWidth(90.0F);
        homeTab.setLayoutParams(homeParams);
        homeTab.setVisibility(View.GONE);

        this.videoTab = (TextView) this.findViewById(R.id.main_top_type_video);
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) this.videoTab.getLayoutParams();
        videoParams.leftMargin = (int) DisplayUtil.scaleWidth(110.0F);
        videoParams.width = (int) DisplayUtil.scaleWidth(90.0F);
        videoTab.setLayoutParams(videoParams);
        videoTab.setVisibility(View.GONE);

        this.gameTab = (TextView) this.findViewById(R.id.main_top_type_game);
        LinearLayout.LayoutParams gameParams = (LinearLayout.LayoutParams) this.gameTab.getLayoutParams();
        gameParams.leftMargin = (int) DisplayUtil.scaleWidth(110.0F);
        gameParams.width = (int) DisplayUtil.scaleWidth(90.0F);
        gameTab.setLayoutParams(gameParams);
        gameTab.setVisibility(View.GONE);

        this.educationTab = (TextView) this.findViewById(R.id.main_top_type_education);
        LinearLayout.LayoutParams educationParams = (LinearLayout.LayoutParams) this.educationTab.getLayoutParams();
        educationParams.leftMargin = (int) DisplayUtil.scaleWidth(110.0F);
        educationParams.width = (int) DisplayUtil.scaleWidth(90.0F);
        educationTab.setLayoutParams(educationParams);
        educationTab.setVisibility(View.GONE);

        this.toolTab = (TextView) this.findViewById(R.id.main_top_type_tool);
        LinearLayout.LayoutParams toolParams = (LinearLayout.LayoutParams) this.toolTab.getLayoutParams();
        toolParams.leftMargin = (int) DisplayUtil.scaleWidth(110.0F);
        toolParams.width = (int) DisplayUtil.scaleWidth(90.0F);
        toolTab.setLayoutParams(toolParams);
        toolTab.setVisibility(View.GONE);

        // Unselected tabs use size 27; onTopTabFocus and the swipe handling enlarge the selected
        // one to 30.
        DisplayUtil.setScaledTextSize(appTab, 27.0F);
        DisplayUtil.setScaledTextSize(aggregationTab, 27.0F);
        DisplayUtil.setScaledTextSize(homeTab, 27.0F);
        DisplayUtil.setScaledTextSize(videoTab, 27.0F);
        DisplayUtil.setScaledTextSize(gameTab, 27.0F);
        DisplayUtil.setScaledTextSize(educationTab, 27.0F);
        DisplayUtil.setScaledTextSize(toolTab, 27.0F);

        // The menu image is 360 by 58 units, with 15 units of bottom padding so it lines up with
        // the clock below.
        this.appMenuImg = (ImageView) this.findViewById(R.id.app_menu);
        RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) this.appMenuImg.getLayoutParams();
        menuParams.width = (int) DisplayUtil.scaleWidth(360.0F);
        menuParams.height = (int) DisplayUtil.scaleHeight(58.0F);
        menuParams.rightMargin = (int) DisplayUtil.scaleWidth(2.0F);
        this.appMenuImg.setLayoutParams(menuParams);
        this.appMenuImg.setPadding(0, 0, 0, (int) DisplayUtil.scaleHeight(15.0F));

        this.bottomBar = (RelativeLayout) this.findViewById(R.id.main_bottom_relative);
        this.leftBar = (RelativeLayout) this.findViewById(R.id.main_left_relative);

        this.searchText = (TextView) this.findViewById(R.id.search_text);
        this.cleanText = (TextView) this.findViewById(R.id.clean_text);
        this.downText = (TextView) this.findViewById(R.id.down_text);
        this.userText = (TextView) this.findViewById(R.id.user_text);
        this.fileText = (TextView) this.findViewById(R.id.file_text);
        this.pushText = (TextView) this.findViewById(R.id.push_text);
        this.settingText = (TextView) this.findViewById(R.id.setting_text);

        this.leftSearchText = (TextView) this.findViewById(R.id.left_search_text);
        this.leftCleanText = (TextView) this.findViewById(R.id.left_clean_text);
        this.leftDownText = (TextView) this.findViewById(R.id.left_down_text);
        this.leftUserText = (TextView) this.findViewById(R.id.left_user_text);
        this.leftFileText = (TextView) this.findViewById(R.id.left_file_text);
        this.leftPushText = (TextView) this.findViewById(R.id.left_push_text);
        this.leftSettingText = (TextView) this.findViewById(R.id.left_setting_text);

        //字号
        DisplayUtil.setScaledTextSize(searchText, 18.0F);
        DisplayUtil.setScaledTextSize(cleanText, 18.0F);
        DisplayUtil.setScaledTextSize(downText, 18.0F);
        DisplayUtil.setScaledTextSize(userText, 18.0F);
        DisplayUtil.setScaledTextSize(fileText, 18.0F);
        DisplayUtil.setScaledTextSize(pushText, 18.0F);
        DisplayUtil.setScaledTextSize(settingText, 18.0F);

        DisplayUtil.setScaledTextSize(leftSearchText, 18.0F);
        DisplayUtil.setScaledTextSize(leftCleanText, 18.0F);
        DisplayUtil.setScaledTextSize(leftDownText, 18.0F);
        DisplayUtil.setScaledTextSize(leftUserText, 18.0F);
        DisplayUtil.setScaledTextSize(leftFileText, 18.0F);
        DisplayUtil.setScaledTextSize(leftPushText, 18.0F);
        DisplayUtil.setScaledTextSize(leftSettingText, 18.0F);

        // All fourteen tool icons, seven on the bottom bar and seven on the left bar, are sized 74
        // by 74 design units.
        this.searchImg = (ImageView) this.findViewById(R.id.search_img);
        adjustLayoutParams(this.searchImg, 74, 74, false);
        this.cleanImg = (ImageView) this.findViewById(R.id.clean_img);
        adjustLayoutParams(this.cleanImg, 74, 74, false);
        this.downImg = (ImageView) this.findViewById(R.id.down_img);
        adjustLayoutParams(this.downImg, 74, 74, false);
        this.userImg = (ImageView) this.findViewById(R.id.user_img);
        adjustLayoutParams(this.userImg, 74, 74, false);
        this.fileImg = (ImageView) this.findViewById(R.id.file_img);
        adjustLayoutParams(this.fileImg, 74, 74, false);
        this.pushImg = (ImageView) this.findViewById(R.id.push_img);
        adjustLayoutParams(this.pushImg, 74, 74, false);
        this.settingImg = (ImageView) this.findViewById(R.id.setting_img);
        adjustLayoutParams(this.settingImg, 74, 74, false);

        this.leftSearchImg = (ImageView) this.findViewById(R.id.left_search_img);
        adjustLayoutParams(this.leftSearchImg, 74, 74, false);
        this.leftCleanImg = (ImageView) this.findViewById(R.id.left_clean_img);
        adjustLayoutParams(this.leftCleanImg, 74, 74, false);
        this.leftDownImg = (ImageView) this.findViewById(R.id.left_down_img);
        adjustLayoutParams(this.leftDownImg, 74, 74, false);
        this.leftUserImg = (ImageView) this.findViewById(R.id.left_user_img);
        adjustLayoutParams(this.leftUserImg, 74, 74, false);
        this.leftFileImg = (ImageView) this.findViewById(R.id.left_file_img);
        adjustLayoutParams(this.leftFileImg, 74, 74, false);
        this.leftPushImg = (ImageView) this.findViewById(R.id.left_push_img);
        adjustLayoutParams(this.leftPushImg, 74, 74, false);
        this.leftSettingImg = (ImageView) this.findViewById(R.id.left_setting_img);
        adjustLayoutParams(this.leftSettingImg, 74, 74, false);

        // Both hover frames are 150 by 150 units, large enough to surround a 74-unit icon.
        this.bottomToolHover = (ImageView) this.findViewById(R.id.bottom_tool_hover);
        RelativeLayout.LayoutParams bottomHoverParams = (RelativeLayout.LayoutParams) this.bottomToolHover.getLayoutParams();
        bottomHoverParams.width = (int) DisplayUtil.scaleWidth(150.0F);
        bottomHoverParams.height = (int) DisplayUtil.scaleHeight(150.0F);
        this.bottomToolHover.setLayoutParams(bottomHoverParams);

        this.leftToolHover = (ImageView) this.findViewById(R.id.left_tool_hover);
        RelativeLayout.LayoutParams leftHoverParams = (RelativeLayout.LayoutParams) this.leftToolHover.getLayoutParams();
        leftHoverParams.width = (int) DisplayUtil.scaleWidth(150.0F);
        leftHoverParams.height = (int) DisplayUtil.scaleHeight(150.0F);
        this.leftToolHover.setLayoutParams(leftHoverParams);

        //监听
        this.searchImg.setOnFocusChangeListener(this.topFocusListener);
        this.cleanImg.setOnFocusChangeListener(this.topFocusListener);
        this.downImg.setOnFocusChangeListener(this.topFocusListener);
        this.userImg.setOnFocusChangeListener(this.topFocusListener);
        this.fileImg.setOnFocusChangeListener(this.topFocusListener);
        this.pushImg.setOnFocusChangeListener(this.topFocusListener);
        this.settingImg.setOnFocusChangeListener(this.topFocusListener);

        this.leftSearchImg.setOnFocusChangeListener(this.leftFocusListener);
        this.leftCleanImg.setOnFocusChangeListener(this.leftFocusListener);
        this.leftDownImg.setOnFocusChangeListener(this.leftFocusListener);
        this.leftUserImg.setOnFocusChangeListener(this.leftFocusListener);
        this.leftFileImg.setOnFocusChangeListener(this.leftFocusListener);
        this.leftPushImg.setOnFocusChangeListener(this.leftFocusListener);
        this.leftSettingImg.setOnFocusChangeListener(this.leftFocusListener);

        //按键监听
        this.searchImg.setOnKeyListener(this.topKeyListener);
        this.cleanImg.setOnKeyListener(this.topKeyListener);
        this.downImg.setOnKeyListener(this.topKeyListener);
        this.userImg.setOnKeyListener(this.topKeyListener);
        this.fileImg.setOnKeyListener(this.topKeyListener);
        this.pushImg.setOnKeyListener(this.topKeyListener);
        this.settingImg.setOnKeyListener(this.topKeyListener);

        this.leftSearchImg.setOnKeyListener(this.leftKeyListener);
        this.leftCleanImg.setOnKeyListener(this.leftKeyListener);
        this.leftDownImg.setOnKeyListener(this.leftKeyListener);
        this.leftUserImg.setOnKeyListener(this.leftKeyListener);
        this.leftFileImg.setOnKeyListener(this.leftKeyListener);
        this.leftPushImg.setOnKeyListener(this.leftKeyListener);
        this.leftSettingImg.setOnKeyListener(this.leftKeyListener);

        //点击监听
        this.searchImg.setOnClickListener(this);
        this.cleanImg.setOnClickListener(this);
        this.downImg.setOnClickListener(this);
        this.userImg.setOnClickListener(this);
        this.fileImg.setOnClickListener(this);
        this.pushImg.setOnClickListener(this);
        this.settingImg.setOnClickListener(this);

        this.leftSearchImg.setOnClickListener(this);
        this.leftCleanImg.setOnClickListener(this);
        this.leftDownImg.setOnClickListener(this);
        this.leftUserImg.setOnClickListener(this);
        this.leftFileImg.setOnClickListener(this);
        this.leftPushImg.setOnClickListener(this);
        this.leftSettingImg.setOnClickListener(this);

        //底部导航间距
        ((RelativeLayout) this.findViewById(R.id.search)).setPadding(0, 0, 0, (int) DisplayUtil.scaleHeight(20.0F));
        adjustLayoutParams((RelativeLayout) this.findViewById(R.id.clean), 0, 0, true);
        adjustLayoutParams((RelativeLayout) this.findViewById(R.id.down), 0, 0, true);
        adjustLayoutParams((RelativeLayout) this.findViewById(R.id.user), 0, 0, true);
        adjustLayoutParams((RelativeLayout) this.findViewById(R.id.file), 0, 0, true);
        adjustLayoutParams((RelativeLayout) this.findViewById(R.id.push), 0, 0, true);
        adjustLayoutParams((RelativeLayout) this.findViewById(R.id.setting), 0, 0, true);

        // Because both shown flags start true, the hide animations run now; the left icons are
        // also made unfocusable until a page enables them.
        this.hideBottomTools();
        this.hideLeftTools();
        this.setLeftFocusable(false);

        // onCreate gives appTab this key listener; if setTabFocusListeners later runs while appTab
        // is the last tab, it replaces it with LastTabKeyListener, since a view holds one key
        // listener.
        appTab.setOnKeyListener(new DownKeyListener(this));
        this.tabViews = new ArrayList<>();
        this.tabViews.add(appTab);

        // Every page shares the same ImageLoader; the aggregation and app store pages also receive
        // handler so they can post back to this activity.
        this.recommendPage = new HomePageLayout(this, this.config);
        this.category1Page = new VideoPage(this, this.config);
        this.gamesPage = new GamePageView(this, this.config);
        this.category2Page = new EducationPage(this, this.config);
        this.category3Page = new ToolPageView(this, this.config);
        this.kuaiboPage = new AggregationPage(this, this.config, this.handler);
        this.homePage = new AppStorePage(this, this.handler);

        // Each page's leftmost views get pageLeftKeyListener and its rightmost views get
        // rightKeyListener, so key presses at the page edges can move between pages.
        RightKeyListener rightKeyListener = new RightKeyListener(this);
        LeftKeyListener pageLeftKeyListener = new LeftKeyListener(this);
        kuaiboPage.setKeyListener(pageLeftKeyListener);
        recommendPage.setTopKeyListener(pageLeftKeyListener);
        category1Page.setTypeKeyListener(pageLeftKeyListener);
        gamesPage.setRankKeyListener(pageLeftKeyListener);
        category2Page.setTypeKeyListener(pageLeftKeyListener);
        category3Page.setTypeKeyListener(pageLeftKeyListener);

        kuaiboPage.setMoreKeyListener(rightKeyListener);
        recommendPage.setBottomKeyListener(rightKeyListener);
        category1Page.setSmallKeyListener(rightKeyListener);
        gamesPage.setTopicKeyListener(rightKeyListener);
        category2Page.setSmallKeyListener(rightKeyListener);
        category3Page.setSmallKeyListener(rightKeyListener);

        // Pressing down from any page lands on the bottom bar's search icon.
        kuaiboPage.setDownFocusTarget(searchImg);
        recommendPage.setNextDownFocus(searchImg);
        category1Page.setNextFocusDown(searchImg);
        gamesPage.setNextDownFocus(searchImg);
        category2Page.setDownFocusTarget(searchImg);
        category3Page.setDownFocusTarget(searchImg);

        // homePage becomes pageViews index 0, matching appTab at tabViews index 0.
        homePage.setNavigator(new PageCallbackImpl(this));
        pageViews.add(homePage);

        this.mainPage = (MainHorizontalWheelLinearLayout) this.findViewById(R.id.main_viewpager);
        DigitalClock clock = (DigitalClock) this.findViewById(R.id.mediacontrol_digitalclock);
        // Unit 1 is TypedValue's dip unit, so the clock text is 25 times the application density
        // in dip.
        clock.setTextSize(1, TeldenexStoreApplication.density * 25.0F);
        RelativeLayout.LayoutParams clockParams = (RelativeLayout.LayoutParams) clock.getLayoutParams();
        clockParams.rightMargin = (int) DisplayUtil.scaleWidth(20.0F);
        clock.setLayoutParams(clockParams);
        clock.setPadding(0, 0, 0, (int) DisplayUtil.scaleHeight(15.0F));
        downloadManager = TeldenexAppDatabase.getInstance(this);
        settingsManager = DownloadManager.getInstance();

        /** 安装包的广播 */
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addDataScheme("package");

        // Kept separate because the download broadcasts carry no data URI, and a filter with a
        // data scheme would not match them.
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("teldenex.appstore.download.compelet");
        downloadFilter.addAction("teldenex.appstore.download.tuisong.down");

        // The same receiver is registered for both filters; the single unregisterReceiver call in
        // onDestroy removes both registrations.
        this.registerReceiver(this.packageReceiver, packageFilter);
        this.registerReceiver(this.packageReceiver, downloadFilter);
        new Thread(new MainActivityStartRunnable(this)).start();
        new Thread(new TuisongServiceStartRunnable(this)).start();
    }

    /** 获取推荐直播应用列表 */
    final void fetchRecommendApps() {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(
                    "http://store.example/api/interface?mod=heji&slug=recomend_live&page=1&limit=20&channel=STORE_Web");
            post.addHeader("User-Agent", "StoreClient");
            HttpResponse response = client.execute(post);

            if (response.getStatusLine().getStatusCode() == 200) {
                String json = EntityUtils.toString(response.getEntity());
                JSONArray array = new JSONObject(json).getJSONArray("hejiapps");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = (JSONObject) array.get(j);
                    // The JSON fields are stored as follows: the app URL in link, the icon in
                    // title, the name in epgText, the score in duration and the package name in
                    // subtitle.
                    ProgramItem app = new ProgramItem();
                    app.index = 5;
                    app.link = object.getString("appurl");
                    app.title = object.getString("appicon");
                    app.epgText = object.getString("appname");
                    app.duration = object.getInt("appscore");
                    app.subtitle = object.getString("package");
                    synchronized (recommendApps) {
                        recommendApps.add(app);
                    }
                }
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

    /**
     * Builds the installed-app list, requests page info with the packages and version codes
     * attached, and distributes the result to the pages, appList and the handler. The response
     * body is cached in "kantvstore.txt" with its Etag, so an unchanged or failed response falls
     * back to the last saved body. It ends by calling fetchRecommendApps whatever happened before.
     */
    static void loadHomeData(MainActivity activity) {
        PackageManager packageManager = activity.getPackageManager();
        List apps = new ArrayList<>();
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        List resolveInfos = packageManager.queryIntentActivities(launcherIntent, 32);
        // Sorting by display name fixes the order of both the request's packages array and the
        // first-launch report.
        Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));
        for (ResolveInfo resolveInfo : (List<ResolveInfo>) resolveInfos) {
            ChannelInfo info = new ChannelInfo();
            // ChannelInfo fields are reused here: sourceId holds the package name, id the label,
            // icon the version code as text, and description the version name. If the package
            // lookup fails, id keeps its default.
            info.sourceId = resolveInfo.activityInfo.packageName;
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(info.sourceId, 0);
                info.id = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                info.icon = String.valueOf(packageInfo.versionCode);
                info.description = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                info.icon = "";
                info.description = "";
                e.printStackTrace();
            }
            apps.add(info);
        }
        JSONObject packagesObject = new JSONObject();
        JSONArray packagesArray = new JSONArray();
        HttpClient client = new DefaultHttpClient();
        try {
            for (int i = 0; i < apps.size(); i++) {
                ChannelInfo info = (ChannelInfo) apps.get(i);
                JSONObject packageObject = new JSONObject();
                // The server always receives an integer code: a non-numeric or unparsable version
                // becomes 0, and a parse failure is caught for the same result.
                if (TextUtils.isDigitsOnly(info.icon)) {
                    try {
                        packageObject.put("code", Integer.parseInt(info.icon));
                    } catch (Exception e) {
                        packageObject.put("code", 0);
                    }
                } else {
                    packageObject.put("code", 0);
                }
                packageObject.put("name", info.sourceId);
                packagesArray.put(packageObject);
            }
            packagesObject.put("packages", packagesArray);
            HttpGet get = new HttpGet();
            // The packages JSON goes into the query string. Rebuilding the URI from its parts lets
            // the multi-argument URI constructor quote characters such as braces and quotes that a
            // plain URI parse would reject.
            URL url = new URL("https://store.example/api/v5/interface?mod=allpageinfo&channel=STORE_Web&packages="
                    + packagesObject.toString());
            get.setURI(new URI(url.getProtocol(), url.getHost(), url.getPath(), url.getQuery(), null));
            get.addHeader("User-Agent", "StoreClient");
            File cacheFile = new File(activity.getFilesDir(), "kantvstore.txt");
            String etag = activity.prefs.getString("Etag", "");
            // 有缓存时带上Etag 未修改则读本地缓存
            if (cacheFile.exists() && !etag.equals("")) {
                get.addHeader("If-None-Match", etag);
            }
            HttpResponse response = client.execute(get);
            String content;
            // Only a 200 reads the network body and stores a new Etag; any other status, including
            // Not Modified, reads the cached file instead.
            if (response.getStatusLine().getStatusCode() == 200) {
                content = EntityUtils.toString(response.getEntity());
                Header etagHeader = response.getFirstHeader("Etag");
                if (etagHeader != null) {
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putString("Etag", etagHeader.getValue());
                    editor.commit();
                }
            } else {
                content = CommonUtils.readFileToString(cacheFile);
            }
            // Each main_menu entry except "myapps" is routed by slug to its page. The recommend
            // page also gets loadData and the aggregation page requestData, so those two start
            // loading immediately. Every slug except "myapps" is recorded, even one that matches
            // no page.
            if (!content.equals("")) {
                JSONObject pageInfo = new JSONObject(content);
                JSONArray menuArray = pageInfo.getJSONArray("main_menu");
                for (int i = 0; i < menuArray.length(); i++) {
                    String slug = ((JSONObject) menuArray.get(i)).getString("slug");
                    String title = ((JSONObject) menuArray.get(i)).getJSONObject("text").getString("zh");
                    if (!slug.equals("myapps")) {
                        if (slug.equals("tuijian")) {
                            activity.recommendPage.setData(((JSONObject) menuArray.get(i)).getJSONObject("data"));
                            activity.recommendPage.loadData();
                        } else if (slug.equals("1")) {
                            activity.category1Page.setData(((JSONObject) menuArray.get(i)).getJSONObject("data"));
                        } else if (slug.equals("2")) {
                            activity.category2Page.setData(((JSONObject) menuArray.get(i)).getJSONObject("data"));
                        } else if (slug.equals("3")) {
                            activity.category3Page.setData(((JSONObject) menuArray.get(i)).getJSONObject("data"));
                        } else if (slug.equals("games")) {
                            activity.gamesPage.setData(((JSONObject) menuArray.get(i)).getJSONObject("data"));
                        } else if (slug.equals("kuaibo")) {
                            activity.kuaiboPage.setData(((JSONObject) menuArray.get(i)).getJSONObject("data"));
                            activity.kuaiboPage.requestData();
                        }
                        // The slug and its title are written under the same lock that
                        // hasLoadedSlug and getMenuName take. The map key is the slug that was
                        // just appended.
                        synchronized (activity.loadedSlugs) {
                            activity.loadedSlugs.add(slug);
                            activity.menuNames.put((String) activity.loadedSlugs.get(activity.loadedSlugs.size() - 1), title);
                        }
                    }
                }
                // appList is replaced with a fresh list on every successful parse, with the app
                // name in id, the icon in thumbnail, the package in sourceId, the APK URL in name,
                // the version in description and the size in extra.
                JSONArray updatedPackages = pageInfo.getJSONObject("updated_info").getJSONArray("packages");
                TeldenexStoreApplication.appList = new ArrayList<>();
                for (int i = 0; i < updatedPackages.length(); i++) {
                    JSONObject jsonObject = updatedPackages.getJSONObject(i);
                    ExtendedChannelInfo updateInfo = new ExtendedChannelInfo();
                    updateInfo.id = jsonObject.getString("app_name");
                    updateInfo.thumbnail = jsonObject.getString("app_icon");
                    updateInfo.sourceId = jsonObject.getString("package_name");
                    updateInfo.name = jsonObject.getString("apk_url");
                    updateInfo.description = jsonObject.getString("version_name");
                    updateInfo.extra = jsonObject.getString("app_size");
                    TeldenexStoreApplication.appList.add(updateInfo);
                }
                // The parsed JSONObject travels to handler as message 2, so the UI update runs on
                // the handler's thread.
                Message message = activity.handler.obtainMessage(2, pageInfo);
                activity.handler.sendMessage(message);
                // 首次启动时上报已安装应用
                if (activity.prefs.getBoolean("first", true)) {
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putBoolean("first", false);
                    editor.commit();
                    reportInstalledApps(apps);
                }
            }
            // Saving happens after parsing, so a 200 body that fails JSON parsing jumps to the
            // catch block and is not written to the cache file.
            if (response.getStatusLine().getStatusCode() == 200) {
                CommonUtils.saveTextFile(activity, content, "kantvstore.txt");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        activity.fetchRecommendApps();
    }

    @Override
    protected void onResume() {
        if (TeldenexStoreApplication.appList != null) {
            for (int i = 0; i < TeldenexStoreApplication.appList.size(); i++) {
                if (((ExtendedChannelInfo) TeldenexStoreApplication.appList.get(i)).position == 6) {
                    TeldenexStoreApplication.appList.remove(i);
                    i--;
                }
            }
            recommendPage.updateCountText();
        }
        MobclickAgent.onResume(this);
        // The agent is initialised on every resume with the application context.
        ObdeVoAgent.getInstance().init(getApplicationContext());
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Tags each tab with its list index, which onTopTabFocus reads back as the page index, and
     * attaches the focus listener. The last tab also gets LastTabKeyListener.
     */
    static void setTabFocusListeners(MainActivity activity, View.OnFocusChangeListener listener) {
        for (int i = 0; i < activity.tabViews.size(); i++) {
            ((TextView) activity.tabViews.get(i)).setTag(Integer.valueOf(i));
            ((TextView) activity.tabViews.get(i)).setOnFocusChangeListener(listener);
            if (i == activity.tabViews.size() - 1) {
                ((TextView) activity.tabViews.get(i)).setOnKeyListener(new LastTabKeyListener(activity));
            }
        }
    }

    /**
     * Every tab shares the same click listener.
     */
    static void setTabClickListeners(MainActivity activity, View.OnClickListener listener) {
        for (int i = 0; i < activity.tabViews.size(); i++) {
            ((TextView) activity.tabViews.get(i)).setOnClickListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        DownloadConfig.disabled = true;
        new Thread(new DownloadCacheCleaner(this)).start();
        MobclickAgent.onKillProcess(this);
        this.unregisterReceiver(this.packageReceiver);
        this.downloadManager.markInterrupted();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled;
        if (keyEvent.getAction() == 1 && (keyEvent.getKeyCode() == 4 || keyEvent.getKeyCode() == 111)) {
            if (this.loadBg != null && this.loadBg.getVisibility() == View.VISIBLE) {
                //如果还在加载 按两次返回键退出
                if (this.exitToastShown) {
                    handled = super.dispatchKeyEvent(keyEvent);
                } else {
                    this.exitToastShown = true;
                    // The toast is a custom view: an empty TextView whose exit_toast background is
                    // 397 by 103 units.
                    LinearLayout toastLayout = new LinearLayout(this);
                    TextView toastText = new TextView(this);
                    toastText.setText("");
                    toastText.setBackgroundResource(R.drawable.exit_toast);
                    toastLayout.addView(toastText, new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(397.0F),
                            (int) DisplayUtil.scaleHeight(103.0F)));
                    Toast toast = new Toast(this);
                    toast.setDuration(Toast.LENGTH_LONG);
                    // 退出toast的位置
                    toast.setGravity(81, 0, (int) DisplayUtil.scaleHeight(90.0F));
                    toast.setView(toastLayout);
                    toast.show();
                    // Message 3 is sent after 2000 ms, matching the time a second press has to
                    // exit.
                    this.handler.sendEmptyMessageDelayed(3, 2000L);
                    handled = true;
                }
            } else if (this.hasModal) {
                handled = super.dispatchKeyEvent(keyEvent);
            } else if (this.hasPopup) {
                handled = super.dispatchKeyEvent(keyEvent);
            } else if (this.gameFocused) {
                ((PlayerLayout) this.pageViews.get(this.selectedIndex)).pause();
                handled = true;
            } else {
                // Back from inside the first page releases homePage, makes every tab focusable
                // again and moves focus to the first tab, consuming the event.
                if (this.selectedIndex == 0 && !this.tabFocused) {
                    this.homePage.release();
                    for (int i = 0; i < this.tabViews.size(); i++) {
                        ((TextView) this.tabViews.get(i)).setFocusable(true);
                    }
                    ((TextView) this.tabViews.get(0)).requestFocus();
                    return true;
                }
                // From inside any other page, Back focuses that page's tab and scrolls the page up
                // by one scaled game-page height.
                if (!this.tabFocused) {
                    ((TextView) this.tabViews.get(this.selectedIndex)).requestFocus();
                    ((PlayerLayout) this.pageViews.get(this.selectedIndex)).seekTo(-((int) DisplayUtil.scaleHeight(
                            this.getResources().getDimensionPixelSize(R.dimen.game_page_height))));
                    handled = true;
                } else if (this.exitToastShown) {
                    handled = super.dispatchKeyEvent(keyEvent);
                } else {
                    this.exitToastShown = true;
                    LinearLayout toastLayout = new LinearLayout(this);
                    TextView toastText = new TextView(this);
                    toastText.setText("");
                    toastText.setBackgroundResource(R.drawable.exit_toast);
                    toastLayout.addView(toastText, new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(397.0F),
                            (int) DisplayUtil.scaleHeight(103.0F)));
                    Toast toast = new Toast(this);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(81, 0, (int) DisplayUtil.scaleHeight(90.0F));
                    toast.setView(toastLayout);
                    toast.show();
                    this.handler.sendEmptyMessageDelayed(3, 2000L);
                    handled = true;
                }
            }
        } else {
            // 菜单键
            if (keyEvent.getAction() == 1 && keyEvent.getKeyCode() == 82) {
                // Menu on the aggregation tab at index 1, while its large item has focus, opens
                // the live app menu with a snapshot of recommendApps. A copy is passed because
                // fetchRecommendApps may still be adding to the list.
                if (this.hasLoadedSlug("kuaibo") && this.selectedIndex == 1 && this.kuaiboPage != null
                        && this.kuaiboPage.isUpBigFocused()) {
                    MobclickAgent.onEvent(this, "5_Function", "默认直播");
                    AppMenuDialog2 appMenuDialog = new AppMenuDialog2(this, this.copyRecommendApps(), this.appMenuClickListener, this.config);
                    appMenuDialog.show();
                    WindowManager.LayoutParams attributes = appMenuDialog.getWindow().getAttributes();
                    attributes.width = (int) DisplayUtil.scaleWidth(1800.0F);
                    attributes.height = (int) DisplayUtil.scaleHeight(500.0F);
                    appMenuDialog.getWindow().setAttributes(attributes);
                    return true;
                }
                // Otherwise Menu on any tab except the first opens the shortcut dialog, but only
                // once shortcutApps has been set. Both dialogs are 1800 by 500 units.
                if (this.selectedIndex != 0 && this.shortcutApps != null) {
                    MobclickAgent.onEvent(this, "5_Function", "快捷应用");
                    QuickAppDialog quickAppDialog = new QuickAppDialog(this, this.shortcutApps, this.shortcutClickListener);
                    quickAppDialog.show();
                    WindowManager.LayoutParams attributes = quickAppDialog.getWindow().getAttributes();
                    attributes.width = (int) DisplayUtil.scaleWidth(1800.0F);
                    attributes.height = (int) DisplayUtil.scaleHeight(500.0F);
                    quickAppDialog.getWindow().setAttributes(attributes);
                    return true;
                }
            }
            // Reached for keys other than Back and Escape, including a Menu press that opened no
            // dialog.
            handled = super.dispatchKeyEvent(keyEvent);
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_search_img:
            case R.id.search_img:
                MobclickAgent.onEvent(this, "5_Function", "搜索");
                this.startActivity(new Intent(this, SearchActivity.class));
                return;
            case R.id.left_clean_img:
            case R.id.clean_img:
                MobclickAgent.onEvent(this, "5_Tools", "一键清理");
                // Cleaning starts only when none is running. Both clean icons spin for 600 ms,
                // message 6 is sent at the same 600 ms mark, and two worker threads do the
                // cleaning and image cache trimming.
                if (!this.cleanRunning) {
                    this.cleanRunning = true;
                    this.rotateAnim = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                    this.rotateAnim.setInterpolator(new LinearInterpolator());
                    this.rotateAnim.setFillAfter(true);
                    this.rotateAnim.setDuration(600L);
                    this.cleanImg.setImageResource(R.drawable.tv_clean_effect);
                    this.leftCleanImg.setImageResource(R.drawable.tv_clean_effect);
                    this.cleanImg.startAnimation(this.rotateAnim);
                    this.leftCleanImg.startAnimation(this.rotateAnim);
                    handler.sendEmptyMessageDelayed(6, 600L);
                    new Thread(new LooperInitRunnable(this)).start();
                    new Thread(new ImageCacheTrimmer(this)).start();
                }
                return;
            case R.id.left_setting_img:
            case R.id.setting_img: {
                MobclickAgent.onEvent(this, "5_Tools", "设置");
                // Sets DisplayMode from whether the aggregation slug was loaded, then builds the
                // settings as ItemGroups. Each group's description is its settings key and its
                // versionCode is the stored value, read through CommonUtils.getSettingInt.
                boolean hasKuaibo = this.hasLoadedSlug("kuaibo");
                DisplayMode.setMode(hasKuaibo);
                Resources resources = this.getResources();
                String[] settingNames = resources.getStringArray(R.array.setting_name);
                String[] onOff = resources.getStringArray(R.array.on_off);
                String[] defaultPages = resources.getStringArray(R.array.defaultpage);
                List items = new ArrayList<>();
                ItemGroup systemStart = new ItemGroup();
                systemStart.title = settingNames[0];
                systemStart.entries.add(onOff[0]);
                systemStart.entries.add(onOff[1]);
                systemStart.description = "system_start";
                systemStart.versionCode = CommonUtils.getSettingInt("system_start", this);
                items.add(systemStart);
                ItemGroup defaultPageItem = new ItemGroup();
                defaultPageItem.title = settingNames[1];
                // With the aggregation page there are three default-page choices, with its menu
                // title in the middle; without it there are two. The same stored value can
                // therefore point at a different entry in the two modes.
                if (hasKuaibo) {
                    defaultPageItem.entries.add(defaultPages[0]);
                    defaultPageItem.entries.add(this.getMenuName("kuaibo"));
                    defaultPageItem.entries.add(defaultPages[2]);
                } else {
                    defaultPageItem.entries.add(defaultPages[0]);
                    defaultPageItem.entries.add(defaultPages[2]);
                }
                defaultPageItem.description = "defaultPage";
                defaultPageItem.versionCode = CommonUtils.getSettingInt("defaultPage", this);
                items.add(defaultPageItem);
                ItemGroup updateStart = new ItemGroup();
                updateStart.title = settingNames[2];
                updateStart.entries.add(onOff[0]);
                updateStart.entries.add(onOff[1]);
                updateStart.description = "update_start";
                updateStart.versionCode = CommonUtils.getSettingInt("update_start", this);
                items.add(updateStart);
                ItemGroup installType = new ItemGroup();
                installType.title = settingNames[3];
                installType.entries.add(onOff[0]);
                installType.entries.add(onOff[1]);
                installType.description = "install_type";
                installType.versionCode = CommonUtils.getSettingInt("install_type", this);
                items.add(installType);
                // Final group with an empty key and no entries.
                ItemGroup lastItem = new ItemGroup();
                lastItem.title = settingNames[3];
                lastItem.description = "";
                items.add(lastItem);
                // The dialog receives the clicked icon, which may be on either tool bar, and is
                // then sized to 1392 by 758 units.
                this.settingsDialog = new SettingDialog(this, hasKuaibo, items, view);
                this.settingsDialog.show();
                WindowManager.LayoutParams attributes = this.settingsDialog.getWindow().getAttributes();
                attributes.width = (int) DisplayUtil.scaleWidth(1392.0F);
                attributes.height = (int) DisplayUtil.scaleHeight(758.0F);
                this.settingsDialog.getWindow().setAttributes(attributes);
                return;
            }
            case R.id.left_down_img:
            case R.id.down_img:
                MobclickAgent.onEvent(this, "5_Function", "下载管理");
                this.startActivity(new Intent(this, DownloadManagerActivity.class));
                return;
            case R.id.left_user_img:
            case R.id.user_img:
                MobclickAgent.onEvent(this, "5_Tools", "用户管理");
                this.startActivity(new Intent(this, UserManagerActivity.class));
                return;
            case R.id.left_file_img:
            case R.id.file_img:
                MobclickAgent.onEvent(this, "5_Tools", "文件管理器");
                this.startActivity(new Intent(this, StartupActivity.class));
                return;
            case R.id.left_push_img:
            case R.id.push_img:
                MobclickAgent.onEvent(this, "5_Tools", "远程安装");
                this.startActivity(new Intent(this, RemoteInstallActivity.class));
                return;
            default:
                break;
        }
    }

    /**
     * Reads under the lock that loadHomeData holds while appending, so a slug being added on
     * another thread is seen either fully or not at all.
     */
    private boolean hasLoadedSlug(String slug) {
        synchronized (this.loadedSlugs) {
            return this.loadedSlugs.contains(slug);
        }
    }

    /**
     * menuNames is written under the loadedSlugs lock, so it is read under the same lock. A slug
     * that was never loaded gives null.
     */
    private String getMenuName(String slug) {
        synchronized (this.loadedSlugs) {
            return (String) this.menuNames.get(slug);
        }
    }

    /** A copy of the recommended apps, taken under their lock while fetchRecommendApps may still add to them. */
    final ArrayList<ProgramItem> copyRecommendApps() {
        synchronized (this.recommendApps) {
            return new ArrayList<>(this.recommendApps);
        }
    }

    /**
     * Animates three views in at 0, 75 and 150 ms for a staggered entry. The flag is set at once,
     * so a second call before the animations finish does nothing.
     */
    static void showBottomTools(MainActivity activity) {
        if (!activity.bottomToolsShown) {
            Animation first = AnimationUtils.loadAnimation(activity, R.anim.tool_bottom_in);
            Animation second = AnimationUtils.loadAnimation(activity, R.anim.tool_bottom_in);
            Animation third = AnimationUtils.loadAnimation(activity, R.anim.tool_bottom_in);
            activity.handler.postDelayed(new FirstViewAnimationRunnable(activity, first), 0L);
            activity.handler.postDelayed(new SecondViewAnimationRunnable(activity, second), 75L);
            activity.handler.postDelayed(new ThirdViewAnimationRunnable(activity, third), 150L);
            activity.bottomToolsShown = true;
        }
    }

    /**
     * Reverses the stagger of showBottomTools: the third view leaves first at 0 ms and the first
     * view last at 150 ms.
     */
    final void hideBottomTools() {
        if (this.bottomToolsShown) {
            Animation first = AnimationUtils.loadAnimation(this, R.anim.tool_bottom_out);
            Animation second = AnimationUtils.loadAnimation(this, R.anim.tool_bottom_out);
            Animation third = AnimationUtils.loadAnimation(this, R.anim.tool_bottom_out);
            this.handler.postDelayed(new FirstViewReverseAnimationRunnable(this, first), 150L);
            this.handler.postDelayed(new SecondViewReverseAnimationRunnable(this, second), 75L);
            this.handler.postDelayed(new ThirdViewReverseAnimationRunnable(this, third), 0L);
            this.bottomToolsShown = false;
        }
    }

    /**
     * Same staggered 0, 75 and 150 ms entry as the bottom bar, applied to the left bar's runnables
     * and guarded by leftToolsShown.
     */
    static void showLeftTools(MainActivity activity) {
        if (!activity.leftToolsShown) {
            Animation first = AnimationUtils.loadAnimation(activity, R.anim.tool_left_in);
            Animation second = AnimationUtils.loadAnimation(activity, R.anim.tool_left_in);
            Animation third = AnimationUtils.loadAnimation(activity, R.anim.tool_left_in);
            activity.handler.postDelayed(new FourthViewAnimationRunnable(activity, first), 0L);
            activity.handler.postDelayed(new FirstTabAnimationRunnable(activity, second), 75L);
            activity.handler.postDelayed(new SecondTabAnimationRunnable(activity, third), 150L);
            activity.leftToolsShown = true;
        }
    }

    /**
     * Exit order is reversed relative to showLeftTools, so the view that entered last leaves
     * first.
     */
    final void hideLeftTools() {
        if (this.leftToolsShown) {
            Animation first = AnimationUtils.loadAnimation(this, R.anim.tool_left_out);
            Animation second = AnimationUtils.loadAnimation(this, R.anim.tool_left_out);
            Animation third = AnimationUtils.loadAnimation(this, R.anim.tool_left_out);
            this.handler.postDelayed(new FourthViewReverseAnimationRunnable(this, first), 150L);
            this.handler.postDelayed(new FirstTabReverseAnimationRunnable(this, second), 75L);
            this.handler.postDelayed(new SecondTabReverseAnimationRunnable(this, third), 0L);
            this.leftToolsShown = false;
        }
    }

    /**
     * 获取存储推送的目录
     */
    public final String getPushDirectory() {
        String storagePath;
        if (Environment.getExternalStorageState().equals("mounted")) {
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            storagePath = null;
        }

        File pushDir;
        if (storagePath == null) {
            pushDir = new File(this.getFilesDir() + "/push");
            if (!pushDir.exists() || pushDir.isFile()) {
                pushDir.mkdirs();
                CommonUtils.chmodRecursive(pushDir.getAbsolutePath());
            }
        } else {
            pushDir = new File(storagePath + "/teldenexStore/push");
            if (!pushDir.exists() || pushDir.isFile()) {
                pushDir.mkdirs();
                CommonUtils.chmodRecursive(pushDir.getAbsolutePath());
            }
        }

        return pushDir.getAbsolutePath();
    }

    /**
     * 向服务器报告安装的应用程序列表
     * info: { "mac":"mac 地址","apps":[{},{}],"model":"设备型号"}
     */
    private static void reportInstalledApps(List apps) {
        String mac = CommonUtils.readMacAddress();
        // A missing or empty MAC is replaced by a fixed all-zero address so the "mac" field is
        // always present.
        String macAddress = mac != null && !mac.equals("") ? mac : "00:00:00:00:00:00";
        JSONObject info = new JSONObject();
        JSONArray appArray = new JSONArray();
        int i = 0;
        try {
            for (; i < apps.size(); i++) {
                ChannelInfo app = (ChannelInfo) apps.get(i);
                JSONObject appObject = new JSONObject();
                appObject.put("app_name", app.id);
                appObject.put("package_name", app.sourceId);
                appObject.put("vname", app.description);
                appObject.put("vcode", app.icon);
                appArray.put(appObject);
            }
            info.put("mac", macAddress);
            info.put("apps", appArray);
            info.put("model", Build.MODEL);
            HttpPost post = new HttpPost("http://store.example/api/interface?mod=box");
            List params = new ArrayList<>();
            params.add(new BasicNameValuePair("info", info.toString()));
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(post);
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
            } finally {
                client.getConnectionManager().shutdown();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听松手后的滑动 左右切换tab 上下滚动页面
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.touchDownX = event.getX();
                this.touchDownY = event.getY();
                break;
            case 1:
                this.touchUpX = event.getX();
                this.touchUpY = event.getY();
                if (this.touchUpX - this.touchDownX > DisplayUtil.getWidthUnit()) {
                    //如果不是第一个才可以
                    if (this.selectedIndex > 0) {
                        this.topTypeHover.setImageResource(R.drawable.type_text_hover);
                        this.tabFocused = true;
                        int index = this.selectedIndex - 1;
                        // The page scroll is posted 200 ms later while the highlight slides over
                        // 200 ms. Unlike the focus path, the pages are not released here.
                        this.handler.postDelayed(new ScrollUpRunnable(this, index), 200L);
                        DisplayUtil.setScaledTextSize((TextView) this.tabViews.get(this.selectedIndex), 27.0F);
                        ((TextView) this.tabViews.get(this.selectedIndex)).setTextColor(this.getResources().getColor(R.color.bargray));
                        DisplayUtil.setScaledTextSize((TextView) this.tabViews.get(index), 30.0F);
                        ((TextView) this.tabViews.get(index)).setTextColor(-1);
                        ((PlayerLayout) this.pageViews.get(index)).play();
                        float targetX;
                        switch (index) {
                            case 0:
                                targetX = DisplayUtil.scaleWidth(40.0F);
                                break;
                            case 1:
                                targetX = DisplayUtil.scaleWidth(290.0F);
                                break;
                            case 2:
                                targetX = DisplayUtil.scaleWidth(490.0F);
                                break;
                            case 3:
                                targetX = DisplayUtil.scaleWidth(690.0F);
                                break;
                            case 4:
                                targetX = DisplayUtil.scaleWidth(890.0F);
                                break;
                            case 5:
                                targetX = DisplayUtil.scaleWidth(1090.0F);
                                break;
                            case 6:
                                targetX = DisplayUtil.scaleWidth(1290.0F);
                                break;
                            default:
                                targetX = 0.0F;
                                break;
                        }
                        TranslateAnimation animation = new TranslateAnimation(this.indicatorX, targetX, 0.0F, 0.0F);
                        animation.setFillAfter(true);
                        animation.setDuration(200L);
                        this.topTypeHover.startAnimation(animation);
                        this.indicatorX = targetX;
                        this.selectedIndex = index;
                    }
                    return true;
                }

                if (this.touchDownX - this.touchUpX > DisplayUtil.getWidthUnit()) {
                    if (this.gameFocused) {
                        return true;
                    }
                    // The upper bound uses tabViews.size(), so with only appTab present no
                    // leftward swipe can change tabs.
                    if (this.selectedIndex < this.tabViews.size() - 1) {
                        this.topTypeHover.setImageResource(R.drawable.type_text_hover);
                        this.tabFocused = true;
                        int index = this.selectedIndex + 1;
                        this.handler.postDelayed(new ScrollDownRunnable(this, index), 200L);
                        DisplayUtil.setScaledTextSize((TextView) this.tabViews.get(this.selectedIndex), 27.0F);
                        ((TextView) this.tabViews.get(this.selectedIndex)).setTextColor(this.getResources().getColor(R.color.bargray));
                        DisplayUtil.setScaledTextSize((TextView) this.tabViews.get(index), 30.0F);
                        ((TextView) this.tabViews.get(index)).setTextColor(-1);
                        ((PlayerLayout) this.pageViews.get(index)).play();
                        float targetX;
                        switch (index) {
                            case 0:
                                targetX = DisplayUtil.scaleWidth(40.0F);
                                break;
                            case 1:
                                targetX = DisplayUtil.scaleWidth(290.0F);
                                break;
                            case 2:
                                targetX = DisplayUtil.scaleWidth(490.0F);
                                break;
                            case 3:
                                targetX = DisplayUtil.scaleWidth(690.0F);
                                break;
                            case 4:
                                targetX = DisplayUtil.scaleWidth(890.0F);
                                break;
                            case 5:
                                targetX = DisplayUtil.scaleWidth(1090.0F);
                                break;
                            case 6:
                                targetX = DisplayUtil.scaleWidth(1290.0F);
                                break;
                            default:
                                targetX = 0.0F;
                                break;
                        }
                        TranslateAnimation animation = new TranslateAnimation(this.indicatorX, targetX, 0.0F, 0.0F);
                        animation.setFillAfter(true);
                        animation.setDuration(200L);
                        this.topTypeHover.startAnimation(animation);
                        this.indicatorX = targetX;
                        this.selectedIndex = index;
                    }
                    return true;
                }

                // 下滑
                if (this.touchUpY - this.touchDownY > DisplayUtil.getHeightUnit()) {
                    ((PlayerLayout) this.pageViews.get(this.selectedIndex)).seekTo(-((int) DisplayUtil.scaleHeight(
                            this.getResources().getDimensionPixelSize(R.dimen.game_page_height))));
                    return true;
                }
                // 上滑
                if (this.touchDownY - this.touchUpY > DisplayUtil.getHeightUnit()) {
                    ((PlayerLayout) this.pageViews.get(this.selectedIndex)).seekTo((int) DisplayUtil.scaleHeight(
                            this.getResources().getDimensionPixelSize(R.dimen.game_page_height)));
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onCacheSize(long size) {
        if (this.firstSizeCallback) {
            this.firstSizeCallback = false;
            this.initialCacheSize = size;
            this.initialAvailableMemory = CacheCleaner.getExternalSize();
            CacheCleaner.killRunningProcesses(this);
            CacheCleaner.freeStorage(this);
            this.cleanableSize = CacheCleaner.cleanApkFiles(this);
            CacheCleaner.computeAppsCacheSize(this, this);
        } else {
            // A negative difference is replaced by the fixed value 49152, so the result shown is
            // never negative.
            this.cleanedCacheSize = size - this.initialCacheSize;
            if (this.cleanedCacheSize < 0L) {
                this.cleanedCacheSize = 49152L;
            }
            this.freedMemory = CacheCleaner.getExternalSize() - this.initialAvailableMemory;
            if (this.freedMemory < 0L) {
                this.freedMemory = 0L;
            }
            // For example, an external size of 300 and an internal size of 1000 give 30; with
            // maxMemoryPercent at 25 the message carries 25. It goes out as message 4 one second
            // later, after the counters have been reset.
            int percent = (int) (CacheCleaner.getExternalSize() * 100L / CacheCleaner.getInternalSize());
            Message message = this.handler.obtainMessage(4, Integer.valueOf(percent > this.maxMemoryPercent ? this.maxMemoryPercent : percent));
            CacheCleaner.resetCounters();
            this.handler.sendMessageDelayed(message, 1000L);
        }
    }

    /**
     * Builds the push-URL prompt with three buttons: yes opens the download manager, and cancel
     * and no-prompt each close the dialog through their own listener. It is sized to 830 by 413
     * units after show, because the window attributes are applied to the shown window.
     */
    static void showPushUrlDialog(MainActivity activity, String url) {
        PushUrlDialog pushUrlDialog = new PushUrlDialog(activity, url);
        pushUrlDialog.setYesListener(new DownloadManagerOpenClickListener(activity, pushUrlDialog));
        pushUrlDialog.setCancelListener(new DialogCancelClickListener(activity, pushUrlDialog));
        pushUrlDialog.setNoPromptListener(new DialogDismissClickListener(activity, pushUrlDialog));
        pushUrlDialog.show();
        WindowManager.LayoutParams attributes = pushUrlDialog.getWindow().getAttributes();
        attributes.width = (int) DisplayUtil.scaleWidth(830.0F);
        attributes.height = (int) DisplayUtil.scaleHeight(413.0F);
        pushUrlDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Replaces the static map for every instance of the activity.
     */
    public static void setSharedMap(Map map) {
        MainActivity.sharedMap = map;
    }

    /**
     * Builds a three-button network error dialog from string resources: the first button leads to
     * Wi-Fi settings, the second retries and the third dismisses it. It is the same 830 by 413
     * size as the push dialog.
     */
    static void showNetworkDialog(MainActivity activity) {
        String message = activity.appContext.getResources().getString(R.string.networkerr);
        String checkText = activity.appContext.getResources().getString(R.string.btn_chakan);
        String refreshText = activity.appContext.getResources().getString(R.string.btn_reflush);
        String exitText = activity.appContext.getResources().getString(R.string.btn_exit);
        ThreeButtonDialog networkDialog = new ThreeButtonDialog(activity.appContext, message, checkText, refreshText, exitText);
        networkDialog.setYesListener(new WifiSettingsClickListener(activity, networkDialog));
        networkDialog.setCancelListener(new RetryClickListener(activity, networkDialog));
        networkDialog.setNoPromptListener(new NetworkDialogDismissClickListener(activity, networkDialog));
        networkDialog.show();
        WindowManager.LayoutParams attributes = networkDialog.getWindow().getAttributes();
        attributes.width = (int) DisplayUtil.scaleWidth(830.0F);
        attributes.height = (int) DisplayUtil.scaleHeight(413.0F);
        networkDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Sends the init-complete broadcast before finishing, so listeners hear it while the activity
     * is still alive.
     */
    static void finishWithInitComplete(MainActivity activity) {
        activity.sendBroadcast(new Intent("com.selmetra.init.compelete"));
        activity.finish();
    }

    /**
     * Static wrapper so helper classes can toggle the bottom icons' focusability.
     */
    static void setBottomToolsFocusable(MainActivity activity, boolean focusable) {
        activity.setTopFocusable(focusable);
    }

    /** 底部工具栏是否可获得焦点 */
    private void setTopFocusable(boolean focusable) {
        searchImg.setFocusable(focusable);
        cleanImg.setFocusable(focusable);
        downImg.setFocusable(focusable);
        userImg.setFocusable(focusable);
        fileImg.setFocusable(focusable);
        pushImg.setFocusable(focusable);
        settingImg.setFocusable(focusable);
    }

    /**
     * Static wrapper for setLeftFocusable.
     */
    static void setLeftToolsFocusable(MainActivity activity, boolean focusable) {
        activity.setLeftFocusable(focusable);
    }

    /** 左边工具栏是否可获得焦点 */
    private void setLeftFocusable(boolean focusable) {
        leftSearchImg.setFocusable(focusable);
        leftCleanImg.setFocusable(focusable);
        leftDownImg.setFocusable(focusable);
        leftUserImg.setFocusable(focusable);
        leftFileImg.setFocusable(focusable);
        leftPushImg.setFocusable(focusable);
        leftSettingImg.setFocusable(focusable);
    }

    /**
     * The view must have RelativeLayout parameters or the cast fails. In margin mode the width and
     * height arguments are ignored, and the view gets a 10-unit left margin and 20-unit bottom
     * padding; otherwise the size is scaled, for example 74 becomes scaleWidth(74) by
     * scaleHeight(74).
     */
    private static void adjustLayoutParams(View view, int width, int height, boolean marginOnly) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (marginOnly) {
            layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(10.0F);
            view.setPadding(0, 0, 0, (int) DisplayUtil.scaleHeight(20.0F));
        } else {
            layoutParams.width = (int) DisplayUtil.scaleWidth(width);
            layoutParams.height = (int) DisplayUtil.scaleHeight(height);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Undoes any earlier disabling of tab focus so directional keys can reach every tab.
     */
    public final void setTabsFocusable() {
        for (int i = 0; i < this.tabViews.size(); i++) {
            ((TextView) this.tabViews.get(i)).setFocusable(true);
        }
    }

    /**
     * Slides forward by one screen width to the given page, sets the tool bar and focus rules as
     * onTopTabFocus does, and colours the tab titles. The page body receives focus, or the first
     * home item for index 0. indicatorX is updated without an animation and selectedIndex is not
     * changed here; an index above 6 leaves indicatorX as it was.
     */
    public final synchronized void slideToPage(int index) {
        if (index == 0) {
            this.bottomBar.setVisibility(View.GONE);
            this.leftBar.setVisibility(View.VISIBLE);
            currentPage = 2;
            setTopFocusable(false);
            kuaiboPage.setAllFocusable(false);
            recommendPage.setItemsFocusable(false);
        } else {
            this.bottomBar.setVisibility(View.VISIBLE);
            this.leftBar.setVisibility(View.GONE);
            setTopFocusable(true);
            kuaiboPage.setAllFocusable(true);
            recommendPage.setItemsFocusable(true);
        }
        this.mainPage.slideToIndex(-DisplayUtil.getScreenWidth(), index, 300);
        setTitleColor(index);
        if (index != 0 && ((PlayerLayout) this.pageViews.get(index)).getBodyView() != null) {
            ((PlayerLayout) this.pageViews.get(index)).getBodyView().requestFocus();
        } else if (index == 0) {
            this.homePage.focusFirstItem();
        }
        switch (index) {
            case 0:
                this.indicatorX = DisplayUtil.scaleWidth(40.0F);
                break;
            case 1:
                this.indicatorX = DisplayUtil.scaleWidth(290.0F);
                break;
            case 2:
                this.indicatorX = DisplayUtil.scaleWidth(490.0F);
                break;
            case 3:
                this.indicatorX = DisplayUtil.scaleWidth(690.0F);
                break;
            case 4:
                this.indicatorX = DisplayUtil.scaleWidth(890.0F);
                break;
            case 5:
                this.indicatorX = DisplayUtil.scaleWidth(1090.0F);
                break;
            case 6:
                this.indicatorX = DisplayUtil.scaleWidth(1290.0F);
                break;
            default:
                break;
        }
    }

    /**
     * Mirror of slideToPage that slides back by a positive screen width and focuses the page's
     * title view instead of its body. The tool bar visibility and focus rules are applied after
     * the slide and focus request.
     */
    public final synchronized void slideBackToPage(int index) {
        this.mainPage.slideToIndex(DisplayUtil.getScreenWidth(), index, 300);
        setTitleColor(index);
        if (((PlayerLayout) this.pageViews.get(index)).getTitleView() != null) {
            ((PlayerLayout) this.pageViews.get(index)).getTitleView().requestFocus();
        }
        if (index == 0) {
            this.bottomBar.setVisibility(View.GONE);
            this.leftBar.setVisibility(View.VISIBLE);
            currentPage = 2;
            setTopFocusable(false);
            kuaiboPage.setAllFocusable(false);
            recommendPage.setItemsFocusable(false);
        } else {
            this.bottomBar.setVisibility(View.VISIBLE);
            this.leftBar.setVisibility(View.GONE);
            setTopFocusable(true);
            kuaiboPage.setAllFocusable(true);
            recommendPage.setItemsFocusable(true);
        }
        switch (index) {
            case 0:
                this.indicatorX = DisplayUtil.scaleWidth(40.0F);
                break;
            case 1:
                this.indicatorX = DisplayUtil.scaleWidth(290.0F);
                break;
            case 2:
                this.indicatorX = DisplayUtil.scaleWidth(490.0F);
                break;
            case 3:
                this.indicatorX = DisplayUtil.scaleWidth(690.0F);
                break;
            case 4:
                this.indicatorX = DisplayUtil.scaleWidth(890.0F);
                break;
            case 5:
                this.indicatorX = DisplayUtil.scaleWidth(1090.0F);
                break;
            case 6:
                this.indicatorX = DisplayUtil.scaleWidth(1290.0F);
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitleColor(int position) {
        for (int i = 0; i < this.tabViews.size(); i++) {
            if (i == position) {
                ((TextView) this.tabViews.get(i)).setTextColor(this.getResources().getColor(R.color.white));
            } else {
                ((TextView) this.tabViews.get(i)).setTextColor(this.getResources().getColor(R.color.bargray));
            }
        }
    }

    /**
     * Posts the loading animation runnable to uiHandler with no delay, so it runs on that
     * handler's thread even when called from elsewhere.
     */
    public final void finishLoading() {
        this.uiHandler.postDelayed(new LoadingAnimationRunnable(this), 0L);
    }
}
