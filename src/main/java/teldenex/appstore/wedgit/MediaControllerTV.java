/*
 * Draws a TV channel overlay inside a FrameLayout. setup inflates and scales the views, and
 * setChannelData loads the channel data and then calls bindListeners, so setup must come first;
 * after that the show, hide, scroll and open methods drive three nested wheels for the channel
 * list (type, channel, programme) and three for the menu. Channel lists sit in a SparseArray keyed
 * by the integers in typeKeys. typeIndex, channelIndex and currentChannels mark the playing
 * position, which nextChannel, previousChannel and playChannelItem move. Later work travels as
 * message codes: timerHandler gets 4, 12, 16 and 22 from this class, and the caller's handler gets
 * 11, 13, 21, 42 and 45.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.DigitalClock;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.model.AdItem;
import teldenex.appstore.model.ChannelInfo2;
import teldenex.appstore.model.ChannelLists;
import teldenex.appstore.model.VideoInfo;
import teldenex.appstore.util.AnimationHelper;
import teldenex.appstore.util.CollapseAnimation;
import teldenex.appstore.cache.ImageLoader;
import teldenex.appstore.util.TextFetchTask;

/**
 * setup passes this view as the parent when it inflates the layout, so every findViewById below
 * searches this view's own children.
 */
@SuppressWarnings("all")
public class MediaControllerTV extends FrameLayout {

	/**
	 * bindListeners applies this font to the number texts, so setChannelData loads it just before
	 * calling bindListeners.
	 */
	Typeface numberTypeface;

	LinearLayout bottomBar = null;
	private TextView sourceIndex;

	SharedPreferences prefs;
	String titleText = "";
	ArrayList<VideoInfo> programItems;
	Marker marker;

	private ImageLoader imageLoader;
	private View rootView;

	WheelLinearLayout typeWheel;
	WheelLinearLayout channelWheel;
	WheelLinearLayout programWheel;

	WheelLinearLayout menuTypeWheel;
	WheelLinearLayout menuChannelWheel;
	WheelLinearLayout menuProgramWheel;

	/**
	 * One HashMap per group key, built by bindListeners in typeKeys order for the type wheel
	 * adapter.
	 */
	private ArrayList typeItems;
	ArrayList<AdItem> lunboList;
	RelativeLayout listLayout;
	RelativeLayout menuLayout;
	RelativeLayout titleBar;

	private ImageView adImage;

	private ImageView infoIcon;
	private String imageBaseUrl;

	private String defaultImageUrl;

	private TextView inforNumber;
	private TextView inforName;
	private TextView inforPlaying;
	TextView inforNextPlay;

	LinearLayout numberLayout = null;
	TextView selectedNumber;
	WheelAdapter typeAdapter;
	/**
	 * Picks the prefix for icon and logo paths in setProgramInfo: imageBaseUrl when true,
	 * defaultImageUrl when false.
	 */
	boolean useBaseUrl = true;
	private MenuWheelAdapter menuAdapter;
	FunWheelAdapter menuChannelAdapter;
	/** The signed-in user; menu 97 needs one. */
	String userName = "";
	/**
	 * updatePlayingInfo shows this channel's id and name, and does nothing while it is null.
	 */
	ChannelInfo2 lunboChannel;
	ChannelInfo2 currentChannel;
	
	RelativeLayout menuTitleBar;
	
	String lunboTitle = "";
	Handler handler;
  public int screenWidth = 0;
  public int screenHeight = 0;
  /**
   * Position in typeKeys of the playing group; channelIndex is the position inside that group's
   * list.
   */
  int typeIndex = 0;
  /**
   * Type position last opened in the list panel. showChannelPanel reads the shown list from it,
   * and playChannelItem copies it into typeIndex.
   */
  int lastTypeIndex = 0;
  
  /**
   * Group key whose list in channelGroups holds the favourite channels.
   */
  private int favoriteKey = 98;
  private int historyKey = 99;

	ImageView focusImage;
	ImageView typeImage;
	ImageView markImage;
	ImageView arrowImage1;
	ImageView arrowImage2;

	ImageView menuFocusImage;
	ImageView menuTypeImage;
  ImageView menuArrow1;
  ImageView menuArrow2;
  
  /**
   * Set by showChannelPanel, showMenuPanel and showNumberInput, cleared by the hide methods and
   * markHidden; isChannelPanelVisible returns it.
   */
  boolean visible = false;
  boolean softMode = false;
  
  boolean switching;
  boolean recordMode;
  
  String currentTitle;
  String currentProgram;
  String nextProgram;
  
  ProgressBar programBar;
  
  int itemWidth;
  int itemHeight;
  
  int menuProgramHeight;
  int menuItemHeight;

  /**
   * Position in lunboList; nextLunbo and previousLunbo wrap it around both ends.
   */
  int lunboIndex = 0;
  int channelIndex = 0;
  /**
   * Channel wheel row whose programme list openSelectedItem started loading.
   */
  int pendingChannelIndex = 0;
  /**
   * Zero-based source number; setSourceSelected and showSourceIndex take it one-based and subtract
   * one.
   */
  int sourceSelected;
  /**
   * Target row for scrollChannelWheel, set by openSelectedItem from the wheel's current index.
   */
  int channelFocusIndex = 0;
  
	/**
	 * Each value is an ArrayList of ChannelInfo2 under a key from typeKeys. setChannelData,
	 * setChannelGroups and updateChannelData replace it.
	 */
	SparseArray channelGroups = null;
	/**
	 * The list the wheels and channel stepping work on; it is read again from channelGroups
	 * whenever the type changes.
	 */
	ArrayList<ChannelInfo2> currentChannels = new ArrayList<ChannelInfo2>();
	ArrayList<ChannelInfo2> favoriteChannels = new ArrayList<ChannelInfo2>();

  ProgressBar programProgress;
  int programSelected;
  ChannelLists typeAdapter2;
	HashMap typeMap = null;
	private HashMap extraMap = null;

	/**
	 * Group keys in wheel order, so type wheel row i shows typeNames.get(typeKeys.get(i)).
	 */
	ArrayList<Integer> typeKeys = null;
	private HashMap typeNames = null;
	/**
	 * Programme guides keyed by epg id behind SoftReferences, so the garbage collector may clear
	 * an entry when memory runs short; setProgramInfo then starts a new fetch for it.
	 */
	HashMap<String, SoftReference<ChannelLists>> epgCache = new HashMap<String, SoftReference<ChannelLists>>();
	
	/**
	 * Set while openSelectedItem waits for a programme list; hideProgramPanel clears it.
	 */
	boolean programLoading = false;
	ArrayList<VideoInfo> programList = new ArrayList<VideoInfo>();
	ExecutorService executor = Executors.newSingleThreadExecutor();
	
	private boolean keyLocked = false;
	private boolean menuLocked = false;
	TextView menuButton;

	/**
	 * Only the first setProgramInfo call sees this as true and starts InitialLoadThread.
	 */
	boolean firstLoad = true;
	
	/**
	 * showProgramWheel builds a new adapter here each time the programme level opens.
	 */
	ProgramWheelAdapter programListAdapter2;
	private TextView menuMenuButton;
  private TeldenexAppDatabase dataStore;
	
	HashMap<String, String> channelExtras = new HashMap<String, String>();
	/**
	 * Holds TextFetchTask objects. setChannelGroups passes the list to its ChannelWheelAdapter,
	 * and onTypeItemClick cancels every entry and empties the list before a new type opens.
	 */
	ArrayList pendingTasks = new ArrayList();
	private String programName = "";
	private String programNumber = "";
  
	Context context;
	/**
	 * Saved by setProgramInfo and passed, together with epgDate, to ProgramScheduleThread when the
	 * guide must be fetched.
	 */
	String epgId = ""; 
	String epgDate = ""; 


	View.OnClickListener functionClickListener;
	View.OnClickListener managementClickListener;
	View.OnClickListener sourceClickListener;
	View.OnKeyListener typeKeyListener;
	View.OnKeyListener channelKeyListener;
	View.OnKeyListener channelListKeyListener;
	View.OnKeyListener programKeyListener;
	View.OnKeyListener menuKeyListener;
	View.OnKeyListener functionKeyListener;
	View.OnKeyListener managementKeyListener;
	View.OnKeyListener sourceKeyListener;
	View.OnKeyListener bootKeyListener;
	View.OnKeyListener smartSwitchKeyListener;
	View.OnKeyListener playModeKeyListener;
	View.OnKeyListener favoriteKeyListener;
	View.OnKeyListener deleteKeyListener;
	View.OnKeyListener sourceItemKeyListener;
	View.OnKeyListener menuChannelKeyListener;
	View.OnKeyListener softDecodeKeyListener;
	View.OnKeyListener menuProgramKeyListener;
	View.OnKeyListener favoriteListKeyListener;
	View.OnKeyListener backKeyListener;
	View.OnLongClickListener longClickListener;
	View.OnKeyListener aspectRatioListener;
	View.OnKeyListener leftRightListener;
	View.OnKeyListener upDownListener;

	/**
	 * Takes this class's own queued work: message 4 after each channel change, 12 once
	 * currentProgram and nextProgram are set, 16 three seconds after number input, and 22, which
	 * each key press and each panel show moves to five seconds later.
	 */
	Handler timerHandler = new ControllerMessageHandler(this);

	/**
	 * Posted 500 ms after each lunbo step. Each step first removes the pending post, so a quick
	 * run of steps runs it only once, after the last one.
	 */
	private Runnable lunboRunnable = new LuaTaskLauncher(this);

	/**
	 * Called when the view is inflated from XML. It opens the preferences that the toggle methods
	 * read and write and gets the shared database instance, but builds no views, so setup must
	 * follow.
	 */
	public MediaControllerTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = context.getSharedPreferences("alilive", Context.MODE_PRIVATE);
		this.context = context;
		dataStore = TeldenexAppDatabase.getInstance(this.context);
	}

	/**
	 * Clears the visible flag only; it changes no view and starts no animation.
	 */
	static void markHidden(MediaControllerTV tv) {
		tv.visible = false;
	}

  /**
   * Inflates the layout into this view and sizes each part from a 1920×1080 reference: a length L
   * becomes L × width/1920 or L × height/1080, using the application's static screen size. The two
   * arguments are stored as screenWidth and screenHeight and are used only for the bottom bar.
   */
  public final void setup(int kindleFireSetting, int index) {
	  screenWidth = kindleFireSetting;
	  screenHeight = index;
	  rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mediacontroller_tv, this);
	  adImage = (ImageView) rootView.findViewById(R.id.media_controller_ad_image);
		// Sets the wheel row size. On a 1280×720 screen, itemHeight is (int)(720/1080×130) = 86
		// and itemWidth is (int)(1280/1920×230) = 153.
		itemHeight = (int) (TeldenexStoreApplication.screenHeight / 1080f * 130);
		itemWidth = (int) (TeldenexStoreApplication.screenWidth / 1920f * 230);
		
    // Menu rows are shorter than list rows: 100 and 85 on a 1080-pixel-high screen, against 130.
    // scrollForward, scrollBackward and openMenuChannelItem depend on these values.
    menuItemHeight  = (int) (TeldenexStoreApplication.screenHeight / 1080f * 100);
    menuProgramHeight = (int) (TeldenexStoreApplication.screenHeight / 1080f * 85);
	  listLayout = (RelativeLayout) rootView.findViewById(R.id.media_controller_tvlist_relative);
	  menuLayout = (RelativeLayout) rootView.findViewById(R.id.media_controller_menu_relative);
	  
		typeWheel = (WheelLinearLayout) rootView.findViewById(R.id.mediacontrol_wheel_type);
		channelWheel = (WheelLinearLayout) rootView.findViewById(R.id.mediacontrol_wheel_channel);
		programWheel = (WheelLinearLayout) rootView.findViewById(R.id.mediacontrol_wheel_program);

		menuTypeWheel = (WheelLinearLayout) rootView.findViewById(R.id.mediacontrol_menu_wheel_type);
	  menuChannelWheel = (WheelLinearLayout) rootView.findViewById(R.id.mediacontrol_menu_wheel_channel);
	  menuProgramWheel = (WheelLinearLayout) rootView.findViewById(R.id.mediacontrol_menu_wheel_program);
	  
	  titleBar = (RelativeLayout) rootView.findViewById(R.id.media_controll_titlebar);
	  RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
	  titleParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 245);
	  titleParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 126);
	  titleBar.setLayoutParams(titleParams);
	  
	  menuTitleBar = (RelativeLayout) rootView.findViewById(R.id.media_controll_menu_titlebar);
	  RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) menuTitleBar.getLayoutParams();
	  menuParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 245);
	  menuParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 126);
	  menuTitleBar.setLayoutParams(menuParams);

	  menuButton = (TextView) rootView.findViewById(R.id.media_menu);
	  menuButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 35);
	  menuButton.setOnClickListener(new ShowControlsClickListener(this));
	  
	  menuMenuButton = (TextView) rootView.findViewById(R.id.media_menu_menu);
	  menuMenuButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 35);
	  
	  programBar = (ProgressBar) rootView.findViewById(R.id.mediacontroller_progressbar_program);
	  
	    // 分类
	  	RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) typeWheel.getLayoutParams();
	  	relParams.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 65);
	  	// Each wheel is seven rows tall, which is why the gather animations below run m from −3 to
	  	// 3 around a centre row.
	  	relParams.height = 7 * itemHeight;
	  	typeWheel.setLayoutParams(relParams);
	  	
	    // 分类
	  	relParams = (RelativeLayout.LayoutParams) menuTypeWheel.getLayoutParams();
	  	relParams.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 65);
	  	relParams.height = 7 * itemHeight;
	  	menuTypeWheel.setLayoutParams(relParams);

	    // 列表
	  	relParams = (RelativeLayout.LayoutParams) channelWheel.getLayoutParams();
	  	relParams.height = 7 * itemHeight;
	  	channelWheel.setLayoutParams(relParams);

	    // 列表
	  	relParams = (RelativeLayout.LayoutParams) programWheel.getLayoutParams();
	  	relParams.height = 7 * itemHeight;
	  	programWheel.setLayoutParams(relParams);
	  	
    // 进度条
  	programProgress = (ProgressBar) findViewById(R.id.mediacontrol_wheel_program_progress);
  	relParams = (RelativeLayout.LayoutParams) programProgress.getLayoutParams();
  	relParams.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 60);
  	// Three rows down places the spinner on the fourth row, the middle of the seven.
  	relParams.topMargin = (int) (3 * itemHeight);
  	programProgress.setLayoutParams(relParams);
  	
	  // 当前选中的高亮图片
	  focusImage = (ImageView) rootView.findViewById(R.id.mediacontrol_focus_image);
	  relParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
	  relParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 218);
	  relParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 426);
	  relParams.topMargin = (int) (TeldenexStoreApplication.screenHeight / 1080f * 476);
	  relParams.leftMargin = 0;
	  focusImage.setLayoutParams(relParams);
	  
	  menuFocusImage = (ImageView) rootView.findViewById(R.id.mediacontrol_menu_focus_image);
	  relParams = (RelativeLayout.LayoutParams) menuFocusImage.getLayoutParams();
	  relParams.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 218);
	  relParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 426);
	  relParams.topMargin = (int) (TeldenexStoreApplication.screenHeight / 1080f * 476);
	  relParams.leftMargin = 0;
	  menuFocusImage.setLayoutParams(relParams);
	  
	  // 分类的图片
	  typeImage = (ImageView) rootView.findViewById(R.id.mediacontrol_type_image);
	  RelativeLayout.LayoutParams relParams1 = (RelativeLayout.LayoutParams) typeImage.getLayoutParams();
	  relParams1.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 83);
	  relParams1.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 83);
	  relParams1.topMargin = (int) (TeldenexStoreApplication.screenHeight / 1080f * 544);
	  relParams1.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 20);
	  typeImage.setLayoutParams(relParams1);
	  
	  menuTypeImage = (ImageView) rootView.findViewById(R.id.mediacontrol_menu_type_image);
	  relParams1 = (RelativeLayout.LayoutParams) menuTypeImage.getLayoutParams();
	  relParams1.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 83);
	  relParams1.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 83);
	  relParams1.topMargin = (int) (TeldenexStoreApplication.screenHeight / 1080f * 544);
	  relParams1.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 20);
	  menuTypeImage.setLayoutParams(relParams1);
	  
    // 左边的时候向右的箭头
	  arrowImage1 = (ImageView) rootView.findViewById(R.id.mediacontrol_arrow1);
	  relParams1 = (RelativeLayout.LayoutParams) arrowImage1.getLayoutParams();
	  relParams1.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 34);
	  relParams1.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 21);
	  relParams1.topMargin = (int) (TeldenexStoreApplication.screenHeight / 1080f * 568);
	  relParams1.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 10);
	  relParams1.rightMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 10);
	  arrowImage1.setLayoutParams(relParams1);
	  
	  menuArrow1 = (ImageView) rootView.findViewById(R.id.mediacontrol_menu_arrow1);
	  relParams1 = (RelativeLayout.LayoutParams) menuArrow1.getLayoutParams();
	  relParams1.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 34);
	  relParams1.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 21);
	  relParams1.topMargin = (int) (TeldenexStoreApplication.screenHeight / 1080f * 568);
	  relParams1.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 10);
	  relParams1.rightMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 10);
	  menuArrow1.setLayoutParams(relParams1);
	  
    // 左边的时候向右的箭头
	  arrowImage2 = (ImageView) rootView.findViewById(R.id.mediacontrol_arrow2);
	  relParams1 = (RelativeLayout.LayoutParams) arrowImage2.getLayoutParams();
	  relParams1.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 34);
	  relParams1.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 21);
	  relParams1.topMargin = (int) (TeldenexStoreApplication.screenHeight / 1080f * 568);
	  relParams1.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 20);
	  relParams1.rightMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 20);
	  arrowImage2.setLayoutParams(relParams1);

	  menuArrow2 = (ImageView) rootView.findViewById(R.id.mediacontrol_menu_arrow2);
	  relParams1 = (RelativeLayout.LayoutParams) menuArrow2.getLayoutParams();
	  relParams1.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 34);
	  relParams1.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 21);
	  relParams1.topMargin = (int) (TeldenexStoreApplication.screenHeight / 1080f * 568);
	  relParams1.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 10);
	  relParams1.rightMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 10);
	  menuArrow2.setLayoutParams(relParams1);

	  bottomBar = (LinearLayout) rootView.findViewById(R.id.mediacontroller_buttom);
	  FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
	  // The division by 11 happens first, so at 1920 wide the bar is 174×5 = 870 pixels, not
	  // 872.7; at 1080 high it is 216 pixels.
	  params.height = screenHeight / 5;
	  params.width = screenWidth / 11 * 5;
	  bottomBar.setLayoutParams(params);

	  numberLayout = (LinearLayout) rootView.findViewById(R.id.mediacontroller_number);

    markImage = (ImageView) rootView.findViewById(R.id.media_control_mark);
    params = (FrameLayout.LayoutParams) markImage.getLayoutParams();
    params.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 171);
    params.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 359);
    params.topMargin = (int) (TeldenexStoreApplication.screenHeight / 1080f * 20);
    params.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 15);
    markImage.setLayoutParams(params);
  }

	/**
	 * Takes a one-based number: source 1 is stored as 0.
	 */
	public final void setSourceSelected(int index) {
	  sourceSelected = index - 1;
	}
	public final void setRecordMode(boolean mode) { this.recordMode = mode; }
	public final void setTitle(String text) { this.titleText = text; }
	/**
	 * Stores the channel data and the helpers the panels need, then binds listeners and builds the
	 * adapters. setup must have run, because bindListeners looks up views in rootView. typeIdx
	 * must be a valid index into keys, since the title is read from names right away.
	 */
	public final void setChannelData(SparseArray data, HashMap type, HashMap extra, String baseUrl, ArrayList keys, HashMap names, Handler handler, int typeIdx, int channelIdx, ImageLoader loader, HashMap cache) {
		// Where SparseArray has no clone, the NoSuchMethodError path copies each key by hand. That
		// copy holds the same ArrayList objects as data, so the group lists are shared with the
		// caller.
		try {
			channelGroups = ((SparseArray) data).clone();
		} catch (NoSuchMethodError e) {
			channelGroups = new SparseArray();
			for (int i = 0; i < data.size(); i++) {
				int ind = data.keyAt(i);
        channelGroups.append(ind, (ArrayList) data.get(ind));
      }
		}
		this.typeMap = type;
		this.extraMap = extra;
		this.typeKeys = keys;
		this.typeNames = names;
		this.imageBaseUrl = baseUrl;
		this.defaultImageUrl = "http://media.example/";
		this.handler = handler;
		this.typeIndex = typeIdx;
		this.channelIndex = channelIdx;
		this.imageLoader = loader;
		currentTitle = (String) names.get(keys.get(typeIdx));
		// The font must exist before bindListeners applies it below. If loading the asset throws,
		// the default font is used.
		try {
			this.numberTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/number_typeface.jpg");
		} catch (Exception e) {
			this.numberTypeface = Typeface.DEFAULT;
		}
		// Replaces the map made at field initialisation with the caller's own map object, so both
		// sides see the same entries.
		channelExtras = cache;
		bindListeners(rootView);
	}
  
  /**
   * Creates one listener object per role, builds the type and menu wheel adapters, styles the info
   * texts and picks the starting channel list. It reads typeKeys, typeNames, itemWidth and
   * itemHeight, so it only works after setup and after the field assignments in setChannelData.
   */
  private void bindListeners(View rootView) {
  	typeKeyListener = new ControllerKeyListener2(this);
  	channelKeyListener = new MainKeyListener(this);
  	
  	longClickListener = new ChannelLongClickListener(this);
  	
  	programKeyListener = new SecondaryKeyListener2(this);
  	channelListKeyListener = new ListKeyListener(this);
  	menuKeyListener = new GridKeyListener(this);
  	
  	functionKeyListener = new DpadSelectKeyListener(this);
  	
  	managementKeyListener = new TaggedSelectKeyListener(this);
    // Same class as deleteKeyListener below, but a separate instance; both take this controller.
    favoriteKeyListener = new ControlBarKeyListener(this);
  	sourceKeyListener = new CenterKeyListener(this);
  	
  	softDecodeKeyListener = new ControlCenterKeyListener(this);
  	bootKeyListener = new ControllerKeyListener(this);
  	smartSwitchKeyListener = new SecondaryKeyListener(this);
  	playModeKeyListener = new CenterActionKeyListener(this);
  	aspectRatioListener = new AspectRatioKeyListener(this);
  	leftRightListener = new LeftRightKeyListener(this);
  	upDownListener = new UpDownKeyListener(this);
  	
  	deleteKeyListener = new ControlBarKeyListener(this);
  	sourceItemKeyListener = new ToggleTagKeyListener(this);
  	menuChannelKeyListener = new NavigationKeyListener(this);
  	menuProgramKeyListener = new VerticalSeekKeyListener(this);
    favoriteListKeyListener = new NavigationKeyListener(this);
    backKeyListener = new NavigationKeyListener(this);
    functionClickListener = new SwitchFunClickListener(this);
  	managementClickListener = new NoOpClickListener(this);
  	sourceClickListener = new NoOpClickListener(this);
  	
    // Builds one row per key in typeKeys order, so type wheel row i matches typeKeys index i; the
    // adapter reads each row's value under "text".
    typeItems = new ArrayList();
    ArrayList arraylist = typeKeys;
    int length = arraylist.size();
    for (int i = 0; i < length; i++) {
    	Integer ind = (Integer) arraylist.get(i);
      HashMap m = new HashMap();
      m.put("text", (String) typeNames.get(ind));
      typeItems.add(m);
    }
    
    typeAdapter = new WheelAdapter(context, typeItems, new String[]{ "text"}, new int[]{ R.id.type_item_text }, itemWidth, itemHeight, typeKeyListener);
    typeWheel.setAdapter(typeAdapter);
	
    String[] arrayOfString1 = context.getResources().getStringArray(R.array.menu_content);
    int[] arrayOfInt ={ R.drawable.function, R.drawable.channle_management, R.drawable.change_source };
    menuAdapter = new MenuWheelAdapter(context, arrayOfString1, (int) (TeldenexStoreApplication.screenWidth / 1920f * 267), itemHeight, arrayOfInt, menuKeyListener);
    menuTypeWheel.setAdapter(menuAdapter);
	
    selectedNumber = (TextView) rootView.findViewById(R.id.selected_number);
    selectedNumber.setTypeface(this.numberTypeface);
    
    selectedNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 60);
  	
    sourceIndex = (TextView) rootView.findViewById(R.id.media_control_source_index);
    sourceIndex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 40);
    // Passes numberLayout's own layout params object, so the source number takes the same place as
    // the number input; showNumberInput hides it before showing that layout.
    sourceIndex.setLayoutParams(numberLayout.getLayoutParams());
    sourceIndex.setTypeface(this.numberTypeface);
    
  	inforNumber = (TextView) rootView.findViewById(R.id.infor_number);
    inforNumber.setTypeface(this.numberTypeface);
    inforNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 28);
    inforName = (TextView) rootView.findViewById(R.id.infor_name);
    inforName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 28);
    infoIcon = (ImageView) rootView.findViewById(R.id.mediacontroller_info_icon);
    inforPlaying = (TextView) rootView.findViewById(R.id.infor_playing);
    inforNextPlay = (TextView) rootView.findViewById(R.id.infor_next_play);
    inforPlaying.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 24);
    inforNextPlay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 24);
    ((DigitalClock) rootView.findViewById(R.id.mediacontrol_digitalclock)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 25);
    
  	// Starts on the group at typeIndex. favoriteChannels falls back to an empty list when group 98
  	// is absent, so it is not null after this step.
  	if (channelGroups != null) {
      currentChannels = (ArrayList) channelGroups.get(((Integer) typeKeys.get(typeIndex)).intValue());
      if (channelGroups.get(favoriteKey) != null) {
          favoriteChannels = (ArrayList) channelGroups.get(favoriteKey);
      } else {
          favoriteChannels = new ArrayList();
      }
  	}

  	selectedNumber.setOnKeyListener(new NumberInputKeyListener(this));
  }

  public final void setUserName(String name) {
	  this.userName = name;
  }

  /**
   * Takes the channel now playing and shows the info bar; the player closes it again after a while
   * (playLunboAnimation).
   */
  public final void showChannelInfo(ChannelInfo2 channel) {
	  this.currentChannel = channel;
	  showBottomBar();
  }

  /**
   * Only hides the bottom bar, and hideBottomBar does so only while the channel list layout is
   * GONE.
   */
  public final void playLunboAnimation() {
	  hideBottomBar();
  }

  /**
   * While the on-demand controller shows, the live info bar and source number give way to it.
   */
  public final void setDianboVisible(boolean dianboVisible) {
	  if (dianboVisible) {
		  hideBottomBar();
		  hideSourceIndex();
	  }
  }

  /**
   * Zoomed, the video shows alone: the overlay hides.
   */
  public final void setZoomed(boolean zoomed) {
	  setVisibility(zoomed ? View.GONE : View.VISIBLE);
  }

  // 空实现: choosing a programme of the guide starts nothing
  static void handleProgramSelect() {
  }

  public final void setPlayingText(String text) {
	  inforPlaying.setText(text);
  }

	/**
	 * Always stores the title. Unless smallLater is true, it also hides the channel number and
	 * puts the title in the name field; each view is null-checked because bindListeners may not
	 * have run yet.
	 */
	public final void setChannelTitle(String title, boolean smallLater) {
		this.currentTitle = title;
		if (!smallLater) {
			if (this.inforNumber != null) {
				this.inforNumber.setVisibility(View.GONE);
			}
			
			if (this.inforName != null) {
				this.inforName.setText(this.currentTitle);
			}
		}
	}
	
	/**
	 * Slides out whichever list level is open. With the channel wheel up, the arrow, type icon and
	 * wheel move left by 245, 150 and 480 reference pixels in 200 ms, and only the wheel's
	 * animation carries the listener that gets showBottom. With only the type wheel up, left_out
	 * does the same job. Unlike hideBottomBar, it closes the bottom bar and source number even
	 * while the list is shown.
	 */
	public final void hideChannelPanel(boolean showBottom) {
		this.visible = false;
  	if (channelWheel.getVisibility() == View.VISIBLE) {
	    titleBar.setVisibility(View.INVISIBLE);
	    focusImage.setVisibility(View.GONE);
	    AnimationSet animSet = AnimationHelper.createAnimationSet(0.0f, -TeldenexStoreApplication.screenWidth / 1920f * 245f, 0.0f, 0.0f, 1.0f, 1.0f, 200, new AccelerateInterpolator());
	    AnimationSet animSet2 = AnimationHelper.createAnimationSet(0.0f, -TeldenexStoreApplication.screenWidth / 1920f * 150f, 0.0f, 0.0f, 1.0f, 1.0f, 200, new AccelerateInterpolator());
	    Animation theAnim = AnimationHelper.createAnimationSet(0.0f, -TeldenexStoreApplication.screenWidth / 1920f * 480f, 0.0f, 0.0f, 1.0f, 1.0f, 200, new AccelerateInterpolator());
	    theAnim.setAnimationListener(new ChannelPanelHideListener(this, showBottom));
	    arrowImage1.startAnimation(animSet);
	    typeImage.startAnimation(animSet2);
	    channelWheel.startAnimation(theAnim);
  	} else if (typeWheel.getVisibility() == View.VISIBLE) {
	    titleBar.setVisibility(View.INVISIBLE);
	    focusImage.setVisibility(View.GONE);
	    Animation localAnimation2 = AnimationUtils.loadAnimation(context, R.anim.left_out);
	    localAnimation2.setAnimationListener(new HideAnimationListener(this, showBottom));
	    typeWheel.startAnimation(localAnimation2);
	  }
  	
  	if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
  		bottomBar.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_close));
  		bottomBar.setVisibility(View.GONE);
  		sourceIndex.setVisibility(View.GONE);
  	}
	}
	
	/**
	 * Does nothing while the channel list layout is VISIBLE or INVISIBLE. Only when the list is
	 * GONE does the bar close, and the source number closes with it.
	 */
	public final void hideBottomBar() {
  	if ((bottomBar != null) && (bottomBar.getVisibility() == View.VISIBLE)&&(listLayout.getVisibility()==View.GONE)) {
  		bottomBar.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_close));
  		bottomBar.setVisibility(View.GONE);
  		sourceIndex.setVisibility(View.GONE);
  	}
	}
	
	/**
	 * Shows the list layout and reopens the level that was last open: the channel wheel if it is
	 * still VISIBLE, otherwise the type wheel.
	 */
	public final void showChannelPanel() {
		// Removing message 22 here and sending it again at the end restarts its five-second delay
		// on every show.
		timerHandler.removeMessages(22);
		listLayout.setVisibility(View.VISIBLE);
		this.visible = true;
  	if (channelWheel.getVisibility() == View.VISIBLE) {
			AnimationSet animSet = AnimationHelper.createAnimationSet(-TeldenexStoreApplication.screenWidth / 1920f * 245f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 200, new AccelerateInterpolator());
			AnimationSet animSet2 = AnimationHelper.createAnimationSet(-TeldenexStoreApplication.screenWidth / 1920f * 150f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 200, new AccelerateInterpolator());
			Animation theAnim = AnimationHelper.createAnimationSet(-TeldenexStoreApplication.screenWidth / 1920f * 480f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 200, new AccelerateInterpolator());
	    
			// The list shown belongs to lastTypeIndex, the type last opened, which may differ from
			// the playing typeIndex.
			currentChannels = (ArrayList) channelGroups.get(((Integer) typeKeys.get(lastTypeIndex)).intValue());
			
			arrowImage1.startAnimation(animSet);
	    typeImage.startAnimation(animSet2);
	    theAnim.setAnimationListener(new PanelShowListener(this, channelWheel, titleBar, focusImage));
	    channelWheel.startAnimation(theAnim);
	  } else {
		  // clearAnimation drops any unfinished slide-out before the wheel is made visible and
		  // re-centred for the left_in animation.
		  typeWheel.clearAnimation();
	    typeWheel.setVisibility(View.VISIBLE);
	    typeWheel.resetToCenter();
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
			animation.setAnimationListener(new PanelShowListener(this, typeWheel, titleBar, focusImage));
			typeWheel.startAnimation(animation);
		}
  	timerHandler.sendEmptyMessageDelayed(22, 5000L);
	}
	
	public final void showBottomBar() {
  	if (bottomBar != null && bottomBar.getVisibility() != View.VISIBLE) {
  		bottomBar.setVisibility(View.VISIBLE);
  		bottomBar.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_open));
  	}
	}
	
	/**
	 * A bitmap that arrives while the image is already visible is ignored; hideAdImage must run
	 * first for a new one to show.
	 */
	public final void setAdImage(Bitmap localBitmap) {
		if (adImage.getVisibility() != View.VISIBLE) {
			adImage.setImageBitmap(localBitmap);
			adImage.setVisibility(View.VISIBLE);
		}
	}
	
	public final void hideAdImage() { adImage.setVisibility(View.GONE); }
	
	/**
	 * Opens the menu at its top level: scroll reset, pending animation cleared and wheel centred
	 * before left_in runs. Message 22 restarts at five seconds, as in showChannelPanel.
	 */
	public final void showMenuPanel() {
		timerHandler.removeMessages(22);
		menuLayout.setVisibility(View.VISIBLE);
		visible = true;
		menuTypeWheel.resetScroll();
		menuTypeWheel.clearAnimation();
		menuTypeWheel.setVisibility(View.VISIBLE);
		menuTypeWheel.resetToCenter();
		Animation localAnimation2 = AnimationUtils.loadAnimation(context, R.anim.left_in);
		localAnimation2.setAnimationListener(new PanelShowListener(this, menuTypeWheel, menuTitleBar, menuFocusImage));
		menuTypeWheel.startAnimation(localAnimation2);
		timerHandler.sendEmptyMessageDelayed(22, 5000L);
	}
	
	/**
	 * Clears visible before the slide starts; HideAnimationListener2 is told when the left_out
	 * animation ends.
	 */
	final void hideMenuPanel() {
		this.visible = false;
		this.menuTitleBar.setVisibility(View.INVISIBLE);
		menuFocusImage.setVisibility(View.GONE);
		Animation localAnimation2 = AnimationUtils.loadAnimation(this.context, R.anim.left_out);
		localAnimation2.setAnimationListener(new HideAnimationListener2(this));
		menuTypeWheel.startAnimation(localAnimation2);
	}

	public final void setSoftMode(boolean softDecoder) { this.softMode = softDecoder; }
	
  /**
   * number is a key code, so KEYCODE_5 minus KEYCODE_0 shows "5". It acts only while the number
   * layout is hidden; a key while it is shown is not handled here. Message 16 is moved to three
   * seconds later, replacing any earlier one.
   */
  public final void showNumberInput(int number) {
	  if (numberLayout != null && numberLayout.getVisibility() != View.VISIBLE) {
      if(sourceIndex.getVisibility() == View.VISIBLE)
	    sourceIndex.setVisibility(View.GONE);
      numberLayout.setVisibility(View.VISIBLE);
      selectedNumber.requestFocus();
      selectedNumber.setText("" + (number - KeyEvent.KEYCODE_0));
      visible = true;
      timerHandler.removeMessages(16);
      timerHandler.sendMessageDelayed(timerHandler.obtainMessage(16), 3000L);
	  }
  }
  
  /**
   * Shows the source string followed by the one-based number and stores it zero-based: source 2
   * appends "2" and sets sourceSelected to 1, the row selectSource unmarks next time.
   */
  public final void showSourceIndex(int source) {
	  if (this.sourceIndex != null) {
	    if (this.sourceIndex.getVisibility() != View.VISIBLE)
	      this.sourceIndex.setVisibility(View.VISIBLE);
	    sourceSelected = source - 1;
	    this.sourceIndex.setText(String.valueOf(context.getString(R.string.source))+source);
	  }
  }

	public final void hideSourceIndex() {
		if (sourceIndex != null && sourceIndex.getVisibility() == View.VISIBLE) {
			sourceIndex.setVisibility(View.GONE);
		}
	}
	
	/**
	 * sourceId is used as a typeKeys position and must be in range, since currentChannels is read
	 * at once from the group under that key.
	 */
	public final void selectChannel(int sourceId, int channelId) {
	  this.typeIndex = sourceId;
	  this.channelIndex = channelId;
	  this.currentChannels = (ArrayList) this.channelGroups.get(((Integer) this.typeKeys.get(this.typeIndex)).intValue());
	}
	
	public final boolean isChannelPanelVisible() {
		return this.visible;
	}
	
  /**
   * Steps to the next channel. At the end of a list it moves to the next group; after the last
   * index it wraps to 0, and a group whose key is 101 is replaced by index 0. Example: with 3
   * channels and channelIndex 2, channelIndex becomes 0 and typeIndex goes up by one. It ends by
   * setting currentChannel and currentTitle and leaving one message 4 queued.
   */
  @SuppressWarnings("unchecked")
  public final void nextChannel() {
	  do {
	  	// An empty or missing current list is read again from typeIndex, then from group 0, and
	  	// the position goes back to the start.
	  	if (currentChannels == null || currentChannels.size() == 0) {
	      currentChannels = (ArrayList) channelGroups.get(((Integer) typeKeys.get(typeIndex)).intValue());
	      if (currentChannels == null || currentChannels.size() == 0) {
	      	typeIndex = 0;
	        currentChannels = (ArrayList) channelGroups.get(((Integer) typeKeys.get(typeIndex)).intValue());
	      }
	      channelIndex = 0;
	  	}
	
	    if (channelIndex < currentChannels.size() - 1) {
	      channelIndex += 1;
	      break;
	    }
	    channelIndex = 0;
	    // Setting old1 to −1 for the last index makes old1 + 1 wrap to 0.
	    int old1 = typeIndex;
	    if (typeIndex == typeKeys.size() - 1)
	    	old1 = -1;
	
	    int old2 = old1 + 1;
	    typeIndex = old2;
	    if (((Integer) typeKeys.get(old2)).intValue() == 101) typeIndex = 0;
	
	    currentChannels = (ArrayList) channelGroups.get(((Integer) typeKeys.get(typeIndex)).intValue());
  	} while (currentChannels == null || currentChannels.size() == 0);
  	
  	currentChannel = (ChannelInfo2) currentChannels.get(channelIndex);
    currentTitle = currentChannel.name;
    // Removing before sending keeps at most one message 4 queued, however fast the keys come.
    timerHandler.removeMessages(4);
    timerHandler.sendEmptyMessage(4);
	}

  /**
   * Mirror of nextChannel. Inside a list the index drops by one. At index 0 the type steps back,
   * with 0 wrapping to the last index and one more step back when the key there is 101, and it
   * lands on the last channel of the first non-empty group. Example: typeIndex 0 with 4 keys goes
   * to 3, or to 2 when typeKeys.get(3) is 101.
   */
  @SuppressWarnings("unchecked")
  public final void previousChannel() {
  	while (true) {
	    if (channelIndex > 0) {
	      channelIndex -= 1;
	      if (currentChannels == null || currentChannels.size() == 0) {
		      currentChannels = (ArrayList) channelGroups.get(((Integer) typeKeys.get(typeIndex)).intValue());
		      if (currentChannels == null || currentChannels.size() == 0) {
		      	typeIndex = 0;
		        currentChannels = (ArrayList) channelGroups.get(((Integer) typeKeys.get(typeIndex)).intValue());
		      }
		      channelIndex = currentChannels.size() - 1;
	      }
	      // Pulls an index that sits past the end back to the last channel when the list was read
	      // again and is shorter.
	      if (channelIndex > currentChannels.size() - 1) {
	        channelIndex = (currentChannels.size() - 1);
	      }
	      currentChannel = (ChannelInfo2) currentChannels.get(channelIndex);
	      currentTitle = currentChannel.name;
	      timerHandler.removeMessages(4);
	      timerHandler.sendEmptyMessage(4);
	      break;
	    }
	
	    int old1 = typeIndex;
	    if(typeIndex == 0)
	    	old1 = typeKeys.size();
	
	    int old2 = old1 - 1;
	    typeIndex = old2;
	    if (((Integer) typeKeys.get(old2)).intValue() == 101) {
	      typeIndex -= 1;
	    }
	    currentChannels = (ArrayList) channelGroups.get(((Integer) typeKeys.get(typeIndex)).intValue());
	    if (currentChannels != null && currentChannels.size() != 0) {
	    	channelIndex = (currentChannels.size() - 1);
	    	currentChannel = (ChannelInfo2) currentChannels.get(channelIndex);
	    	currentTitle = currentChannel.name;
	    	break;
	    }
  	}
  	
    // Runs on every exit from the loop. On the in-list path it replaces the message 4 sent there,
    // so exactly one stays queued.
    timerHandler.removeMessages(4);
    timerHandler.sendEmptyMessage(4);
  }
  
  public final void setCurrentChannel(ChannelInfo2 currentChannel) { this.currentChannel = currentChannel; }
  
  @SuppressWarnings("unchecked")
public final void nextLunbo() {
	  if (lunboIndex == lunboList.size() - 1) lunboIndex = 0;
	  else lunboIndex += 1;
		lunboTitle = ((AdItem) lunboList.get(lunboIndex)).title;
		updatePlayingInfo(lunboTitle);
	  Message message = new Message();
	  Bundle bundle = new Bundle();
	  bundle.putString("lunBoTitle", lunboTitle);
	  message.setData(bundle);
	  message.what = 42;
	  handler.sendMessage(message);
		timerHandler.removeCallbacks(lunboRunnable);
		timerHandler.postDelayed(lunboRunnable, 500L);
  }
  
  @SuppressWarnings("unchecked")
public final void previousLunbo() {
		if (lunboIndex == 0) {
			lunboIndex = lunboList.size() - 1;
		} else {
			lunboIndex -= 1;
		}
		lunboTitle = ((AdItem) lunboList.get(lunboIndex)).title;
		updatePlayingInfo(lunboTitle);
		  Message message = new Message();
		  Bundle bundle = new Bundle();
		  bundle.putString("lunBoTitle", lunboTitle);
		  message.setData(bundle);
		  message.what = 42;
		  handler.sendMessage(message);
		timerHandler.removeCallbacks(lunboRunnable);
		timerHandler.postDelayed(lunboRunnable, 500L);
  }
  
  /**
   * Fills the info bar for a channel and works out the current and next programme. Stores the
   * channelId argument in epgDate. The icon and logo come from the channel at typeIndex and
   * channelIndex. A cached guide for epgId is read here and ends with message 12; a missing one
   * makes ProgramScheduleThread fetch it.
   */
  public final void setProgramInfo(String program, String index, String epgId, String channelId) {
	  programName = program;
	  programNumber = index;
	  this.epgId = epgId;
	  this.epgDate = channelId;
	  ArrayList arrayList;
	  String icon;
	  String logo;
	  
	  if (this.inforNumber.getVisibility() != View.VISIBLE) this.inforNumber.setVisibility(View.VISIBLE);
	  // Pads to three digits: "7" shows "007", "42" shows "042", "123" shows as is. Any other
	  // length leaves the previous text.
	  if (index.length() == 1) {
		  this.inforNumber.setText("00" + index);
		} else if (index.length() == 2) {
		  this.inforNumber.setText("0" + index);
		} else if (index.length() == 3) {
		  this.inforNumber.setText(index);
		}
	  this.inforName.setText(program);
		
    // The icon and logo are read only when channelIndex lies inside the current group's list;
    // otherwise both images keep what they showed.
    if (((ArrayList) this.channelGroups.get(((Integer) this.typeKeys.get(this.typeIndex)).intValue())).size() > this.channelIndex) {
    	icon = ((ChannelInfo2) ((ArrayList) this.channelGroups.get(((Integer) this.typeKeys.get(this.typeIndex)).intValue())).get(this.channelIndex)).icon;
    	logo = ((ChannelInfo2) ((ArrayList) this.channelGroups.get(((Integer) this.typeKeys.get(this.typeIndex)).intValue())).get(this.channelIndex)).qipoicon;
    	// A null or empty path gets a default drawable; otherwise the prefix chosen by useBaseUrl
    	// is joined to it.
    	if (icon != null && !icon.equals("")) {
    	  if (useBaseUrl) {
    	  	this.imageLoader.displayImage(imageBaseUrl+icon, infoIcon);
    	  } else {
    	    this.imageLoader.displayImage(defaultImageUrl+icon, infoIcon);
    	  }
    	} else {
    		infoIcon.setImageResource(R.drawable.media_icon_default);
      }
      if (logo != null && !logo.equals("")) {
      	if (useBaseUrl) {
          this.imageLoader.displayImage(imageBaseUrl+logo, markImage);
        } else {
      	  this.imageLoader.displayImage(defaultImageUrl+logo, markImage);
        }
      } else {
    	markImage.setImageResource(R.drawable.load_first);
      }
    }
    
    // Fetches again when the id is absent, mapped to null, or its SoftReference has been cleared;
    // on that path no message 12 is sent from here.
    if (!this.epgCache.containsKey(this.epgId) || this.epgCache.get(this.epgId) == null || ((SoftReference) this.epgCache.get(this.epgId)).get() == null) {
  	  new ProgramScheduleThread(this, this.epgId, this.epgDate).start();
    } else {	 	 
      ChannelLists tmp = (ChannelLists) ((SoftReference) this.epgCache.get(this.epgId)).get();
      // With no entries in the first list of titles, both lines show the R.string.actual text.
      if (tmp == null || tmp.titles == null || tmp.titles.size() == 0 || ((ArrayList) tmp.titles.get(0)).size() == 0) {
        this.currentProgram = context.getString(R.string.actual);
        this.nextProgram = context.getString(R.string.actual);
      } else {
        Calendar tmps = Calendar.getInstance();
        // Turns now into minutes since midnight, so 20:15 gives 20×60+15 = 1215; guide times are
        // turned into minutes the same way below.
        String[] arrayOfString = new SimpleDateFormat("HH:mm").format(tmps.getTime()).split(":");
        int i = Integer.parseInt(arrayOfString[0]) * 60 + Integer.parseInt(arrayOfString[1]);
        arrayList = (ArrayList) tmp.titles.get(0);
        int k = arrayList.size();
        for (int j = 0; j < k; j = j + 1) {
      	  VideoInfo localVideoInfo2 = (VideoInfo) arrayList.get(j);
      	  String str2 = localVideoInfo2.title;
          String[] arrayOfStrings = str2.split(":");
          // An entry whose title is not two digit groups around one colon is skipped and never
          // chosen.
          if (arrayOfStrings == null || arrayOfStrings.length != 2) continue;
          if (!TextUtils.isDigitsOnly(arrayOfStrings[0])) continue;
          if (!TextUtils.isDigitsOnly(arrayOfStrings[1])) continue;
          int m = Integer.parseInt(arrayOfStrings[0]) * 60;
          int n = Integer.parseInt(arrayOfStrings[1]);
          // Stops at the first entry that starts after now. With starts 19:00, 20:00 and
          // 21:00 and now 20:15, it stops at 21:00 (j=2). The current program is then 20:00 and
          // the next is 21:00.
          if (m + n <= i) continue;
          // If even the first entry starts after now, that entry becomes current and the one after
          // it next, or the R.string.actual text when it is the only entry.
          if (j == 0) {
            this.currentProgram = (localVideoInfo2.title + localVideoInfo2.url);
            if (k != 1) {
              VideoInfo localVideoInfo3 = (VideoInfo) arrayList.get(j + 1);
              this.nextProgram = (localVideoInfo3.title + localVideoInfo3.url);
            } else {
              this.nextProgram = context.getString(R.string.actual);
            }
          } else {
            VideoInfo previousInfo = (VideoInfo) arrayList.get(j - 1);
            this.currentProgram = (previousInfo.title + previousInfo.url);
            this.nextProgram = (localVideoInfo2.title + localVideoInfo2.url);
          }
          // Message 12 follows once both strings are set, and the return skips the fallback below.
          this.timerHandler.sendEmptyMessage(12);
          return;
        }
        // When no entry starts after now, the last entry is current, and the first entry of the
        // second list in titles, if there is one, is next.
        VideoInfo localVideoInfo4 = (VideoInfo) arrayList.get(k - 1);
        this.currentProgram = (localVideoInfo4.title + localVideoInfo4.url);
        if (tmp.titles.size() >= 2) {
      	  VideoInfo localVideoInfo5 = (VideoInfo) ((ArrayList) tmp.titles.get(1)).get(0);
          this.nextProgram = (localVideoInfo5.title + localVideoInfo5.url);     
        } else {
          this.nextProgram = context.getString(R.string.actual);
        }
      }
      this.timerHandler.sendEmptyMessage(12);
    }
    
    if (this.firstLoad) {
    	this.firstLoad = false;
    	new InitialLoadThread(this).start();
    }
  }
  
  /**
   * Shows lunboChannel in the info bar: its id zero-padded the same way as in setProgramInfo, its
   * name, the playing string followed by s, an empty next line and the default icon.
   */
  public final void updatePlayingInfo(String s) {
	  if (lunboChannel == null) return;
	  
	  String id = lunboChannel.id;
	  currentTitle = lunboChannel.name;
	  
	  if (this.inforNumber.getVisibility() != View.VISIBLE) this.inforNumber.setVisibility(View.VISIBLE);
	  
	  if (id.length() == 1) {
		  this.inforNumber.setText("00" + id);
		} else if (id.length() == 2) {
		  this.inforNumber.setText("0" + id);
		} else if (id.length() == 3) {
		  this.inforNumber.setText(id);
		}
	  this.inforName.setText(this.currentTitle);
	  this.inforPlaying.setText(context.getResources().getString(R.string.playing) + s);
	  this.inforNextPlay.setText("");
	  infoIcon.setImageResource(R.drawable.media_icon_default);
  }
  
  /**
   * Every key event moves message 22 to five seconds later. On a key-down while the type wheel
   * shows without focus and the menu button reads the classify string, focus first moves to the
   * wheel's current row, so super.dispatchKeyEvent delivers the key to that row.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent localKeyEvent) {
	  timerHandler.removeMessages(22);
	  if ((typeWheel != null) && (!typeWheel.hasFocus()) && (localKeyEvent.getAction() == KeyEvent.ACTION_DOWN) 
			  && (typeWheel.getVisibility() == View.VISIBLE) && (menuButton.getText().equals(this.context.getString(R.string.classify)))) {
		  View localView = typeWheel.getChildAt(typeWheel.getCurrentIndex());
		  if (localView != null) {
			  localView.requestFocus();
		  }
	  }
	  timerHandler.sendEmptyMessageDelayed(22, 5000L);
	  return super.dispatchKeyEvent(localKeyEvent);
	}
  
	/**
	 * Slides the menu channel wheel left by one itemWidth with CollapseAnimation running
	 * alongside; SlideRightAnimationListener gets the end. It does nothing when the wheel is
	 * already GONE.
	 */
	final void hideMenuChannelPanel() {
		if (this.menuChannelWheel.getVisibility() != View.GONE) {
			AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, -itemWidth, 0.0F, 0.0F, 1.0F, 1.0F, 200, new AccelerateInterpolator());
			localAnimationSet.setAnimationListener(new SlideRightAnimationListener(this));
			localAnimationSet.addAnimation(new CollapseAnimation());
			this.menuChannelWheel.startAnimation(localAnimationSet);
		}
	}
	
	/**
	 * Same slide for the menu programme wheel, with SlideLeftAnimationListener at the end; also
	 * skipped when that wheel is GONE.
	 */
	final void hideMenuProgramPanel() {
		if (this.menuProgramWheel.getVisibility() != View.GONE) {
			AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, -itemWidth, 0.0F, 0.0F, 1.0F, 1.0F, 200, new AccelerateInterpolator());
			localAnimationSet.setAnimationListener(new SlideLeftAnimationListener(this));
			localAnimationSet.addAnimation(new CollapseAnimation());
			this.menuProgramWheel.startAnimation(localAnimationSet);
		}
	}
	
	/**
	 * Scrolls the menu type wheel to startIndex + pos with one moveSelection per row: +itemHeight
	 * when the current index is below the target, −itemHeight otherwise, so current 5 and target 8
	 * take three +itemHeight calls. The rows from target−3 to target+3 then move by −m×itemHeight
	 * onto the target row; m = −2 moves down two rows. Only the target row's animation, at 300 ms,
	 * carries TabSwitchAnimListener with pos; the others last 200 ms.
	 */
	final void scrollMenuType(int pos) {
		int j = this.menuTypeWheel.getCurrentIndex();
		if (j != this.menuAdapter.startIndex + pos) {
			int i = j < menuAdapter.startIndex + pos ? itemHeight : -itemHeight;
			for (int k = 0; k < Math.abs(j - (menuAdapter.startIndex + pos)); k++)
				this.menuTypeWheel.moveSelection(i);
		}
		
		for(int m=-3; m<4; m++)
		{
		  final int n=m;
		  View localView = menuTypeWheel.getChildAt(menuAdapter.startIndex + pos + m);
		  if (localView != null) {			
			if (m == 0) {
				AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -(n * itemHeight), 1.0F, 0.0F, 300, new AccelerateInterpolator());
				localAnimationSet.setAnimationListener(new TabSwitchAnimListener(this, pos));
				localView.startAnimation(localAnimationSet);
			} else {
				AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -(n * itemHeight), 1.0F, 0.0F, 200, new AccelerateInterpolator());
				localView.startAnimation(localAnimationSet);
			}
		  }
		}	
	}
	
	/**
	 * Same scroll-and-gather pattern for the channel wheel around channelFocusIndex, except all
	 * rows run 200 ms. The focused row keeps 1.0 as its end value where the others end at 0, and
	 * ProgramPanelOpenListener gets its end.
	 */
	final void scrollChannelWheel() {
		int j = channelWheel.getCurrentIndex();
		if (channelFocusIndex != j) {
			int i = j < channelFocusIndex ? itemHeight : -itemHeight;
			for (int k = 0; k < Math.abs(j - channelFocusIndex); k++)
				this.channelWheel.moveSelection(i);
		}
	
		for(int m=-3; m<4; m++) {
		  final int n=m;
		  View localView = channelWheel.getChildAt(channelFocusIndex + m);
		  if (localView != null) {			
			if (m == 0) {
				AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -(n * itemHeight), 1.0F, 1.0F, 200, new AccelerateInterpolator());
				localAnimationSet.setAnimationListener(new ProgramPanelOpenListener(this));
				localView.startAnimation(localAnimationSet);
			} else {
				AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -(n * itemHeight), 1.0F, 0.0F, 200, new AccelerateInterpolator());
				localView.startAnimation(localAnimationSet);
			}
		  }
		}
	}

	/**
	 * Plays the gather animation around the channel wheel's current index without scrolling;
	 * ChannelFocusListener, given true, gets the end of the centre row's animation.
	 */
	static void refocusChannelWheel(MediaControllerTV tv) {
		int current = tv.channelWheel.getCurrentIndex();
		for (int m = -3; m < 4; m++) {
			View localView = tv.channelWheel.getChildAt(current + m);
			if (localView != null) {
				if (m == 0) {
					AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -tv.itemHeight * m, 1.0F, 1.0F, 200, new AccelerateInterpolator());
					localAnimationSet.setAnimationListener(new ChannelFocusListener(tv, true));
					localView.startAnimation(localAnimationSet);
				} else {
					localView.startAnimation(AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -tv.itemHeight * m, 1.0F, 0.0F, 200, new AccelerateInterpolator()));
				}
			}
		}
	}

	static void selectType(MediaControllerTV tv, View view) {
		tv.onTypeItemClick(view);
	}
	
	/**
	 * The row's tag is its type position. Pending fetch tasks are cancelled and the list cleared
	 * before the new type opens. The seven rows around the wheel's current index then gather onto
	 * it; the centre row runs 300 ms, longer than the others' 200 ms, and its
	 * ChannelPanelOpenListener gets that position.
	 */
	private void onTypeItemClick(View localView) {
		int i = ((Integer) localView.getTag()).intValue();
	
		int j = pendingTasks.size();
		for (int k = 0; k < j; k++)
			((TextFetchTask) pendingTasks.get(k)).cancel(false);
		pendingTasks.clear();
	
    int k = typeWheel.getCurrentIndex();
    for (int a = -3; a < 4; a++) {
	    final int b = a;
	    // Reuses the parameter for each neighbour row; the tag was already read above.
	    localView = typeWheel.getChildAt(k + a);
	    if (localView == null) continue;
	    if (a == 0) {
	      AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -(b * itemHeight), 1.0F, 0.0F, 300, new AccelerateInterpolator());
		    localAnimationSet.setAnimationListener(new ChannelPanelOpenListener(this, i));
		    localView.startAnimation(localAnimationSet);
	    } else {
	      Animation theAnim = AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -(b * itemHeight), 1.0F, 0.0F, 200, new AccelerateInterpolator());
		    localView.startAnimation(theAnim);
	    }
	  }
	}
	
	/**
	 * Clears programLoading and hides the spinner first, then slides the wheel left by itemWidth
	 * with CollapseAnimation added; ChannelPanelCloseListener gets the end.
	 */
	final void hideProgramPanel() {
		if (this.programWheel.getVisibility() != View.GONE) {
			this.programLoading = false;
			this.programProgress.setVisibility(View.GONE);
			AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, -itemWidth, 0.0F, 0.0F, 1.0F, 1.0F, 200, new AccelerateInterpolator());
			localAnimationSet.setAnimationListener(new ChannelPanelCloseListener(this));
			localAnimationSet.addAnimation(new CollapseAnimation());
			this.programWheel.startAnimation(localAnimationSet);
		}
	}
	
	//final方法为最终方法，不能被重写。
	final void hideChannelWheel() {
		// Unlike the other hide methods it does not check visibility first; closeCurrentPanel
		// calls it only once the channel wheel is VISIBLE.
		AnimationSet localAnimationSet = AnimationHelper.createAnimationSet( 0.0F,  -itemWidth, 0.0F,  0.0F, 1.0F, 1.0F, 200, new AccelerateInterpolator());
		localAnimationSet.setAnimationListener( new ClassifyPanelCloseListener(this));
		localAnimationSet.addAnimation( new CollapseAnimation());
		this.channelWheel.startAnimation(localAnimationSet);
	}
	
  @SuppressWarnings("unchecked")
  public final void setChannelGroups(SparseArray datas) {
  	try {
  		channelGroups = ((SparseArray) datas).clone();
  	} catch (NoSuchMethodError e) {
  		channelGroups = new SparseArray();
  		for (int i = 0; i < datas.size(); i++) {
  			int ind = datas.keyAt(i);
  			channelGroups.append(ind, (ArrayList) datas.get(ind));
  		}
  	}
  	
    favoriteChannels = (ArrayList) channelGroups.get(favoriteKey);
    ChannelWheelAdapter adapter = new ChannelWheelAdapter(context, favoriteChannels, (int) (TeldenexStoreApplication.screenWidth / 1920f * 330), itemHeight, favoriteKeyListener, epgCache, pendingTasks);
    menuProgramWheel.setAdapter(adapter);
    new Thread(new ItemsAnimationTask(this, adapter)).start();
  }

	/**
	 * Plays the row whose tag is its position in currentChannels, and ignores an empty list or an
	 * out-of-range position. typeIndex takes lastTypeIndex because the list shown belongs to that
	 * type. A row with the current channel's id changes nothing more; any other row sets title,
	 * index and channel and sends message 4.
	 */
	static void playChannelItem(MediaControllerTV tv, View view) {
		int position = (Integer) view.getTag();
		if (tv.currentChannels.size() != 0 && tv.currentChannels.size() > position) {
			tv.typeIndex = tv.lastTypeIndex;
			if (tv.currentChannel == null || !((ChannelInfo2) tv.currentChannels.get(position)).id.equals(tv.currentChannel.id)) {
				tv.currentTitle = ((ChannelInfo2) tv.currentChannels.get(position)).name;
				tv.channelIndex = position;
				tv.currentChannel = (ChannelInfo2) tv.currentChannels.get(position);
				tv.timerHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Resizes the menu programme wheel to seven rows of menuProgramHeight, then scrolls the menu
	 * channel wheel to startIndex + position with ±menuItemHeight steps and gathers its seven
	 * rows; PanelAnimationListener gets position at the end.
	 */
	static void openMenuChannelItem(MediaControllerTV tv, View view) {
		RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) tv.menuProgramWheel.getLayoutParams();
		relParams.height = tv.menuProgramHeight * 7;
		// Centres the shorter wheel inside the seven list rows: at 1080 high, (130−85)×3.5 =
		// 157.5, stored as 157, and 157.5 + 7×85 + 157.5 = 910 = 7×130.
		relParams.topMargin = (int) ((tv.itemHeight - tv.menuProgramHeight) * 3.5F);
		tv.menuProgramWheel.setLayoutParams(relParams);
		int current = tv.menuChannelWheel.getCurrentIndex();
		int position = (Integer) view.getTag();
		if (current != tv.menuChannelAdapter.startIndex + position) {
			int step = current < tv.menuChannelAdapter.startIndex + position ? tv.menuItemHeight : -tv.menuItemHeight;
			for (int k = 0; k < Math.abs(current - (tv.menuChannelAdapter.startIndex + position)); k++) {
				tv.menuChannelWheel.moveSelection(step);
			}
		}
		for (int m = -3; m < 4; m++) {
			View localView = tv.menuChannelWheel.getChildAt(tv.menuChannelAdapter.startIndex + position + m);
			if (localView != null) {
				if (m == 0) {
					AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -tv.menuItemHeight * m, 1.0F, 1.0F, 300, new AccelerateInterpolator());
					localAnimationSet.setAnimationListener(new PanelAnimationListener(tv, position));
					localView.startAnimation(localAnimationSet);
				} else {
					localView.startAnimation(AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -tv.menuItemHeight * m, 1.0F, 0.0F, 200, new AccelerateInterpolator()));
				}
			}
		}
	}

	/**
	 * Stores "issoft" from a two-row choice: tag 0 turns it on and tag 1 off, and a tag that
	 * matches the stored value does nothing. Rows 3 (on) and 4 (off) of the menu programme wheel
	 * show the state, and handler gets message 13 after each change. commit writes the value
	 * before the images change.
	 */
	static void toggleSoftDecode(MediaControllerTV tv, View view) {
		SharedPreferences.Editor editor = tv.prefs.edit();
		int position = (Integer) view.getTag();
		boolean enabled = tv.prefs.getBoolean("issoft", false);
		if (enabled && position == 1) {
			editor.putBoolean("issoft", false);
			editor.commit();
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(4)).getChildAt(0)).setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(3)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
			tv.handler.sendEmptyMessage(13);
		} else if (!enabled && position == 0) {
			editor.putBoolean("issoft", true);
			editor.commit();
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(3)).getChildAt(0)).setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(4)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
			tv.handler.sendEmptyMessage(13);
		}
	}

	/**
	 * Same two-row rule as toggleSoftDecode for the "boot" key, but handler gets no message.
	 */
	static void toggleBoot(MediaControllerTV tv, View view) {
		SharedPreferences.Editor editor = tv.prefs.edit();
		int position = (Integer) view.getTag();
		boolean enabled = tv.prefs.getBoolean("boot", false);
		if (enabled && position == 1) {
			editor.putBoolean("boot", false);
			editor.commit();
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(4)).getChildAt(0)).setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(3)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
		} else if (!enabled && position == 0) {
			editor.putBoolean("boot", true);
			editor.commit();
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(3)).getChildAt(0)).setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(4)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
		}
	}

	/**
	 * Same two-row rule for "smartswitch"; handler gets message 45 after each change.
	 */
	static void toggleSmartSwitch(MediaControllerTV tv, View view) {
		SharedPreferences.Editor editor = tv.prefs.edit();
		int position = (Integer) view.getTag();
		boolean enabled = tv.prefs.getBoolean("smartswitch", false);
		if (enabled && position == 1) {
			editor.putBoolean("smartswitch", false);
			editor.commit();
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(4)).getChildAt(0)).setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(3)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
			tv.handler.sendEmptyMessage(45);
		} else if (!enabled && position == 0) {
			editor.putBoolean("smartswitch", true);
			editor.commit();
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(3)).getChildAt(0)).setImageResource(R.drawable.fun_select);
			((ImageView) ((RelativeLayout) tv.menuProgramWheel.getChildAt(4)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
			tv.handler.sendEmptyMessage(45);
		}
	}

	/**
	 * Changes softMode from rows 3 (on) and 4 (off) of the menu channel wheel: tag 0 turns it on,
	 * tag 1 off. handler gets message 21 with arg1 1 for on and 2 for off. Nothing happens in
	 * record mode or when the current channel's num is "102", and currentChannel must be set.
	 */
	static void switchPlayMode(MediaControllerTV tv, View view) {
		if (!tv.recordMode && !tv.currentChannel.num.equals("102")) {
			int position = (Integer) view.getTag();
			if (tv.softMode && position == 1) {
				((ImageView) ((RelativeLayout) tv.menuChannelWheel.getChildAt(4)).getChildAt(0)).setImageResource(R.drawable.fun_select);
				((ImageView) ((RelativeLayout) tv.menuChannelWheel.getChildAt(3)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
				Message message = tv.handler.obtainMessage(21);
				message.arg1 = 2;
				tv.handler.sendMessage(message);
				tv.softMode = false;
			} else if (!tv.softMode && position == 0) {
				((ImageView) ((RelativeLayout) tv.menuChannelWheel.getChildAt(3)).getChildAt(0)).setImageResource(R.drawable.fun_select);
				((ImageView) ((RelativeLayout) tv.menuChannelWheel.getChildAt(4)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
				Message message = tv.handler.obtainMessage(21);
				message.arg1 = 1;
				tv.handler.sendMessage(message);
				tv.softMode = true;
			}
		}
	}

	/**
	 * Undoes the resize of openMenuChannelItem: scroll reset, height back to seven itemHeight rows
	 * and topMargin 0. It then gathers the menu channel rows around the current index, with
	 * SlideLeftAnimationListener at the end, as in hideMenuProgramPanel.
	 */
	static void closeMenuProgramWheel(MediaControllerTV tv) {
		tv.menuProgramWheel.resetScroll();
		RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) tv.menuProgramWheel.getLayoutParams();
		relParams.height = tv.itemHeight * 7;
		relParams.topMargin = 0;
		tv.menuProgramWheel.setLayoutParams(relParams);
		int current = tv.menuChannelWheel.getCurrentIndex();
		for (int m = -3; m < 4; m++) {
			View localView = tv.menuChannelWheel.getChildAt(current + m);
			if (localView != null) {
				if (m == 0) {
					AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -tv.menuItemHeight * m, 1.0F, 1.0F, 300, new AccelerateInterpolator());
					localAnimationSet.setAnimationListener(new SlideLeftAnimationListener(tv));
					localView.startAnimation(localAnimationSet);
				} else {
					localView.startAnimation(AnimationHelper.createAnimationSet(0.0F, 0.0F, 0.0F, -tv.menuItemHeight * m, 1.0F, 0.0F, 200, new AccelerateInterpolator()));
				}
			}
		}
	}

	/**
	 * Asks before removing the favourite at index: ConfirmClickListener gets that channel, and
	 * DismissClickListener takes the other button. The window is sized after show(), to 600×350
	 * reference pixels scaled to the screen.
	 */
	static void confirmDeleteFavorite(MediaControllerTV tv, int index) {
		ChannelInfo2 channel = (ChannelInfo2) tv.favoriteChannels.get(index);
		Dialog dialog = new LiveDialogBuilder(tv.context, false).setTitle("\u786e\u5b9a\u5220\u9664\u5417\uff1f")
				.setPositiveListener(new ConfirmClickListener(tv, channel)).setNativeListener(new DismissClickListener(tv)).create();
		dialog.show();
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 600);
		attributes.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 350);
		dialog.getWindow().setAttributes(attributes);
	}

	/**
	 * Moves the mark in the menu channel wheel from row startIndex + sourceSelected to startIndex
	 * + position, then sends message 11 to handler with the one-based number: tag 2 sends arg1 3.
	 * sourceSelected is not changed here; setSourceSelected and showSourceIndex set it.
	 */
	static void selectSource(MediaControllerTV tv, View view) {
		int position = (Integer) view.getTag();
		if (position >= 0) {
			((ImageView) ((RelativeLayout) tv.menuChannelWheel.getChildAt(tv.menuChannelAdapter.startIndex + tv.sourceSelected)).getChildAt(0)).setImageResource(R.drawable.fun_noselect);
			((ImageView) ((RelativeLayout) tv.menuChannelWheel.getChildAt(tv.menuChannelAdapter.startIndex + position)).getChildAt(0)).setImageResource(R.drawable.fun_select);
			Message message = tv.handler.obtainMessage(11);
			position++;
			message.arg1 = position;
			tv.handler.sendMessage(message);
		}
	}

	static void noOpAction() {
	}

	/**
	 * Same left slide with CollapseAnimation as hideMenuChannelPanel, but without its GONE check
	 * and with ListAnimationListener at the end.
	 */
	static void collapseMenuChannelWheel(MediaControllerTV tv) {
		AnimationSet localAnimationSet = AnimationHelper.createAnimationSet(0.0F, -tv.itemWidth, 0.0F, 0.0F, 1.0F, 1.0F, 200, new AccelerateInterpolator());
		localAnimationSet.setAnimationListener(new ListAnimationListener(tv));
		localAnimationSet.addAnimation(new CollapseAnimation());
		tv.menuChannelWheel.startAnimation(localAnimationSet);
	}

	/**
	 * Opens the programme level. The focus frame's left margin becomes 400 reference pixels, and a
	 * new ProgramWheelAdapter takes programItems, programSelected and flag. Focus and scroll are
	 * reset and ChannelWaitRunnable starts on a new thread. The menu button then reads the program
	 * string and the title bar widens from 245 to 496 reference pixels.
	 */
	static void showProgramWheel(MediaControllerTV tv, boolean flag) {
		tv.arrowImage2.setVisibility(View.VISIBLE);
		tv.programWheel.clearAnimation();
		tv.programWheel.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) tv.focusImage.getLayoutParams();
		relParams.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 400);
		tv.focusImage.setLayoutParams(relParams);
		tv.programListAdapter2 = new ProgramWheelAdapter(tv.context, tv.programItems, (int) (TeldenexStoreApplication.screenWidth / 1920f * 400), tv.itemHeight, tv.programSelected, tv.programKeyListener, flag);
		tv.programWheel.setAdapter(tv.programListAdapter2);
		tv.programWheel.requestFocus();
		tv.programWheel.resetScroll();
		new Thread(new ChannelWaitRunnable(tv)).start();
		tv.menuButton.setText(tv.context.getString(R.string.program));
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tv.titleBar.getLayoutParams();
		titleParams.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 496);
		tv.titleBar.setLayoutParams(titleParams);
	}
  
  /**
   * Replaces the group data as setChannelData does, with the same clone fallback, but keeps
   * handler, image loader, base URL and listeners and leaves currentChannels alone. typeIdx must
   * be a valid index into keys.
   */
  public final void updateChannelData(SparseArray data, HashMap type, HashMap extra, ArrayList keys, HashMap names, int typeIdx, int channelIdx) {
  	try {
  		channelGroups = ((SparseArray) data).clone();
  	} catch (NoSuchMethodError localNoSuchMethodError) {
  		channelGroups = new SparseArray();
  		for (int i = 0; i < data.size(); i++) {
  			int ind = data.keyAt(i);
  			channelGroups.append(ind, (ArrayList) data.get(ind));
  		}
  	}

  	typeMap = type;
  	extraMap = extra;
  	typeKeys = keys;
  	typeNames = names;
  	typeIndex = typeIdx;
  	channelIndex = channelIdx;
  	this.currentTitle = ((String) names.get(keys.get(typeIdx)));
  }

	// Closes the innermost visible wheel of the open panel.
	public final void closeCurrentPanel() {
		// The list layout is checked before the menu, so when both are visible only the list
		// closes.
		if (listLayout.getVisibility() == View.VISIBLE) {
			if (programWheel.getVisibility() == View.VISIBLE) {
				hideProgramPanel();
			} else if (channelWheel.getVisibility() == View.VISIBLE) {
				hideChannelWheel();
			} else if (typeWheel.getVisibility() == View.VISIBLE) {
				hideChannelPanel(false);
			}
		} else if (menuLayout.getVisibility() == View.VISIBLE) {
			if (menuProgramWheel.getVisibility() == View.VISIBLE) {
				hideMenuProgramPanel();
			} else if (menuChannelWheel.getVisibility() == View.VISIBLE) {
				hideMenuChannelPanel();
			} else if (menuTypeWheel.getVisibility() == View.VISIBLE) {
				hideMenuPanel();
			}
		}
	}

	// Opens the next wheel level for the item focused in the open panel.
	public final void openSelectedItem() {
		if (listLayout.getVisibility() == View.VISIBLE) {
			// At type level, the focused type row is handled as if it had been clicked.
			if (channelWheel.getVisibility() != View.VISIBLE) {
				onTypeItemClick(typeWheel.getChildAt(typeWheel.getCurrentIndex()));
			} else if (programWheel.getVisibility() != View.VISIBLE) {
				// For a type whose key is 101 the channel wheel scrolls to its current row instead
				// of loading a programme list.
				if (((Integer) typeKeys.get(lastTypeIndex)).intValue() == 101) {
					channelFocusIndex = channelWheel.getCurrentIndex();
					scrollChannelWheel();
				} else if (currentChannels.size() != 0) {
					programLoading = true;
					pendingChannelIndex = channelWheel.getCurrentIndex();
					arrowImage2.setVisibility(View.VISIBLE);
					programProgress.setVisibility(View.VISIBLE);
					if (currentChannels.size() > pendingChannelIndex) {
						ChannelInfo2 channel = (ChannelInfo2) currentChannels.get(pendingChannelIndex);
						// isDigitsOnly is true for an empty string, so the empty check keeps
						// parseInt from throwing; num 102 adds the "&isrec=1" suffix to the load.
						if (!channel.num.equals("") && TextUtils.isDigitsOnly(channel.num) && Integer.parseInt(channel.num) == 102) {
							new DataLoadThread(this, ((ChannelInfo2) currentChannels.get(pendingChannelIndex)).epg, "&isrec=1").start();
						} else {
							new DataLoadThread(this, ((ChannelInfo2) currentChannels.get(pendingChannelIndex)).epg, "").start();
						}
					}
				}
			}
		} else if (menuLayout.getVisibility() == View.VISIBLE) {
			// In the menu, a hidden top level is opened; with the type level up, scrollMenuType
			// moves to the focused type.
			if (menuTypeWheel.getVisibility() != View.VISIBLE) {
				showMenuPanel();
			} else if (menuChannelWheel.getVisibility() != View.VISIBLE) {
				scrollMenuType(menuTypeWheel.getCurrentIndex());
			} else {
				menuProgramWheel.getVisibility();
			}
		}
	}

	/**
	 * Moves the innermost visible wheel of the open panel pos rows forward, with one moveSelection
	 * call per row; a pos of 0 or less moves nothing.
	 */
	public final void scrollForward(int pos) {
		if (listLayout.getVisibility() == View.VISIBLE) {
			if (programWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < pos; i++)
					programWheel.moveSelection(itemHeight);
			} else if (channelWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < pos; i++)
					channelWheel.moveSelection(itemHeight);
			} else if (typeWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < pos; i++)
					typeWheel.moveSelection(itemHeight);
			}
		} else if (menuLayout.getVisibility() == View.VISIBLE) {
			int i;
			if (menuProgramWheel.getVisibility() == View.VISIBLE) {
				for (i = 0; i < pos; i++)
					menuProgramWheel.moveSelection(menuProgramHeight);
			} else if (menuChannelWheel.getVisibility() == View.VISIBLE) {
				// Row height in the menu channel wheel depends on the menu type: types 0 to 2 use
				// menuItemHeight (100 at 1080 high), the others menuProgramHeight (85).
				int j = menuTypeWheel.getCurrentIndex();
				if (j == 0 || j == 1 || j == 2) {
					i = menuItemHeight;
					for (int k = 0; k < pos; k++)
						menuChannelWheel.moveSelection(i);
				} else {
					for (int k = 0; k < pos; k++)
						menuChannelWheel.moveSelection(menuProgramHeight);
				}
			} else if (menuTypeWheel.getVisibility() == View.VISIBLE) {
				for (i = 0; i < pos; i++)
					menuTypeWheel.moveSelection(itemHeight);
			}
		}
	}
	
	/**
	 * Mirror of scrollForward with every step negated, including the same row-height choice for
	 * the menu channel wheel.
	 */
	public final void scrollBackward(int pos) {
		if (listLayout.getVisibility() == View.VISIBLE) {
			if (programWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < pos; i++)
					programWheel.moveSelection(-itemHeight);
			} else if (channelWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < pos; i++)
					channelWheel.moveSelection(-itemHeight);
			} else if (typeWheel.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < pos; i++)
					typeWheel.moveSelection(-itemHeight);
			}
		} else if (menuLayout.getVisibility() == View.VISIBLE) {
			int i;
			if (menuProgramWheel.getVisibility() == View.VISIBLE) {
				for (i = 0; i < pos; i++)
					menuProgramWheel.moveSelection(-menuProgramHeight);
			} else if (menuChannelWheel.getVisibility() == View.VISIBLE) {
			  int j = menuTypeWheel.getCurrentIndex();
			  if ((j == 0) || (j == 1) || (j == 2)){
					i = menuItemHeight;
					for (int k = 0; k < pos; k++)
						menuChannelWheel.moveSelection(-i);
				} else {
					for (int k = 0; k < pos; k++)
						menuChannelWheel.moveSelection(-menuProgramHeight);
				}
			} else if (menuTypeWheel.getVisibility() == View.VISIBLE) {
				for (i = 0; i < pos; i++)
					menuTypeWheel.moveSelection(-itemHeight);
			}
		}
	}

	public final void setUseBaseUrl(boolean useBaseUrl) {
		this.useBaseUrl = useBaseUrl;
	}
}
