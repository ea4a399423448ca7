package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teldenex.appstore.HomeTestSupport.focus;
import static teldenex.appstore.HomeTestSupport.press;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.ObdeVoAgent;
import com.obdevo.tv.business.server.ServerManager;
import com.obdevo.tv.view.StartupActivity;
import com.pelvania.store.R;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.model.ChannelDetail;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.service.TuisongService;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.AddCommonDialog;
import teldenex.appstore.wedgit.PageWheelLinearLayout;
import teldenex.appstore.wedgit.QuickAppDialog;
import teldenex.appstore.wedgit.SettingDialog;

/** The home screen (MainActivity): start, the tab pages and the tool bar, clean, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeTestSupport.TV)
public class HomeScreenTest {
  private Application app;
  private ActivityController<MainActivity> home;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
    HomeTestSupport.onTv(app);
    // the store's own update check at start has its own test; here its dialog would only come in between
    CommonUtils.putSettingInt("update_start", 1, app);
  }

  @After
  public void tearDown() throws Exception {
    HomeTestSupport.stop(home);
    // the file manager that the tool bar opened started its HTTP server: later tests' file manager needs its port
    ServerManager.getInstance().stop();
    HomeTestSupport.offTv();
    StoreTestSupport.tearDown();
  }

  private static List<String> texts(List<?> tabs) {
    List<String> out = new ArrayList<>();
    for (Object tab : tabs) {
      out.add(((TextView) tab).getText().toString());
    }
    return out;
  }

  @Test
  public void theHomeScreenLoadsItsTabsClosesTheSplashAndLeavesOnBackTwice() throws Exception {
    List<String> closed = new ArrayList<>();
    app.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        closed.add(intent.getAction());
      }
    }, new IntentFilter("com.selmetra.init.compelete"));
    home = HomeTestSupport.start(-1);
    MainActivity activity = home.get();
    // the tabs of the home data, in its order, each with its page
    assertEquals(List.of("我的应用", "影视", "推荐", "影音", "游戏", "教育", "工具"), texts(activity.tabViews));
    assertEquals(List.of(activity.homePage, activity.kuaiboPage, activity.recommendPage, activity.category1Page,
        activity.gamesPage, activity.category2Page, activity.category3Page), activity.pageViews);
    assertEquals(7, activity.mainPage.getChildCount());
    assertEquals(List.of("com.selmetra.init.compelete"), closed);
    // the default page (recommend, as there is a video tab) has the focus
    assertEquals(2, activity.selectedIndex);
    assertEquals(activity.homeTab, focus(activity.getWindow()));
    assertEquals(TuisongService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    StoreTestSupport.waitFor("the live apps", () -> activity.recommendApps.size() == 3);

    press(activity.getWindow(), KeyEvent.KEYCODE_BACK);
    assertFalse(activity.isFinishing());
    assertEquals(1, ShadowToast.shownToastCount());
    press(activity.getWindow(), KeyEvent.KEYCODE_BACK);
    assertTrue(activity.isFinishing());
  }

  /** With no network the home screen offers Wi-Fi settings, retry or exit; settings and exit close the splash too. */
  @Test
  public void withoutNetworkTheDialogsButtonsOpenWifiSettingsRetryOrExit() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    for (NetworkInfo network : cm.getAllNetworkInfo()) {
      shadowOf(cm).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
          NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
    }
    List<String> closed = new ArrayList<>();
    app.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        closed.add(intent.getAction());
      }
    }, new IntentFilter("com.selmetra.init.compelete"));
    int[] buttons = {R.id.dialog_update_text_yes, R.id.dialog_update_text_cancel, R.id.dialog_update_text_noprompt};
    for (int button : buttons) {
      ShadowDialog.reset();
      home = HomeTestSupport.open(-1);
      StoreTestSupport.waitFor("the network dialog", () -> ShadowDialog.getLatestDialog() != null);
      Dialog dialog = ShadowDialog.getLatestDialog();
      assertEquals("网络连接失败，请检查网络设置",
          ((TextView) dialog.findViewById(R.id.dialog_update_titlebar_text)).getText().toString());
      dialog.findViewById(button).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(app).getNextStartedActivity();
      assertTrue(home.get().isFinishing());
      if (button == R.id.dialog_update_text_yes) {
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next.getAction());
      } else if (button == R.id.dialog_update_text_cancel) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
      } else {
        assertNull(next);
      }
      HomeTestSupport.stop(home);
      home = null;
    }
    // settings and exit close the splash, retry starts the home screen again
    assertEquals(2, closed.size());
  }

  /** How far the page wheel has slid, in pages, once its slide is over. */
  private static int shownPage(MainActivity activity) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    activity.mainPage.computeScroll();
    return activity.mainPage.getScrollX() / DisplayUtil.getScreenWidth();
  }

  @Test
  public void theDpadPagesThroughTheTabsAndTheTilesOpenTheirAppOrTopic() throws Exception {
    home = HomeTestSupport.start(-1);
    MainActivity activity = home.get();
    Window window = activity.getWindow();
    assertEquals(2, shownPage(activity));
    // along the tab row: each tab shows its page; the last tab keeps the focus
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(activity.videoTab, focus(window));
    assertEquals(3, activity.selectedIndex);
    assertEquals(3, shownPage(activity));
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
        KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(activity.toolTab, focus(window));
    assertEquals(6, shownPage(activity));
    for (int i = 0; i < 6; i++) {
      press(window, KeyEvent.KEYCODE_DPAD_LEFT);
    }
    // my apps: the left tool bar instead of the bottom one
    assertEquals(0, activity.selectedIndex);
    assertEquals(0, shownPage(activity));
    assertEquals(View.VISIBLE, activity.leftBar.getVisibility());
    assertEquals(View.GONE, activity.bottomBar.getVisibility());

    // the recommend tab's tiles: an app opens its detail, a topic its list
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals(activity.recommendPage.getDefaultFocusView(), focus(window));
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent detail = shadowOf(app).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("com.example.moretv", detail.getStringExtra("pkg"));
    press(window, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent topic = shadowOf(app).getNextStartedActivity();
    assertEquals(RecommendActivity.class.getName(), topic.getComponent().getClassName());
    assertTrue(topic.getStringExtra("infourl").endsWith("mod=topic&id=11"));

    // RIGHT on the page's right edge goes on to the next page's first tile, LEFT on its left edge comes back
    activity.recommendPage.getBodyView().requestFocus();
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(3, shownPage(activity));
    assertEquals(activity.category1Page.getTitleView(), focus(window));
    press(window, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(2, shownPage(activity));
    assertEquals(activity.recommendPage.getBodyView(), focus(window));
  }

  @Test
  public void theToolBarOpensSearchDownloadsUserFilesRemoteInstallAndSettings() throws Exception {
    ReflectionHelpers.setStaticField(ObdeVoAgent.class, "isInit", false);
    home = HomeTestSupport.start(-1);
    MainActivity activity = home.get();
    Window window = activity.getWindow();
    // the home screen readies the file manager for its tool bar
    assertEquals(app, AppInitializer.appContext);
    press(window, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals(activity.findViewById(R.id.search_img), focus(window));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.search_text).getVisibility());
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    Class<?>[] opened = {null, DownloadManagerActivity.class, UserManagerActivity.class, StartupActivity.class,
        RemoteInstallActivity.class};
    for (int i = 1; i < opened.length; i++) {
      press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
      if (opened[i - 1] == null) {
        // the clean (its own test)
        press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
      }
      press(window, KeyEvent.KEYCODE_DPAD_CENTER);
      Intent intent = shadowOf(app).getNextStartedActivity();
      assertEquals(opened[i].getName(), intent.getComponent().getClassName());
      if (opened[i] == StartupActivity.class) {
        StartupActivity files = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        assertTrue(files.isFinishing());
        assertEquals(com.obdevo.tv.view.MainActivity.class.getName(),
            shadowOf(app).getNextStartedActivity().getComponent().getClassName());
      }
    }
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    assertTrue(ShadowDialog.getLatestDialog() instanceof SettingDialog);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  private static List<String> names(List<?> apps) {
    List<String> names = new ArrayList<>();
    for (Object a : apps) {
      names.add(((ChannelDetail) a).name);
    }
    return names;
  }

  @Test
  public void myAppsFollowInstallsAndTheMenuKeyOffersThePinnedApps() throws Exception {
    HomeTestSupport.install(app, "com.example.racer", "Turbo Racer");
    HomeTestSupport.install(app, "com.example.chess", "Chess Master");
    TeldenexAppDatabase.getInstance(app).addLocalApp("com.example.racer");
    home = HomeTestSupport.start(-1);
    MainActivity activity = home.get();
    StoreTestSupport.waitFor("the pinned apps", () -> activity.shortcutApps != null);
    // MENU away from my apps: the pinned apps, to start one
    press(activity.getWindow(), KeyEvent.KEYCODE_MENU);
    Dialog quick = ShadowDialog.getLatestDialog();
    assertTrue(quick instanceof QuickAppDialog);
    PageWheelLinearLayout wheel = quick.findViewById(R.id.dialog_add_common_wheel);
    StoreTestSupport.waitFor("the pinned apps' page", () -> wheel.getChildCount() > 0);
    GridView pinned = (GridView) ((ViewGroup) wheel.getChildAt(0)).getChildAt(0);
    pinned.performItemClick(pinned.getChildAt(0), 0, 0);
    assertEquals("com.example.racer", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    quick.dismiss();

    // an app installed or removed meanwhile comes and goes on the page
    HomeTestSupport.install(app, "com.example.weather", "Weather Now");
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
    HomeTestSupport.uninstall(app, "com.example.chess");
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chess")));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("-1", "com.example.racer", "com.example.weather"), names(activity.homePage.allApps));

    // on my apps' tab, DOWN leads into the apps, and OK starts one
    press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN,
        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("com.example.racer", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    // LEFT from the apps' first column opens the left tool bar, RIGHT closes it again
    press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(activity.leftSearchImg, focus(activity.getWindow()));
    press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
    assertTrue(activity.homePage.hasFocus());

    // MENU on the pinned app, RIGHT to "cancel common" (its word goes with its picture) and OK: the focus comes back
    // onto the pinned row, where OK on the add tile offers the apps to pin
    press(activity.getWindow(), KeyEvent.KEYCODE_MENU);
    assertEquals("取消常用", commonWord());
    press(ShadowDialog.getLatestDialog(), KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(List.of("-1"), names(activity.homePage.pinnedApps));
    assertTrue(TeldenexAppDatabase.getInstance(app).getLocalApps().isEmpty());
    Thread.sleep(200);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
    assertTrue(ShadowDialog.getLatestDialog() instanceof AddCommonDialog);

    // back on the row, DOWN and RIGHT to an app, MENU, "add to common" and OK pin it again
    press(ShadowDialog.getLatestDialog(), KeyEvent.KEYCODE_BACK);
    press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MENU);
    assertEquals("添加常用", commonWord());
    press(ShadowDialog.getLatestDialog(), KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(List.of("com.example.racer"), TeldenexAppDatabase.getInstance(app).getLocalApps());
    assertEquals(List.of("com.example.racer", "-1"), names(activity.homePage.pinnedApps));
  }

  private static String commonWord() {
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_app_menu_common_word)).getText().toString();
  }

  @Test
  public void theCleanFreesCachesAndInstallersAndShowsWhatItFreed() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
    File hidden = new File(Environment.getExternalStorageDirectory(), ".hidden/kept.apk");
    for (File file : new File[] {apk, hidden}) {
      file.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(file)) {
        out.write(new byte[2048]);
      }
    }
    // the system's own processes are spared, the others stopped
    ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
    for (String name : new String[] {"com.example.racer", "system", "com.android.phone"}) {
      processes.add(new ActivityManager.RunningAppProcessInfo(name, 1, null));
    }
    shadowOf(am).setProcesses(processes);
    // every installed app reports its cache size, as on a device
    PackageManager pm = app.getPackageManager();
    for (ApplicationInfo installed : pm.getInstalledApplications(0)) {
      shadowOf(pm).addPackage(pm.getPackageInfo(installed.packageName, 0), new PackageStats(installed.packageName));
    }
    home = HomeTestSupport.start(-1);
    MainActivity activity = home.get();
    Window window = activity.getWindow();
    press(window, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
        KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(activity.cleanImg, focus(window));
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    StoreTestSupport.waitFor("the clean's result",
        () -> activity.optimizeDialog != null && activity.optimizeDialog.isShowing());
    assertEquals("清除 2KB 安装包",
        ((TextView) activity.optimizeDialog.findViewById(R.id.aidlog_onekey_apk)).getText().toString());
    assertFalse(apk.exists());
    assertTrue(hidden.exists());
    assertEquals("com.example.racer", shadowOf(am).getBackgroundPackage());
    // the result closes itself after three seconds, and the clean can run again
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertFalse(activity.optimizeDialog.isShowing());
    assertFalse(activity.cleanRunning);
  }

  /** The settings where the code reads them: the default page, the update check at start, the install type. */
  @Test
  public void eachSettingTakesEffectWhereTheCodeReadsIt() throws Exception {
    CommonUtils.putSettingInt("defaultPage", 0, app);
    home = HomeTestSupport.start(-1);
    assertEquals(0, home.get().selectedIndex);
    assertEquals(home.get().tabViews.get(0), focus(home.get().getWindow()));
    HomeTestSupport.stop(home);
    // a stored page past the tabs: the last tab
    CommonUtils.putSettingInt("defaultPage", 9, app);
    home = HomeTestSupport.start(-1);
    assertEquals(home.get().tabViews.get(home.get().tabViews.size() - 1), focus(home.get().getWindow()));
    HomeTestSupport.stop(home);

    // the update check at start: the store's update was declined for good ("no prompt"), so what shows is the
    // splash picture that the check fetches
    SharedPreferences prefs = app.getSharedPreferences("kantvstore", Context.MODE_PRIVATE);
    prefs.edit().putString("update", "yes").putInt("version", 2).commit();
    File splash = new File(app.getFilesDir(), "loadbg.png");
    home = HomeTestSupport.start(-1);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    Thread.sleep(500);
    assertFalse(splash.exists());
    HomeTestSupport.stop(home);
    CommonUtils.putSettingInt("update_start", 0, app);
    home = HomeTestSupport.start(-1);
    StoreTestSupport.waitFor("the splash picture", splash::exists);

    // the install: by the installer, or silently through adb, which without an adb device is the installer too
    ChannelInfo pushed = new ChannelInfo();
    pushed.urlCount = splash.getPath();
    RemoteInstallActivity.installApp(pushed, app);
    assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    CommonUtils.putSettingInt("install_type", 0, app);
    RemoteInstallActivity.installApp(pushed, app);
    StoreTestSupport.waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
    assertEquals("file://" + splash.getPath(), shadowOf(app).getNextStartedActivity().getDataString());
  }

  /** A later start asks with the first reply's ETag; on "not modified" the tabs come from the saved copy. */
  @Test
  public void anUnchangedHomeDataIsTakenFromItsSavedCopy() throws Exception {
    home = HomeTestSupport.start(-1);
    HomeTestSupport.stop(home);
    File saved = new File(app.getFilesDir(), "kantvstore.txt");
    String copy = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
    Files.write(saved.toPath(), copy.replace("影视", "Movies").getBytes(StandardCharsets.UTF_8));
    home = HomeTestSupport.start(-1);
    assertEquals("Movies", ((TextView) home.get().tabViews.get(1)).getText().toString());
  }
}
