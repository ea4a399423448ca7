/*
 * Drives a WebView sign-in flow and fills the sign-in screen from what it returns. While pages
 * load, onLoadResource and onPageFinished switch the spinner and the two layouts in the shared
 * UpdateViews. A finished page whose URL starts with redirectPrefix gives the cookie token, which
 * is saved and passed to a UserInfoTask. onUserInfo shows and stores the user, then starts two
 * RequestTasks with the same token, one for checkStatusUrl and one for prizeListUrl. onResponse
 * handles replies by type: types 1 and 2 set the sign-in button and the flag_sp preference, and
 * type 4 rebuilds the prize list.
 */
package teldenex.appstore.signin;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pelvania.store.R;
import com.selmetra.cookie_manager_jar.CookieHelper;
import com.selmetra.cookie_manager_jar.PrefsHelper;
import com.selmetra.cookie_manager_jar.RequestCallback;
import com.selmetra.cookie_manager_jar.RequestResult;
import com.selmetra.cookie_manager_jar.RequestTask;
import com.selmetra.cookie_manager_jar.UserInfo;
import com.selmetra.cookie_manager_jar.UserInfoCallback;
import com.selmetra.cookie_manager_jar.UserInfoTask;

import java.util.ArrayList;
import java.util.List;

import teldenex.appstore.UserManagerActivity;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.GiftInfo;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.util.UpdateViews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignInWebClient extends WebViewClient implements UserInfoCallback, RequestCallback {
    private Context context = null;
    /**
     * Cookie token read on the redirect page; the user-info task and both request tasks are built
     * with it, so it must be set before onUserInfo starts them.
     */
    private String token;
    private String redirectPrefix = "";
    private String checkStatusUrl = "";
    private String prizeListUrl = "";
    /**
     * Prize entries from a type 4 reply; the same list object is cleared, refilled and handed to
     * the adapter each time.
     */
    private List prizes = null;
    private UpdateViews views;
    UserInfoTask loginTask;
    RequestTask statusTask;
    RequestTask prizeListTask;
    private ImageLoader imageLoader;
    /**
     * Both values come from string resources in the constructor; a resource whose URL starts with
     * either one switches the screen from the spinner to the update layout.
     */
    private String connectUrl;
    private String loginConnectUrl = "";

    public SignInWebClient(String redirectPrefix, String checkStatusUrl,
            String prizeListUrl, Context context, UpdateViews views) {
        this.redirectPrefix = redirectPrefix;
        this.context = context;
        this.views = views;
        this.checkStatusUrl = checkStatusUrl;
        this.prizeListUrl = prizeListUrl;
        imageLoader = ImageLoader.getInstance();
        prizes = new ArrayList();
        connectUrl = context.getString(R.string.connect_url);
        loginConnectUrl = context.getString(R.string.login_connect_url);
    }

    /**
     * Returns the WebViewClient default, so the WebView keeps handling each navigation itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onLoadResource(WebView webview, String url) {
        // Called for every resource, not just the page, so the views can flip several times during
        // one load; any other URL shows only the spinner, with both layouts hidden.
        if (url.startsWith(connectUrl) || url.startsWith(loginConnectUrl)) {
            views.progressBar.setVisibility(View.INVISIBLE);
            views.layoutUpdate.setVisibility(View.VISIBLE);
            views.layoutProgress.setVisibility(View.INVISIBLE);
        } else {
            views.progressBar.setVisibility(View.VISIBLE);
            views.layoutUpdate.setVisibility(View.INVISIBLE);
            views.layoutProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        views.progressBar.setVisibility(View.INVISIBLE);
        // Every finished page ends the spinner and shows the update layout; the redirect branch
        // below overrides both.
        views.layoutUpdate.setVisibility(View.VISIBLE);

        // Only the redirect page carries the login result: the spinner comes back until onUserInfo
        // answers, and the token CookieHelper reads from this URL is saved before the user-info
        // task is run for it.
        if (url.startsWith(redirectPrefix)) {
            views.layoutUpdate.setVisibility(View.GONE);
            views.progressBar.setVisibility(View.VISIBLE);
            token = CookieHelper.getCookie(url);
            CookieHelper.saveCookie(token, context);

            loginTask = new UserInfoTask(token);
            loginTask.setCallback(this);
            loginTask.execute(new String[] { url });
        }

    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(WebView view,
            SslErrorHandler sslerrorhandler, SslError sslerror) {
        // Any certificate error cancels the load rather than proceeding with it.
        sslerrorhandler.cancel();
    }

    @Override
    public final void onUserInfo(UserInfo userInfo) {
        // Runs before the uid check, so it happens for both a successful and a failed login.
        UserInfo.clear(context);
        // A null result or uid 0 counts as a failed login.
        if (userInfo != null && userInfo.uid != 0) {
            // 登陆成功
            String appName = CommonUtils.stripSuffix(userInfo.userName);
            views.textVersion.setText(appName);
            views.textSize.setText(String.valueOf(userInfo.selmetraCount) + "个");
            views.textDescription.setVisibility(View.GONE);
            String logMessage = "url=" + userInfo.avatarUrl;
            CommonUtils.noop();
            // A null or empty avatar URL falls back to the placeholder; both use 178 design pixels
            // scaled to the screen, e.g. scaleWidth(178) on a 1280 px wide screen is 1280/1920*178
            // = 118.67, cast to 118.
            if (userInfo.avatarUrl != null && !userInfo.avatarUrl.equals("")) {
                imageLoader.loadRemote(userInfo.avatarUrl, views.iconView,
                        (int) DisplayUtil.scaleWidth(178), (int) DisplayUtil
                                .scaleHeight(178));
            } else {
                ImageLoader localImageLoader = imageLoader;
                ImageLoader.showPlaceholder(views.iconView, (int) DisplayUtil
                        .scaleWidth(178), (int) DisplayUtil.scaleHeight(178));
            }
            views.layoutUpdate.setVisibility(View.GONE);
            views.layoutProgress.setVisibility(View.VISIBLE);
            views.progressBar.setVisibility(View.INVISIBLE);

            // Lets D-pad focus move to textUpdate from the status and name views once the user is
            // shown.
            views.textUpdate.setFocusable(true);
            views.textStatus.setNextFocusUpId(views.textUpdate.getId());
            views.textName.setNextFocusLeftId(views.textUpdate.getId());

            // The uid is stored as a string, while the count is passed to PrefsHelper.put as it
            // is.
            PrefsHelper.put("uid_sp", String.valueOf(userInfo.uid),
                    context);
            PrefsHelper.put("username_sp",
                    userInfo.userName, context);
            PrefsHelper.put("selmetra_sp", userInfo.selmetraCount, context);

            statusTask = new RequestTask(token);
            statusTask.setCallback(this);
            statusTask.execute(new String[] { checkStatusUrl });
            // The sign-in button stays disabled with the dimmed background until a type 2 reply
            // enables it.
            views.textStatus.setBackgroundResource(
                            R.drawable.qiandao_dis_bg);
            views.textStatus.setEnabled(false);

            // Uses the same token as the status request; both replies come back through onResponse
            // on this object.
            prizeListTask = new RequestTask(token);
            prizeListTask.setCallback(this);
            prizeListTask.execute(new String[] { prizeListUrl });
        } else {
            // 登录失败
            CommonUtils.noop();
            // The failure path shows a dialog and then casts context to UserManagerActivity to
            // reload the web view, so this client must be built with that activity as its context.
            UserManagerActivity.showMessageDialog("登陆失败，请联系客服!",
                    context);

            views.textDescription.setVisibility(View.VISIBLE);
            ((UserManagerActivity) context).initWebView();
            views.textStatus.setText("立即签到");
            views.textStatus.setBackgroundResource(
                            R.drawable.qiandao_dis_bg);
            views.textStatus.setEnabled(false);
        }

    }

    @Override
    public final void onResponse(RequestResult response) {
        // A null response is ignored, and types other than 1, 2 and 4 fall to default and do
        // nothing.
        if (response != null) {
            int i;
            switch (response.type) {
            case 1: {
                JSONObject json = null;
                try {
                    // If parsing fails, json stays null and the reply is dropped without touching
                    // the views.
                    json = new JSONObject(response.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null && json.length() > 0) {
                    int flag = CommonUtils.getJsonInt("flag", json);
                    CommonUtils
                            .getJsonString("message", json);
                    // flag_sp stores the inverse of the server flag: flag 1 shows the toast and
                    // writes 0, any other flag sets the text to 已签到 and writes 1.
                    if (flag == 1) {
                        // 未签到
                        Toast.makeText(context, "可签到!", Toast.LENGTH_SHORT)
                                .show();

                        PrefsHelper.put("flag_sp","0", context);
                    } else {
                        // 已签到
                        views.textStatus.setText("已签到");
                        PrefsHelper.put("flag_sp","1", context);
                    }
                }
                break;
            }

            case 2: {
                JSONObject json2 = null;
                try {
                    json2 = new JSONObject(response.data);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                if (json2 != null && json2.length() > 0) {
                    int flag2 = CommonUtils.getJsonInt(
                            "flag", json2);
                    String message = CommonUtils.getJsonString(
                            "message", json2);
                    // Counts as signed in only when flag is 0 and the message is exactly 已签到;
                    // anything else shows 立即签到 and stores 0. Either way the button gets its active
                    // background and is enabled.
                    if (flag2 == 0 && message.equals("已签到")) {
                        views.textStatus.setText("已签到");
                        PrefsHelper.put("flag_sp",
                                "1", context);
                    } else {
                        views.textStatus.setText("立即签到");
                        PrefsHelper.put("flag_sp","0", context);
                    }
                    views.textStatus.setBackgroundResource(R.drawable.qiandao_btn_bg);
                    views.textStatus.setEnabled(true);
                }
                break;
            }

            case 4: {
                // Cleared before parsing, so a malformed array leaves the list empty or partly
                // filled and the exception skips the adapter refresh.
                prizes.clear();

                try {
                    JSONArray array = new JSONArray(response.data);

                    for (i = 0; i < array.length(); ++i) {
                        JSONObject jsonobject = array.getJSONObject(i);
                        GiftInfo gi = new GiftInfo();
                        // Each field is copied by its JSON key; ext_price, real_price and
                        // virtualcode map to extPrice, realPrice and virtualCode.
                        gi.applyed = CommonUtils.getJsonInt(
                                "applyed", jsonobject);
                        gi.img = CommonUtils
                                .getJsonString("img", jsonobject);
                        gi.extPrice = CommonUtils.getJsonString(
                                "ext_price", jsonobject);
                        gi.number = CommonUtils.getJsonString(
                                "number", jsonobject);
                        gi.tid = CommonUtils.getJsonString(
                                "tid", jsonobject);
                        gi.name = CommonUtils
                                .getJsonString("name", jsonobject);
                        gi.realPrice = CommonUtils.getJsonString(
                                "real_price", jsonobject);
                        gi.virtual = CommonUtils.getJsonString(
                                "virtual", jsonobject);
                        gi.virtualCode = CommonUtils.getJsonString(
                                "virtualcode", jsonobject);
                        gi.code = CommonUtils.getJsonString(
                                "code", jsonobject);
                        prizes.add(gi);
                    }
                    // The adapter gets the same list object that the next type 4 reply clears.
                    views.adapter.setItems(prizes);
                    views.adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
            }
        }

    }
}
