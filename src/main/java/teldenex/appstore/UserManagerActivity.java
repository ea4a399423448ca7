/*
 * Runs a screen that either shows a login web page or, once a user is known, the user's name,
 * avatar, a count and a qiandao button, alongside a horizontally scrolling list of gifts. onCreate
 * scales the views and starts two background tasks: a UserInfoTask, whose result arrives in
 * onUserInfo, and a RequestTask for the default gift list, whose result arrives in onResponse.
 * onUserInfo either opens the WebView login through initWebView or starts the gift-list and
 * qiandao-state requests. onResponse dispatches every RequestTask reply by its type code to update
 * the button, preferences, dialogs and the shared giftItems list. onFocusChange moves a single
 * hover image over whichever control has focus, and onClick drives qiandao, logout and the
 * explanation dialog.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.pelvania.store.R;
import com.selmetra.cookie_manager_jar.CookieHelper;
import com.selmetra.cookie_manager_jar.PrefsHelper;
import com.selmetra.cookie_manager_jar.RequestCallback;
import com.selmetra.cookie_manager_jar.RequestResult;
import com.selmetra.cookie_manager_jar.RequestTask;
import com.selmetra.cookie_manager_jar.UserCookie;
import com.selmetra.cookie_manager_jar.UserInfo;
import com.selmetra.cookie_manager_jar.UserInfoCallback;
import com.selmetra.cookie_manager_jar.UserInfoTask;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import teldenex.appstore.signin.SignInWebClient;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.GiftInfo;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.util.UpdateViews;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.GiftItemView;
import teldenex.appstore.view.LoadRelativeLayout;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.MyGallery;
import teldenex.appstore.wedgit.ExchangeDialog;
import teldenex.appstore.wedgit.ExplainDialog;
import teldenex.appstore.wedgit.SmallUpdateDialog;
import teldenex.appstore.wedgit.UpdateDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, focus changes and both task callbacks, so every reply is
 * handled against this activity's fields; tasks are started from onCreate, onUserInfo, onClick and
 * onResponse itself.
 */
public class UserManagerActivity extends Activity implements OnClickListener, OnFocusChangeListener, UserInfoCallback, RequestCallback {
    /**
     * Single image that is moved and resized over the focused control; it records its own last
     * position so the next focus change can animate from there.
     */
    private FocusImageView userItemHover;
    private LoadRelativeLayout userLoginTypeLayout, userLoginedTypeLayout, userLeftTypeLayout;
    private LoadTextView qiandaoTishiText, qiandaoBtn, statusText, userNameText, selmetraNumText, shenmingBtn, getPerentsText, loginTishiText,
            selmetraFrontText, selmetraTearText, userManagerExit, joinText, joinDetailText1, joinDetailText2;
    private WebView loginWebView;
    private ImageView userManagerMidline, pictureImg;
    private HorizontalScrollView giftScrollView;
    private MyGallery giftGallery;
    Context context = null;

    private ExchangeDialog exchangeDialog;
    private ProgressBar progressBar;

    private String loginUrl = "";
    private String backUrl = "";
    private String apiUrl = "";

    private String qiandaoUrl = "";
    private String qiandaoStateUrl = "";
    private String giftListUrl = "";
    /**
     * Holds the URL-decoded form of the duihuan_url resource; it keeps its empty initial value if
     * decoding throws.
     */
    String exchangeUrl = "";
    private String defaultGiftListUrl = "";
    private String imgUrl = "";
    private String virtualCodeUrl = "";

    /**
     * These task fields are reassigned on each new request, so each refers only to the latest
     * request of its kind; reassigning a field does not detach the earlier task, which still has
     * this activity as its callback.
     */
    UserInfoTask apiTask;
    RequestTask qiandaoStateTask;
    RequestTask userGiftTask;
    RequestTask defaultGiftTask;
    private ExplainDialog activityRuleDialog;

    /**
     * Static, so it outlives this instance and is shared with any other code of this class;
     * onCreate replaces it and onDestroy clears it only when it still points at this instance's
     * adapter.
     */
    public static GiftListAdapter giftAdapter;
    /**
     * This instance's own reference to the adapter it created; onDestroy sets it to null, which
     * turns refreshGifts into a no-op for late replies.
     */
    private GiftListAdapter ownGiftAdapter;
    ImageLoader imageLoader;
    /**
     * Raw list shared with the adapter: the adapter is built on it, refreshGifts passes it back
     * in, and the gift-list branches of onResponse clear and refill it in place.
     */
    public List giftItems;

    /**
     * Binds and scales the views, reads the endpoint URLs from string resources, wires the gift
     * adapter and listeners, then starts the user-info request and the default gift request. Each
     * size passes through DisplayUtil.scaleWidth or scaleHeight and is cast to int before it is
     * set, so the numbers written here are not used as raw pixel counts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manager);
        context = this;
        loginWebView = (WebView) findViewById(R.id.login_web);

        RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.activity_user_manager_bg);
        bgLayout.setBackgroundResource(R.drawable.user_manager_bg);

        userLeftTypeLayout = (LoadRelativeLayout) findViewById(R.id.user_left_type_re);
        LayoutParams leftTypeParams = (LayoutParams) userLeftTypeLayout.getLayoutParams();
        leftTypeParams.width = (int) DisplayUtil.scaleWidth(300);
        userLeftTypeLayout.setLayoutParams(leftTypeParams);

        LayoutParams loginWebParams = (LayoutParams) loginWebView.getLayoutParams();
        loginWebParams.width = (int) DisplayUtil.scaleWidth(260);
        loginWebParams.height = (int) DisplayUtil.scaleHeight(260);
        loginWebView.setLayoutParams(loginWebParams);

        qiandaoBtn = (LoadTextView) findViewById(R.id.qiandao_btn);
        qiandaoBtn.setTextColor(Color.WHITE);
        DisplayUtil.setScaledTextSize(qiandaoBtn, 25);

        userManagerMidline = (ImageView) findViewById(R.id.user_manager_midline);
        LayoutParams midLineParam = (LayoutParams) userManagerMidline
                .getLayoutParams();
        midLineParam.topMargin = (int) DisplayUtil.scaleHeight(256);
        userManagerMidline.setLayoutParams(midLineParam);

        joinText = (LoadTextView) findViewById(R.id.join_text);
        LayoutParams joinTextParam = (LayoutParams) joinText.getLayoutParams();
        joinTextParam.leftMargin = (int) DisplayUtil.scaleWidth(29);
        joinText.setLayoutParams(joinTextParam);

        joinDetailText1 = (LoadTextView) findViewById(R.id.join_detail_text1);
        joinDetailText2 = (LoadTextView) findViewById(R.id.join_detail_text2);
        LayoutParams joinDetailParam1 = (LayoutParams) joinDetailText1
                .getLayoutParams();
        joinDetailParam1.topMargin = (int) DisplayUtil.scaleHeight(44);
        joinDetailParam1.leftMargin = (int) DisplayUtil.scaleWidth(29);
        joinDetailText1.setLayoutParams(joinDetailParam1);
        DisplayUtil.setScaledTextSize(joinDetailText1, 23);
        DisplayUtil.setScaledTextSize(joinDetailText2, 23);
        LayoutParams joinDetailParam2 = (LayoutParams) joinDetailText2
                .getLayoutParams();
        joinDetailParam2.topMargin = (int) DisplayUtil.scaleHeight(10);
        joinDetailParam2.leftMargin = (int) DisplayUtil.scaleWidth(29);


        shenmingBtn = (LoadTextView) findViewById(R.id.shenming_btn);
        LayoutParams shenmingParams = (LayoutParams) shenmingBtn.getLayoutParams();
        shenmingParams.width = (int) DisplayUtil.scaleWidth(200);
        shenmingParams.height = (int) DisplayUtil.scaleHeight(100);
        shenmingBtn.setLayoutParams(shenmingParams);
        DisplayUtil.setScaledTextSize(shenmingBtn, 18);

        getPerentsText = (LoadTextView) findViewById(R.id.get_perents_text);
        LayoutParams getPerentsParams = (LayoutParams) getPerentsText.getLayoutParams();
        getPerentsParams.leftMargin = (int) DisplayUtil.scaleWidth(29);
        getPerentsText.setLayoutParams(getPerentsParams);

        //give gift view layout
        giftScrollView = (HorizontalScrollView) findViewById(R.id.user_gift_scollview);
        giftGallery = (MyGallery) findViewById(R.id.user_gift_mygallery);
        LayoutParams giftScrollViewParams = (LayoutParams) giftScrollView.getLayoutParams();
        giftScrollViewParams.rightMargin = (int) DisplayUtil.scaleWidth(50);
        giftScrollViewParams.topMargin = 20;
        giftScrollViewParams.leftMargin = (int) DisplayUtil.scaleWidth(570);
        giftScrollViewParams.bottomMargin = (int) DisplayUtil.scaleHeight(50);
        giftScrollView.setLayoutParams(giftScrollViewParams);

        loginTishiText = (LoadTextView) findViewById(R.id.login_tishi_text);
        qiandaoTishiText = (LoadTextView) findViewById(R.id.qiandao_tishi_text);
        DisplayUtil.setScaledTextSize(loginTishiText, 17);
        DisplayUtil.setScaledTextSize(qiandaoTishiText, 17);
        //user login type layout
        userLoginTypeLayout = (LoadRelativeLayout) findViewById(R.id.user_login_type_re);
        //user logined type layout
        userLoginedTypeLayout = (LoadRelativeLayout) findViewById(R.id.user_logined_type_re);
        pictureImg = (ImageView) findViewById(R.id.picture_img);
        LayoutParams pictureParams = (LayoutParams) pictureImg.getLayoutParams();
        pictureParams.width = (int) DisplayUtil.scaleWidth(178);
        pictureParams.height = (int) DisplayUtil.scaleHeight(178);
        pictureImg.setLayoutParams(pictureParams);

        userNameText = (LoadTextView) findViewById(R.id.user_name_text);
        LayoutParams userNameTextParams = (LayoutParams) userNameText.getLayoutParams();
        userNameTextParams.topMargin = (int) DisplayUtil.scaleHeight(20);
        userNameText.setLayoutParams(userNameTextParams);
        DisplayUtil.setScaledTextSize(userNameText, 21);


        userManagerExit = (LoadTextView) findViewById(R.id.user_manager_exit);
        LayoutParams exitParams = (LayoutParams) userManagerExit.getLayoutParams();
        exitParams.height = (int) DisplayUtil.scaleHeight(120);
        userManagerExit.setLayoutParams(exitParams);
        DisplayUtil.setScaledTextSize(userManagerExit, 18);

        selmetraFrontText = (LoadTextView) findViewById(R.id.selmetra_front_text);
        LayoutParams selmetraFrontParams = (LayoutParams) selmetraFrontText.getLayoutParams();
        selmetraFrontParams.topMargin = (int) DisplayUtil.scaleHeight(15);
        selmetraFrontText.setLayoutParams(selmetraFrontParams);
        DisplayUtil.setScaledTextSize(selmetraFrontText, 18);

        selmetraTearText = (LoadTextView) findViewById(R.id.selmetra_tear_text);
        LayoutParams selmetraTearParams = (LayoutParams) selmetraTearText.getLayoutParams();
        selmetraTearParams.topMargin = (int) DisplayUtil.scaleHeight(15);
        selmetraTearText.setLayoutParams(selmetraTearParams);
        DisplayUtil.setScaledTextSize(selmetraTearText, 18);

        selmetraNumText = (LoadTextView) findViewById(R.id.selmetra_num_text);
        DisplayUtil.setScaledTextSize(selmetraNumText, 25);

        userItemHover = (FocusImageView) findViewById(R.id.user_item_hover);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        LayoutParams progressBarLayoutParams = (LayoutParams) progressBar.getLayoutParams();
        progressBarLayoutParams.width = (int) DisplayUtil.scaleWidth(100);
        progressBarLayoutParams.height = (int) DisplayUtil.scaleHeight(100);
        progressBarLayoutParams.topMargin = (int) DisplayUtil.scaleHeight(80);
        progressBar.setLayoutParams(progressBarLayoutParams);

        imageLoader = ImageLoader.getInstance();
        loginUrl = context.getString(R.string.login_url);
        backUrl = context.getString(R.string.back_url);
        apiUrl = context.getString(R.string.api_url);
        qiandaoUrl = context.getString(R.string.qiandao_url);
        qiandaoStateUrl = context.getString(R.string.qiandao_state_url);

        defaultGiftListUrl = context.getString(R.string.default_giftlist_url);
        String duihuanUrl = context.getString(R.string.duihuan_url);
        // URLDecoder turns percent escapes and plus signs in the stored string into plain
        // characters, for example %3F becomes a question mark; if the exception were thrown,
        // exchangeUrl would keep its empty initial value.
        try {
            exchangeUrl = URLDecoder.decode(duihuanUrl,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        giftListUrl = context.getString(R.string.gift_list_url);
        imgUrl = context.getString(R.string.img_url);
        virtualCodeUrl = context.getString(R.string.virtualcode_url);
        // The list and adapter must exist before any reply arrives, because onResponse fills
        // giftItems and refreshGifts reads ownGiftAdapter.
        giftItems = new ArrayList();
        giftAdapter = new GiftListAdapter(this, giftItems);
        // Keeping a private copy of the reference lets onDestroy tell whether the static field
        // still belongs to this screen.
        ownGiftAdapter = giftAdapter;
        giftGallery.bindAdapter(giftAdapter);
        qiandaoBtn.setOnFocusChangeListener(this);
        shenmingBtn.setOnFocusChangeListener(this);
        qiandaoBtn.setOnClickListener(this);
        shenmingBtn.setOnClickListener(this);
        userManagerExit.setOnFocusChangeListener(this);
        userManagerExit.setOnClickListener(this);
        // Pressing down from the shenming button moves focus into the gift gallery.
        shenmingBtn.setNextFocusDownId(giftGallery.getId());

        // The stored cookie is all UserInfoTask gets to identify the user; onUserInfo handles both
        // the logged-in and the not-logged-in outcome.
        String cookie = CookieHelper.getCookie(context);
        apiTask = new UserInfoTask
                (cookie);
        apiTask.setCallback(this);
        apiTask.execute(apiUrl);


        // Default gifts are requested at once, so the gallery is filled whether or not a user
        // turns out to be logged in.
        loadDefaultGifts();
        // The qiandao button starts disabled with the greyed background; only the type 1 and type
        // 2 branches of onResponse re-enable it.
        qiandaoBtn.setBackgroundResource(R.drawable.qiandao_dis_bg);
        qiandaoBtn.setEnabled(false);
    }

    /**
     * Requests the default gift list with an empty cookie string rather than the stored one; the
     * reply is parsed in onResponse.
     */
    private void loadDefaultGifts() {
        defaultGiftTask = new RequestTask("");
        defaultGiftTask.setCallback(this);
        defaultGiftTask.execute(defaultGiftListUrl);

    }

    /**
     * Created once per activity instance, passing this activity to GiftExchangeClickListener.
     */
    OnClickListener clickListener = new GiftExchangeClickListener(this);

    /**
     * Shows the login page in the embedded WebView with a fresh session: JavaScript and zoom are
     * turned on, history and cache are cleared and every stored WebView cookie is removed before
     * loginUrl is loaded. It then hands SignInWebClient the return, qiandao-state and gift-list
     * URLs together with an UpdateViews bundle of this screen's views, so the client has access to
     * those views.
     */
    public final void initWebView(){
        loginWebView.getSettings().setBuiltInZoomControls(true);
        loginWebView.getSettings().setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        loginWebView.setInitialScale((int) DisplayUtil.scaleHeight(104));
        // Clearing history and cache, then removing all cookies, keeps a previous user's web
        // session from carrying over into the new login page.
        loginWebView.clearHistory();
        loginWebView.clearCache(true);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        loginWebView.loadUrl(loginUrl);
        // UpdateViews fields are used as slots: the user name text goes into textVersion, the
        // count text into textSize and the qiandao button into textStatus, so it is the mapping
        // here, not the field names, that says which view SignInWebClient receives in each.
        UpdateViews updateViews = new UpdateViews();
        updateViews.layoutUpdate = userLoginTypeLayout;
        updateViews.layoutProgress = userLoginedTypeLayout;
        updateViews.textVersion = userNameText;
        updateViews.textSize = selmetraNumText;
        updateViews.textDescription = qiandaoTishiText;
        updateViews.adapter = giftAdapter;
        updateViews.imageGallery = giftGallery;
        updateViews.textStatus = qiandaoBtn;
        updateViews.iconView = pictureImg;
        updateViews.focusView = userItemHover;
        updateViews.textName = shenmingBtn;
        updateViews.textUpdate = userManagerExit;
        updateViews.progressBar = progressBar;
        loginWebView.setWebViewClient(new SignInWebClient(backUrl,qiandaoStateUrl,giftListUrl,context,updateViews));

    }

    /**
     * Callback of UserInfoTask. A non-null result with a non-zero uid counts as logged in: the
     * login layout and progress bar are hidden, the user's details are shown and stored, and two
     * cookie-bearing requests follow for the user's gift list and qiandao state. A null result or
     * a uid of 0 opens the login WebView instead.
     */
    @Override
    public final void onUserInfo( UserInfo userInfo) {
        // Runs on both branches, before the new result is examined.
        UserInfo.clear(context);
        if (userInfo != null && userInfo.uid != 0) {
            userLoginTypeLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            userLoginedTypeLayout.setVisibility(View.VISIBLE);

            String userName = CommonUtils.stripSuffix(userInfo.userName);
            userNameText.setText(userName);
            // The count is shown with the suffix 个 appended, for example a selmetraCount of 35
            // shows as 35个.
            selmetraNumText.setText(userInfo.selmetraCount + "个");
            qiandaoTishiText.setVisibility(View.INVISIBLE);
            userManagerExit.setFocusable(true);
            // uid is stored as a string; the selmetra_sp key is written again by onResponse when a
            // qiandao reply changes the count.
            PrefsHelper.put("uid_sp",String.valueOf(userInfo.uid),context);
            PrefsHelper.put("username_sp",userInfo.userName,context);
            PrefsHelper.put("selmetra_sp",userInfo.selmetraCount,context);
            // With the exit control now focusable, pressing up from qiandao or left from shenming
            // lands on it; logout in onClick points both routes back at qiandao.
            qiandaoBtn.setNextFocusUpId(userManagerExit.getId());
            shenmingBtn.setNextFocusLeftId(userManagerExit.getId());
            String str = "头像url:" + userInfo.avatarUrl;
            CommonUtils.noop();

            // The avatar is loaded only when its URL is non-null and non-empty, at the same scaled
            // 178 by 178 size the picture view was given in onCreate.
            if (userInfo.avatarUrl != null && !userInfo.avatarUrl.equals("")) {
                imageLoader.loadRemote(userInfo.avatarUrl,
                        pictureImg, (int) DisplayUtil.scaleWidth(178),
                        (int) DisplayUtil.scaleHeight(178));
            }
            // Both requests send the same cookie value, read once; their replies both come back
            // through onResponse, where the type code separates them.
            String cookie = CookieHelper.getCookie(context);
            userGiftTask = new RequestTask(cookie);
            userGiftTask.setCallback(this);
            userGiftTask.execute(giftListUrl);

            qiandaoStateTask = new RequestTask(cookie);
            qiandaoStateTask.setCallback(this);
            qiandaoStateTask.execute(qiandaoStateUrl);

        } else {
            // No usable user: the login page is shown and SignInWebClient takes over from there.
            initWebView();
        }
    }

    private void refreshGifts() {
        // A reply can arrive after onDestroy, when this screen's adapter is gone.
        if (ownGiftAdapter == null) {
            return;
        }
        // setItems receives the same list the adapter was built with, then notifyDataSetChanged
        // redraws the gallery from it.
        ownGiftAdapter.setItems(giftItems);
        ownGiftAdapter.notifyDataSetChanged();
    }

    /**
     * Opens a full-screen ExchangeDialog whose first URL is virtualCodeUrl followed directly by
     * vurl, with no separator added; for example a vurl of abc123 is simply appended to the end of
     * virtualCodeUrl. The window size is set after show(), using DisplayUtil's screen width and
     * height so the dialog covers the display.
     */
    public final void showExchangeDialog(String vurl, String exUrl) {
        String urlStr = virtualCodeUrl+vurl;
        exchangeDialog = new ExchangeDialog(this, urlStr, exUrl);
        exchangeDialog.show();
        WindowManager.LayoutParams exchangeParams = exchangeDialog.getWindow().getAttributes();
        exchangeParams.width = DisplayUtil.getScreenWidth();
        exchangeParams.height = DisplayUtil.getScreenHeight();
        exchangeDialog.getWindow().setAttributes(exchangeParams);
    }

    /**
     * Moves userItemHover to the newly focused control, picking a target position, size and
     * background image per control. The three fixed controls use fixed or offset coordinates, and
     * any other view is treated as a gift item inside the scrolled gallery. When
     * AppUtils.showIfHidden returns true the hover image jumps straight to the target; otherwise
     * it is animated from its recorded position and size to the new ones. Losing focus and a null
     * view are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v != null) {
            if (userItemHover == null) {
                return;
            }
            boolean showImage = AppUtils.showIfHidden(userItemHover);
            float fromX, fromY;
            ViewGroup.LayoutParams params = userItemHover.getLayoutParams();
            // The old width and height must be read before params is changed below, because params
            // is the same object that receives the new size, and the animation needs both the old
            // and the new values.
            int lastWidth = params.width;
            int lastHeight = params.height;

            // qiandao and exit use a fixed scaled x and the view's y plus 250 scaled units, while
            // shenming uses its own coordinates unchanged.
            if (v == qiandaoBtn) {
                fromX = (int) DisplayUtil.scaleWidth(160);
                fromY = v.getY() + (int) DisplayUtil.scaleHeight(250);
                params.width = (int) DisplayUtil.scaleWidth(270);
                params.height = (int) DisplayUtil.scaleHeight(130);
                userItemHover.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.qiandao_bg)));
            } else if (v == shenmingBtn) {
                fromX = v.getX();
                fromY = v.getY();
                params.width = (int) DisplayUtil.scaleWidth(200);
                params.height = (int) DisplayUtil.scaleHeight(100);
                userItemHover.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context,R.drawable.shenming_select_bg)));
            } else if (v == userManagerExit){
                fromX = (int) DisplayUtil.scaleWidth(180);
                fromY = v.getY() + (int) DisplayUtil.scaleHeight(250);
                params.width = (int) DisplayUtil.scaleWidth(229);
                params.height = (int) DisplayUtil.scaleHeight(120);
                userItemHover.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context,R.drawable.exit_btn_bg)));
            }else {
                // Any other view must be a GiftItemView whose tag is an Integer index, or the cast
                // throws ClassCastException and a null tag throws NullPointerException on
                // unboxing.
                params.width = v.getWidth();
                params.height = v.getHeight();
                // x is converted from gallery to screen space: the scroll view's left margin of
                // 570 scaled units is added and the current horizontal scroll is subtracted; for
                // example a view at x 400, a scroll of 150 and scaleWidth(570) equal to 570 give
                // 400 + 570 - 150 = 820.
                fromX = v.getX() + (int) DisplayUtil.scaleWidth(570) - giftScrollView.getScrollX();
                ((GiftItemView) v).setSelectedState(true);
                // Only the focused gift stays selected; every other child is deselected by
                // comparing its position with the tag, so tags must match child positions in the
                // gallery.
                int index = (Integer) v.getTag();
                for (int i = 0; i < giftGallery.getChildCount(); i++) {
                    if (i != index) {
                        GiftItemView otherView = (GiftItemView) giftGallery.getChildAt(i);
                        otherView.setSelectedState(false);
                    }
                }
                // y is the view's own y plus a fixed 627 scaled units.
                fromY = v.getY() + (int) DisplayUtil.scaleHeight(627);
                userItemHover.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context,R.drawable.gift_select_bg)));
            }
            userItemHover.setLayoutParams(params);

            // showIfHidden's result chooses between placing the image directly and animating it.
            if (showImage) {
                userItemHover.setX(fromX);
                userItemHover.setY(fromY);
            } else {
                // The position is zeroed, then animateView gets the last recorded coordinates from
                // getCurrentX and getCurrentY together with the old and new sizes.
                userItemHover.setX(0);
                userItemHover.setY(0);
                FocusImageView focusImageView = userItemHover;
                float lastX = userItemHover.getCurrentX();
                float lastY = userItemHover.getCurrentY();
                int currentWidth = params.width;
                int currentHeight = params.height;
                AppUtils.animateView(lastX, lastY, fromX, fromY,
                        lastWidth, lastHeight, currentWidth, currentHeight, focusImageView);
            }
            // The target is recorded on the hover view so that the next focus change starts its
            // animation from here.
            userItemHover.setCurrentX(fromX);
            userItemHover.setCurrentY(fromY);
            userItemHover.setFocusView(v);
        }

    }
    /**
     * Handles the three controls that register this listener; any other id falls through the
     * switch with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.qiandao_btn:
                // The button text is how this method knows qiandao is already done: onResponse
                // sets this exact value in its success and already-done branches, and logout
                // resets it.
                if(qiandaoBtn.getText().equals("已签到"))
                {
                    showTipDialog("已签到!");
                }else{
                    MobclickAgent.onEvent(this, "4_Sign", "点击签到");
                    // A request is sent only when UserCookie reports a positive user id; otherwise
                    // a message dialog is shown instead.
                    if (UserCookie.getUserId(context) > 0) {
                        String cookie = CookieHelper.getCookie(context);
                        qiandaoStateTask = new RequestTask(cookie);
                        qiandaoStateTask.setCallback(this);
                        qiandaoStateTask.execute(qiandaoUrl);
                    } else {
                        showMessageDialog("请登录后再签到!", context);
                    }
                    // The button is disabled on both paths, which blocks further taps until the
                    // type 1 or type 2 reply branch of onResponse re-enables it.
                    qiandaoBtn.setBackgroundResource(R.drawable.qiandao_dis_bg);
                    qiandaoBtn.setEnabled(false);
                }
                break;
            case R.id.user_manager_exit:
                // Logout: the exit control stops taking focus, stored user info and the saved
                // cookie are cleared, and all WebView cookies are removed before the login page is
                // shown again.
                userManagerExit.setFocusable(false);
                UserInfo.clear(context);
                CookieHelper.saveCookie("",context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.removeAllCookie();
                qiandaoTishiText.setVisibility(View.VISIBLE);
                initWebView();
                // Focus routes that pointed at the exit control are pointed back at the qiandao
                // button itself, undoing what onUserInfo set.
                qiandaoBtn.setNextFocusUpId(qiandaoBtn.getId());
                shenmingBtn.setNextFocusLeftId(qiandaoBtn.getId());
                // Text, background and disabled state return to what onCreate set, and the default
                // gift list is requested again.
                qiandaoBtn.setText("立即签到");
                qiandaoBtn.setBackgroundResource(R.drawable.qiandao_dis_bg);
                qiandaoBtn.setEnabled(false);
                loadDefaultGifts();
                userLoginedTypeLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.shenming_btn:
                MobclickAgent.onEvent(this, "4_Sign", "活动申明");
                activityRuleDialog = new ExplainDialog(this);
                activityRuleDialog.show();
                WindowManager.LayoutParams pParams = activityRuleDialog.getWindow().getAttributes();
                // The explanation dialog gets a fixed scaled size of 1089 by 900, applied after it
                // is shown.
                pParams.width = (int) DisplayUtil.scaleWidth(1089);
                pParams.height = (int) DisplayUtil.scaleHeight(900);
                activityRuleDialog.getWindow().setAttributes(pParams);
                break;

        }
    }

    /**
     * Callback of every RequestTask started here; response.type picks the branch. Types 1 and 2
     * read a JSON object with flag and message fields to update the qiandao button and the flag_sp
     * preference, type 3 handles an exchange reply, and types 4 and 5 rebuild giftItems from a
     * JSON array. A null response or null data shows the generic error dialog, and a JSONException
     * is only printed, leaving whatever the branch had already done in place.
     */
    @Override
    public final void onResponse( RequestResult response) {
        if (response != null && response.data != null) {
            try {
                String str = response.data;
                CommonUtils.noop();
                JSONObject json;
                switch (response.type) {
                    // Type 1 re-enables the button before parsing, so it is usable again even when
                    // the reply carries an error; flag 1 means success, and data holds a member
                    // object as a JSON string.
                    case 1:
                        qiandaoBtn.setBackgroundResource(R.drawable.qiandao_btn_bg);
                        qiandaoBtn.setEnabled(true);
                        json = new JSONObject(response.data);
                        if (json.length() > 0) {
                            int flag = CommonUtils.getJsonInt("flag", json);
                            String str2 = CommonUtils.getJsonString("data", json);

                            if (flag == 1) {
                                MobclickAgent.onEvent(this, "4_Sign",
                                        "签到成功");
                                qiandaoBtn.setText("已签到");
                                // The data string is parsed a second time as its own object, and
                                // its extcredits4 value becomes the new count, stored in
                                // selmetra_sp and shown with the 个 suffix.
                                JSONObject member = new JSONObject(str2);
                                String selmetraNumText = CommonUtils.getJsonString(
                                        "extcredits4", member);
                                PrefsHelper.put("selmetra_sp",selmetraNumText,context);
                                PrefsHelper.put("flag_sp","1",context);
                                // The local String of the same name hides the field, so the field
                                // has to be reached through this.
                                this.selmetraNumText.setText(selmetraNumText + "个");
                            } else {
                                String message = CommonUtils.getJsonString(
                                        "message", json);
                                String tipStr = "异常!" + message;
                                showMessageDialog(tipStr, context);
                                // A failure whose message equals the done text that onClick
                                // compares against still marks the button as done and stores
                                // flag_sp as 1; any other failure stores 0.
                                if(message.equals("已签到")){
                                    qiandaoBtn.setText("已签到");
                                    PrefsHelper.put("flag_sp","1",context);
                                }else{
                                    PrefsHelper.put("flag_sp","0",context);
                                }
                            }
                        } else {
                            showMessageDialog("网络数据异常!", context);
                        }
                        break;
                    // Type 2 treats flag 0 with the done message as already done and anything else
                    // as not yet done; the button is re-enabled only when the object is non-empty,
                    // so an empty object leaves it disabled.
                    case 2:
                        json = new JSONObject(response.data);
                        if(json.length()>0){
                            int flag = CommonUtils.getJsonInt("flag", json);
                            String message = CommonUtils.getJsonString("message", json);
                            if (flag == 0 && message.equals("已签到")) {
                                qiandaoBtn.setText("已签到");
                                PrefsHelper.put("flag_sp","1",context);
                            }else{
                                qiandaoBtn.setText("立即签到");
                                PrefsHelper.put("flag_sp","0",context);
                            }
                            qiandaoBtn.setBackgroundResource(R.drawable.qiandao_btn_bg);
                            qiandaoBtn.setEnabled(true);
                        }
                        break;
                    // Type 3: flag 1 opens an ExchangeDialog, with empty URLs when virtualcode is
                    // empty, or through showExchangeDialog with virtualcode and the code field
                    // otherwise.
                    case 3:
                        json = new JSONObject(response.data);
                        if (json.length() > 0) {
                            int flag = CommonUtils.getJsonInt("flag", json);
                            String message = CommonUtils.getJsonString("message", json);
                            String virtualcode = CommonUtils.getJsonString("virtualcode", json);
                            String url = CommonUtils.getJsonString("code", json);

                            if (flag == 1) {
                                if (virtualcode.equals("")) {
                                    exchangeDialog = new ExchangeDialog(this,"","");
                                    exchangeDialog.show();
                                    WindowManager.LayoutParams exchangeParams = exchangeDialog.getWindow().getAttributes();
                                    exchangeParams.width = DisplayUtil.getScreenWidth();
                                    exchangeParams.height = DisplayUtil.getScreenHeight();
                                    exchangeDialog.getWindow().setAttributes(exchangeParams);
                                }else{
                                    showExchangeDialog(virtualcode,url);
                                }
                                // After a successful exchange, both the user info and the user's
                                // gift list are fetched again with the current cookie, so the
                                // count and the gift list are refreshed; defaultGiftTask is reused
                                // here for the user's list URL.
                                String cookie = CookieHelper.getCookie(context);
                                apiTask = new UserInfoTask
                                        (cookie);
                                apiTask.setCallback(this);
                                apiTask.execute(apiUrl);
                                defaultGiftTask = new RequestTask(cookie);
                                defaultGiftTask.setCallback(this);
                                defaultGiftTask.execute(giftListUrl);

                            } else {
                                // The reply word nologin is replaced by a readable prompt before
                                // being appended to the failure text.
                                if (message.equals("nologin")) {
                                    message = "请先登录";
                                }
                                String tipStr = "兑换失败!" + message;
                                showMessageDialog(tipStr, context);
                            }
                        } else {
                            showMessageDialog("网络数据异常!", context);
                        }
                        break;
                    // Types 4 and 5 clear giftItems first, then parse only if the raw text
                    // contains tid; without it the list stays empty, the adapter is not refreshed
                    // and an error dialog is shown.
                    case 4:
                        this.giftItems.clear();
                        int i = 0;
                        // The substring test on tid is a quick check that the reply holds gift
                        // records before it is parsed as a JSON array.
                        if (response.data.contains("tid")){
                            JSONArray jsonArr = new JSONArray(response.data);
                            while (i < jsonArr.length()) {
                                json = jsonArr.getJSONObject(i);
                                GiftInfo gift = new GiftInfo();
                                gift.applyed = CommonUtils.getJsonInt("applyed",json);
                                gift.img = CommonUtils.getJsonString("img", json);
                                gift.extPrice = CommonUtils.getJsonString("ext_price",
                                        json);
                                gift.number = CommonUtils.getJsonString("number", json);
                                gift.tid = CommonUtils.getJsonString("tid", json);
                                gift.name = CommonUtils.getJsonString("name", json);
                                gift.realPrice = CommonUtils.getJsonString("real_price",
                                        json);
                                gift.virtual = CommonUtils.getJsonString("virtual", json);
                                gift.virtualCode = CommonUtils.getJsonString("virtualcode", json);
                                gift.code = CommonUtils.getJsonString("code", json);
                                // Each object becomes one GiftInfo in array order; for example a
                                // three-element array yields three gifts at positions 0 to 2.
                                this.giftItems.add(gift);
                                i++;
                            }
                            refreshGifts();
                        }else{
                            showMessageDialog("网络数据异常!", context);
                        }


                        break;
                    // Type 5 reads the same fields as type 4 except code, which it does not set.
                    case 5:
                        this.giftItems.clear();
                        int n = 0;
                        if (response.data.contains("tid")){
                            JSONArray jsonArr = new JSONArray(response.data);
                            while (n < jsonArr.length()) {
                                json = jsonArr.getJSONObject(n);
                                GiftInfo gift = new GiftInfo();
                                gift.applyed = CommonUtils.getJsonInt("applyed",json);
                                gift.img = CommonUtils.getJsonString("img", json);
                                gift.extPrice = CommonUtils.getJsonString("ext_price",
                                        json);
                                gift.number = CommonUtils.getJsonString("number", json);
                                gift.tid = CommonUtils.getJsonString("tid", json);
                                gift.name = CommonUtils.getJsonString("name", json);
                                gift.realPrice = CommonUtils.getJsonString("real_price",
                                        json);
                                gift.virtual = CommonUtils.getJsonString("virtual", json);
                                gift.virtualCode = CommonUtils.getJsonString("virtualcode", json);
                                this.giftItems.add(gift);
                                n++;
                            }
                            refreshGifts();
                        }else{
                            showMessageDialog("网络数据异常!", context);
                        }
                        break;

                }
            } catch (JSONException e) {
                // A parse failure partway through a gift array leaves giftItems partly filled and
                // not pushed to the adapter.
                e.printStackTrace();
            }
        } else {
            // Covers both a missing reply and a reply with no data.
            showMessageDialog("网络数据异常!", context);
        }
    }

    /**
     * Static, so it can be called with any Context and no instance; it shows an UpdateDialog with
     * the given text and a close label, attaches three listeners that each receive the dialog, and
     * then sizes its window to 830 by 413 scaled units.
     */
    public static void showMessageDialog(String str, Context context) {
        UpdateDialog dialog = new UpdateDialog(context,str,"关闭");
        dialog.setCancelClickListener(new UpdateDialogCloseListener(dialog));
        dialog.setYesClickListener(new UpdateDialogCancelListener(dialog));
        dialog.setNoPromptClickListener(new UpdateDialogDismissListener(dialog));
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) DisplayUtil.scaleWidth(830);
        params.height = (int) DisplayUtil.scaleHeight(413);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Smaller variant, called from onClick for the already-done case; it uses a SmallUpdateDialog
     * with a single listener and a 430 by 373 scaled window.
     */
    public final void showTipDialog(String str) {
        SmallUpdateDialog dialog = new SmallUpdateDialog(context,str,"关闭");
        dialog.setClickListener(new SmallUpdateDialogDismissListener(this,dialog));
        dialog.show();
        WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
        params.width = (int)DisplayUtil.scaleWidth(430);
        params.height = (int)DisplayUtil.scaleHeight(373);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * MobclickAgent.onResume here and onPause below are paired, so the analytics library sees each
     * period in which this screen is in the foreground.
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

    /**
     * The static adapter is cleared only if it is still this instance's, so a newer instance that
     * replaced it keeps its own; clearing ownGiftAdapter makes refreshGifts return early for
     * replies that arrive after this.
     */
    @Override
    protected void onDestroy() {
        if (giftAdapter == ownGiftAdapter) {
            giftAdapter = null;
        }
        ownGiftAdapter = null;
        super.onDestroy();
    }





}
