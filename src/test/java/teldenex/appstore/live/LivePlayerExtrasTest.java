package teldenex.appstore.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import com.pelvania.store.R;

import com.letv.pp.service.LeService;

import teldenex.appstore.database.AliLiveDatabase;
import teldenex.appstore.model.ChannelInfo2;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.model.ServerInfo;
import teldenex.appstore.wedgit.FileDialog;
import teldenex.appstore.wedgit.VideoViewTV;

/** The live player's menu, favourites, playlist import, carousel channels, special addresses, the rest. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerExtrasTest {
  @Before
  public void setUp() throws Exception {
    LiveTestSupport.setUp();
  }

  @After
  public void tearDown() throws Exception {
    LiveTestSupport.tearDown();
  }

  /** The player's pictures and ads from the server, the tip line, a channel switch by broadcast, BACK to exit. */
  @Test
  public void adsTipBroadcastAndExit() throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("alilive", 0).edit().putString("tiptitle", "Hello;;World").commit();
    final VideoPlayerActivity activity = LiveTestSupport.open();
    // the first tip has run across the screen and gone; ten minutes later the next one runs
    final TextView tip = (TextView) activity.findViewById(R.id.ali_tip);
    assertEquals("Hello", tip.getText().toString());
    LiveTestSupport.waitFor("the first tip to end", () -> tip.getVisibility() == View.GONE);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
    assertEquals(View.VISIBLE, tip.getVisibility());
    assertEquals("World", tip.getText().toString());
    LiveTestSupport.waitFor("the ad pictures", () -> activity.adFiles != null && activity.adFiles.length == 1);
    assertTrue(new File(activity.getFilesDir(), "qipotv/loadbg.png").length() > 0);

    // the user leaves and comes back: the player's receiver stays registered once for each of its two filters
    Instrumentation instrumentation = ActivityThread.currentActivityThread().getInstrumentation();
    instrumentation.callActivityOnPause(activity);
    instrumentation.callActivityOnStop(activity);
    instrumentation.callActivityOnRestart(activity);
    instrumentation.callActivityOnStart(activity);
    instrumentation.callActivityOnResume(activity);
    assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
        .filter(registered -> registered.broadcastReceiver instanceof VideoPlayerPackageReceiver).count());

    // a broadcast naming no channel of the list changes nothing
    activity.sendBroadcast(new Intent("com.example.test.RECEIVER").putExtra("name", "No Such").putExtra("menuId", 3));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("News One", activity.currentChannel.name);
    activity.sendBroadcast(new Intent("com.example.test.RECEIVER").putExtra("name", "Movie Channel").putExtra("menuId", 3));
    LiveTestSupport.waitFor("the channel the broadcast names",
        () -> "http://media.example/live/channel_5_0.m3u8".equals(LiveTestSupport.playing(activity)));

    LiveTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
    Dialog exit = ShadowDialog.getLatestDialog();
    assertTrue(exit.isShowing());
    exit.findViewById(R.id.back_linear_exit).performClick();
    LiveTestSupport.waitFor("the player to close", () -> activity.isFinishing());
    assertEquals(3, activity.getSharedPreferences("alilive", 0).getInt("menuId", 0));
  }

  /** The network goes while a stream buffers: the network dialog; it comes back: the dialog closes and the stream plays again. */
  @Test
  public void networkLossAndReturn() throws Exception {
    final VideoPlayerActivity activity = LiveTestSupport.open();
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("http://media.example/live/channel_1_0.m3u8")),
        new ShadowMediaPlayer.MediaInfo(60000, 0));
    SurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(activity.videoView)).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    LiveTestSupport.waitFor("the stream", () -> activity.videoView.isPlaying());
    ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
      shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
          NetworkInfo.State.DISCONNECTED));
    }
    Field player = VideoViewTV.class.getDeclaredField("mediaPlayer");
    player.setAccessible(true);
    ShadowMediaPlayer shadow = Shadow.extract(player.get(activity.videoView));
    shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
    LiveTestSupport.waitFor("the network dialog", () -> activity.errorDialog != null && activity.errorDialog.isShowing());
    final Dialog dialog = activity.errorDialog;
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    LiveTestSupport.waitFor("the dialog to close", () -> !dialog.isShowing());
    LiveTestSupport.waitFor("the stream again", () -> activity.videoView.isPlaying());
    assertFalse(activity.isInForeground);
  }

  /**
   * A favourite opened by keys: letv:// plays through the local Letv proxy, which sends the player on to the
   * stream (alip2p:// is DianboPlayerActivityTest's; alilive:// needs the encrypted script alilive.lua, not shipped).
   */
  @Test
  public void specialAddresses() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // an address whose Base64 holds a '+'
    String letv = "http://media.example/live/channel_1_0.m3u8?dir=~";
    favourite(app, "Other", "http://media.example/live/channel_2_1.m3u8");
    favourite(app, "Letv", "letv://" + letv);
    final VideoPlayerActivity activity = LiveTestSupport.open();

    // the favourites are the centre type: OK, RIGHT, down to the second, OK
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    LiveTestSupport.waitFor("the favourites", () -> activity.findViewById(R.id.mediacontrol_wheel_channel).hasFocus());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    final String proxy = "http://127.0.0.1:" + LeService.port + "/play?enc=base64&url="
        + Base64.encodeToString(letv.getBytes(), Base64.NO_WRAP) + "&mediatype=m3u8";
    LiveTestSupport.waitFor("the Letv proxy", () -> proxy.equals(LiveTestSupport.playing(activity)));
    HttpURLConnection connection = (HttpURLConnection) new URL(proxy).openConnection();
    connection.setInstanceFollowRedirects(false);
    assertEquals(302, connection.getResponseCode());
    assertEquals(letv, connection.getHeaderField("Location"));
  }

  /** The menu sets the aspect ratio; the menu's favourites list deletes a favourite. */
  @Test
  public void menuAspectRatioAndFavourites() throws Exception {
    favourite(RuntimeEnvironment.getApplication(), "Cam", "http://media.example/live/channel_2_1.m3u8");
    final VideoPlayerActivity activity = LiveTestSupport.open();
    final ViewGroup menuItems = (ViewGroup) activity.findViewById(R.id.mediacontrol_menu_wheel_channel);
    final ViewGroup options = (ViewGroup) activity.findViewById(R.id.mediacontrol_menu_wheel_program);

    // menu, up twice to the functions, right: the functions, the focus on the centre one; up to the aspect ratio,
    // right: its options, the focus on 4:3; OK
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_MENU);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    LiveTestSupport.waitFor("the functions", () -> menuItems.hasFocus());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    LiveTestSupport.waitFor("the ratios", () -> options.hasFocus());
    assertEquals("4:3", ((TextView) options.findFocus()).getText().toString());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(0, activity.prefs.getInt("aspectratio", 1));
    int height = activity.videoView.getLayoutParams().height;
    assertEquals(height * 4 / 3, activity.videoView.getLayoutParams().width);
    LiveTestSupport.waitFor("the menu to close by itself", () -> !activity.mediaController.isChannelPanelVisible());

    // menu, up to the channel management, right; down to my favourites, right; the favourite, OK, yes: deleted
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_MENU);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    LiveTestSupport.waitFor("the management", () -> menuItems.hasFocus());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    LiveTestSupport.waitFor("the favourites", () -> options.hasFocus());
    assertEquals("Cam", ((TextView) options.findFocus()).getText().toString());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    ShadowDialog.getLatestDialog().findViewById(R.id.ibt_dialog_native).performClick();
    LiveTestSupport.waitFor("the favourite to go", () -> activity.channelsByMenu.get(98).isEmpty());
    assertTrue(AliLiveDatabase.getInstance(activity).isEmpty());
  }

  /** The menu's import opens the file browser at "/"; a playlist file picked there replaces the user channels. */
  @Test
  public void importsAPlaylist() throws Exception {
    final VideoPlayerActivity activity = LiveTestSupport.open();
    File list = new File(activity.getFilesDir(), "lists/tv.txt");
    list.getParentFile().mkdirs();
    Files.write(list.toPath(), ("Cam One|http://media.example/live/channel_2_1.m3u8\n"
        + "Cam Two,http://media.example/live/channel_3_2.m3u8\n").getBytes("UTF-8"));
    final ViewGroup menuItems = (ViewGroup) activity.findViewById(R.id.mediacontrol_menu_wheel_channel);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_MENU);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    // the focus comes to the centre item, the import
    LiveTestSupport.waitFor("the management", () -> menuItems.hasFocus());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    FileDialog browser = (FileDialog) ShadowDialog.getLatestDialog();
    assertTrue(browser.isShowing());
    // down the folders from "/" to the file
    Field files = FileDialog.class.getDeclaredField("files");
    files.setAccessible(true);
    ListView rows = (ListView) browser.findViewById(R.id.file_list);
    String path = "";
    for (String part : list.getAbsolutePath().substring(1).split("/")) {
      path += "/" + part;
      List<?> shown = (List<?>) files.get(browser);
      int row = -1;
      for (int i = 0; i < shown.size(); i++) {
        if (((ServerInfo) shown.get(i)).serverName.equals(path)) {
          row = i;
        }
      }
      assertTrue("not listed: " + path, row >= 0);
      rows.performItemClick(null, row, row);
      shadowOf(Looper.getMainLooper()).idle();
    }
    Dialog replace = ShadowDialog.getLatestDialog();
    assertEquals("是否替换原有列表？", ((TextView) replace.findViewById(R.id.tv_dialog_title)).getText().toString());
    replace.findViewById(R.id.ibt_dialog_positive).performClick();
    LiveTestSupport.waitFor("the imported channels", () -> activity.channelsByMenu.get(98).size() == 2);
    assertEquals("Cam One", activity.channelsByMenu.get(98).get(0).name);
    assertEquals("Cam Two", activity.channelsByMenu.get(98).get(1).name);
    assertEquals(2, AliLiveDatabase.getInstance(activity).getAll().size());
  }

  /**
   * A carousel channel plays the item its schedule has now, from the place the schedule has reached, then
   * the next item. The items name a resolving script (encrypted, not shipped), so their own addresses play.
   */
  @Test
  public void carouselChannelOnItsSchedule() throws Exception {
    final VideoPlayerActivity activity = LiveTestSupport.open();
    SurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(activity.videoView)).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    // OK, down to the carousels, right: their channels, the focus on the first, Classic Films
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    LiveTestSupport.waitFor("the carousels", () -> activity.findViewById(R.id.mediacontrol_wheel_channel).hasFocus());
    // the cycle is 9000 s: 0-1800 the first item, 1800-7200 the second, 7200-9000 the third; the item on now ends
    // five seconds after the place the schedule has reached, the others after two
    int now = AppUtils.currentSeconds() % 9000;
    final int item = now < 1800 ? 0 : now < 7200 ? 1 : 2;
    final int offset = now - new int[] {0, 1800, 7200}[item];
    for (int i = 0; i < 3; i++) {
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("http://media.example/vod/lb1_" + i + ".mp4")),
          new ShadowMediaPlayer.MediaInfo(i == item ? (offset + 5) * 1000 : 2000, 0));
    }
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    LiveTestSupport.waitFor("the item on now", () -> activity.videoView.isPlaying()
        && ("http://media.example/vod/lb1_" + item + ".mp4").equals(LiveTestSupport.playing(activity)));
    assertTrue(activity.videoView.getCurrentPosition() >= (offset - 1) * 1000L);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    LiveTestSupport.waitFor("the next item", () -> ("http://media.example/vod/lb1_" + (item + 1) % 3 + ".mp4")
        .equals(LiveTestSupport.playing(activity)));
  }

  /** An ad item that plays long enough shows its download toast and is logged; a long press on OK downloads its app. */
  @Test
  public void adItemToastAndDownload() throws Exception {
    // every ad roll hits
    RuntimeEnvironment.getApplication().getSharedPreferences("alilive", 0).edit().putString("probability", "1/1").commit();
    final VideoPlayerActivity activity = LiveTestSupport.open();
    activity.sendBroadcast(new Intent("com.example.test.RECEIVER").putExtra("name", "Cartoon Loop").putExtra("menuId", 102));
    LiveTestSupport.waitFor("the ad toast", () -> activity.findViewById(R.id.ad_toast).getVisibility() == View.VISIBLE);
    final String title = activity.currentAdItem.title;
    final File log = new File(activity.getFilesDir(), "adsalilive.txt");
    LiveTestSupport.waitFor("the ad log", () -> log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").startsWith(title + ","));
    activity.onKeyLongPress(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    final File apk = new File(activity.getFilesDir(), "qipotv/" + title + ".apk");
    LiveTestSupport.waitFor("the app", () -> apk.length() > 0);
  }

  /** A channel in the user's list (menu 98), as the playlist import or a long press leaves it. */
  private static void favourite(Context app, String name, String url) {
    ChannelInfo2 info = new ChannelInfo2();
    info.name = name;
    info.urls = new ArrayList<String>(Arrays.asList(url));
    AliLiveDatabase.getInstance(app).insertItem(info);
  }
}
