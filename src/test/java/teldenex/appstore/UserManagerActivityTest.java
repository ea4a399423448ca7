package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static teldenex.appstore.HomeTestSupport.focus;
import static teldenex.appstore.HomeTestSupport.press;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.pelvania.store.R;

import teldenex.appstore.view.GiftItemView;
import teldenex.appstore.wedgit.ExchangeDialog;

/** The user centre, signed out (the sign-in page) and signed in (check-in, coins, gift exchange). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeTestSupport.TV)
public class UserManagerActivityTest {
  private UserManagerActivity activity;
  private WebView web;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    HomeTestSupport.onTv(RuntimeEnvironment.getApplication());
    activity = HomeTestSupport.show(UserManagerActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), UserManagerActivity.class));
    web = (WebView) activity.findViewById(R.id.login_web);
    // nobody is signed in: the sign-in page loads, and the gifts show without exchange buttons
    StoreTestSupport.waitFor("the sign-in page", () -> "http://store.example/user/login".equals(shadowOf(web).getLastLoadedUrl())
        && activity.giftItems.size() == 3);
  }

  @After
  public void tearDown() throws Exception {
    HomeTestSupport.offTv();
    StoreTestSupport.tearDown();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private GiftItemView gift(int index) {
    return (GiftItemView) ((android.view.ViewGroup) activity.findViewById(R.id.user_gift_mygallery)).getChildAt(index);
  }

  private static String dialogTitle() {
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_titlebar_text)).getText().toString();
  }

  /** What the sign-in page does in the WebView: posts the form, and the service sets its cookie. */
  private static void signIn(String user, String password) throws Exception {
    HttpURLConnection login = (HttpURLConnection) new URL("http://store.example/user/login").openConnection();
    login.setInstanceFollowRedirects(false);
    login.setDoOutput(true);
    login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    try (OutputStream out = login.getOutputStream()) {
      out.write(("username=" + user + "&password=" + password).getBytes("UTF-8"));
    }
    assertEquals(302, login.getResponseCode());
    String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
    CookieManager.getInstance().setCookie("http://store.example/user/back", cookie);
  }

  @Test
  public void signedOutAGiftAsksToSignInFirst() throws Exception {
    shadowOf(web).getWebViewClient().onPageFinished(web, "http://store.example/user/login");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.user_login_type_re).getVisibility());
    assertEquals("Cinema ticket", ((TextView) gift(0).findViewById(R.id.gift_item_title)).getText().toString());
    assertEquals(View.GONE, gift(0).findViewById(R.id.gift_item_button).getVisibility());
    assertFalse(activity.findViewById(R.id.qiandao_btn).isEnabled());

    gift(0).performClick();
    assertEquals("请先登录!", dialogTitle());
  }

  @Test
  public void signedInTheUserChecksInAndExchangesAGift() throws Exception {
    signIn("viewer", "secret");
    // the sign-in page has finished on the page it was sent back to
    shadowOf(web).getWebViewClient().onPageFinished(web, "http://store.example/user/back");
    StoreTestSupport.waitFor("the user", () -> text(R.id.user_name_text).equals("viewer")
        && activity.findViewById(R.id.qiandao_btn).isEnabled() && gift(0) != null
        && gift(0).findViewById(R.id.gift_item_button).getVisibility() == View.VISIBLE);
    assertEquals("150个", text(R.id.selmetra_num_text));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.user_logined_type_re).getVisibility());
    assertEquals("立即签到", text(R.id.qiandao_btn));
    // 500 coins is more than the user has
    assertEquals(View.GONE, gift(1).findViewById(R.id.gift_item_button).getVisibility());

    // DOWN from the rules' button reaches the first gift; UP twice leads to the check-in
    Window window = activity.getWindow();
    press(window, KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals(gift(0), focus(window));
    press(window, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
    StoreTestSupport.waitFor("the check-in", () -> text(R.id.qiandao_btn).equals("已签到"));
    assertEquals("160个", text(R.id.selmetra_num_text));

    // from the sign-out button, where the focus went, RIGHT to the first gift: OK exchanges it
    // the exchange reloads the user and the gifts, which builds new gift views
    GiftItemView exchangedGift = gift(0);
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    StoreTestSupport.waitFor("the exchange", () -> ShadowDialog.getLatestDialog() instanceof ExchangeDialog
        && text(R.id.selmetra_num_text).equals("60个") && gift(0) != exchangedGift);
    Dialog exchanged = ShadowDialog.getLatestDialog();
    assertEquals("卡密:7-1001-49", ((TextView) exchanged.findViewById(R.id.kami_text)).getText().toString());
    assertEquals(View.VISIBLE, exchanged.findViewById(R.id.erweima).getVisibility());

    // RIGHT goes on to the next gift, which costs more than is left
    press(exchanged, KeyEvent.KEYCODE_BACK);
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("对不起，你的果子币不够!", dialogTitle());
  }
}
