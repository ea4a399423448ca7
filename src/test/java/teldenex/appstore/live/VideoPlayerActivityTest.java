package teldenex.appstore.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.pelvania.store.R;

/** The live player: open and play, change channel, change source, the channel list, guide and favourites. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
  @Before
  public void setUp() throws Exception {
    LiveTestSupport.setUp();
  }

  @After
  public void tearDown() throws Exception {
    LiveTestSupport.tearDown();
  }

  /** The lists come from the server and the first channel's first source plays. */
  @Test
  public void opensAndPlaysTheFirstChannel() throws Exception {
    VideoPlayerActivity activity = LiveTestSupport.open();
    assertEquals("http://media.example/live/channel_1_0.m3u8", LiveTestSupport.playing(activity));
    assertEquals("News One", ((TextView) activity.findViewById(R.id.infor_name)).getText().toString());
    assertEquals("000", ((TextView) activity.findViewById(R.id.infor_number)).getText().toString());
    // the channel's icon, a 48x48 picture of the server's, through the player's icon cache
    final ImageView icon = (ImageView) activity.findViewById(R.id.mediacontroller_info_icon);
    LiveTestSupport.waitFor("the channel's icon", () -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 48);
  }

  /** Up steps to the next channel, down back; digits tune by the channel's number. */
  @Test
  public void changesChannelByKeysAndNumber() throws Exception {
    final VideoPlayerActivity activity = LiveTestSupport.open();
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
    LiveTestSupport.waitFor("channel 2", () -> "http://media.example/live/channel_2_0.m3u8".equals(LiveTestSupport.playing(activity)));
    assertEquals("World News", ((TextView) activity.findViewById(R.id.infor_name)).getText().toString());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
    LiveTestSupport.waitFor("channel 1", () -> "http://media.example/live/channel_1_0.m3u8".equals(LiveTestSupport.playing(activity)));
    // number 3 is the second channel of the second menu
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_3);
    LiveTestSupport.waitFor("channel number 3", () -> "http://media.example/live/channel_4_0.m3u8".equals(LiveTestSupport.playing(activity)));
    assertEquals("Football Plus", ((TextView) activity.findViewById(R.id.infor_name)).getText().toString());
  }

  /** Right and left step through the channel's sources; a one-source channel says so. */
  @Test
  public void switchesSource() throws Exception {
    final VideoPlayerActivity activity = LiveTestSupport.open();
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    LiveTestSupport.waitFor("source 2", () -> "http://media.example/live/channel_1_1.m3u8".equals(LiveTestSupport.playing(activity)));
    assertEquals("源2", ((TextView) activity.findViewById(R.id.media_control_source_index)).getText().toString());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
    LiveTestSupport.waitFor("source 1", () -> "http://media.example/live/channel_1_0.m3u8".equals(LiveTestSupport.playing(activity)));
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
    LiveTestSupport.waitFor("channel 2", () -> "http://media.example/live/channel_2_0.m3u8".equals(LiveTestSupport.playing(activity)));
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("该频道只有一个源", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
  }

  /** MENU, right: the sources, the focus on the playing HD; OK picks it again and it stays marked. */
  @Test
  public void repickingThePlayingSourceKeepsItsMark() throws Exception {
    final VideoPlayerActivity activity = LiveTestSupport.open();
    final ViewGroup sources = (ViewGroup) activity.findViewById(R.id.mediacontrol_menu_wheel_channel);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_MENU);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    LiveTestSupport.waitFor("the sources", () -> sources.hasFocus());
    TextView hd = (TextView) sources.findFocus();
    assertEquals("HD", hd.getText().toString());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    ImageView mark = (ImageView) ((ViewGroup) hd.getParent()).getChildAt(0);
    assertEquals(R.drawable.fun_select, shadowOf(mark.getDrawable()).getCreatedFromResId());
  }

  /** A source that fails: with smart switching on, the next source plays. */
  @Test
  public void failingSourceFailsOverToTheNext() throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("alilive", 0).edit().putBoolean("smartswitch", true).commit();
    final VideoPlayerActivity activity = LiveTestSupport.open();
    // the player knows only the second source's media: the first fails to open
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("http://media.example/live/channel_1_1.m3u8")),
        new ShadowMediaPlayer.MediaInfo(60000, 0));
    SurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(activity.videoView)).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    LiveTestSupport.waitFor("the second source to play", () -> activity.videoView.isPlaying());
    assertEquals("http://media.example/live/channel_1_1.m3u8", LiveTestSupport.playing(activity));
  }

  /** No network at start: the network dialog; retry, once the network is back, loads and plays. */
  @Test
  public void noNetworkAsksToRetry() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
      shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false,
          NetworkInfo.State.DISCONNECTED));
    }
    final VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)).create().start().resume().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("网络连接失败，请检查网络", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
    assertNull(LiveTestSupport.playing(activity));
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    dialog.findViewById(R.id.ibt_dialog_native).performClick();
    LiveTestSupport.waitFor("the first channel", () -> "http://media.example/live/channel_1_0.m3u8".equals(LiveTestSupport.playing(activity)));
  }

  /**
   * OK opens the list panel; a type, its channels with what they show now, OK plays one, RIGHT its guide
   * (empty: the guide script gettvlist.lua is not shipped); OK held down puts a channel into the favourites.
   */
  @Test
  public void channelListAndGuide() throws Exception {
    final VideoPlayerActivity activity = LiveTestSupport.open();
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    // Films's two channels sit in rows 3 and 4 of the seven; the focus comes to the centre row, Football Plus
    final ViewGroup channels = (ViewGroup) activity.findViewById(R.id.mediacontrol_wheel_channel);
    LiveTestSupport.waitFor("the channels of Films", () -> channels.getChildCount() == 7 && channels.getChildAt(3).hasFocus());
    final TextView now = (TextView) channels.getChildAt(4).findViewById(R.id.channel_item_program);
    LiveTestSupport.waitFor("what Movie Channel shows now", () -> activity.getString(R.string.actual).equals(now.getText().toString()));
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    LiveTestSupport.waitFor("Movie Channel", () -> "http://media.example/live/channel_5_0.m3u8".equals(LiveTestSupport.playing(activity)));
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    final ViewGroup programs = (ViewGroup) activity.findViewById(R.id.mediacontrol_wheel_program);
    LiveTestSupport.waitFor("the guide of Movie Channel", () -> programs.getVisibility() == View.VISIBLE && programs.hasFocus());
    assertEquals(activity.getString(R.string.epg_no),
        ((TextView) programs.getChildAt(3).findViewById(R.id.program_item_title)).getText().toString());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
    LiveTestSupport.waitFor("Movie Channel again", () -> channels.getChildAt(4).hasFocus());
    KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    activity.dispatchKeyEvent(down);
    activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 500, 1, KeyEvent.FLAG_LONG_PRESS));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    LiveTestSupport.waitFor("the favourite", () -> activity.channelsByMenu.get(98).size() == 1);
    assertEquals("Movie Channel", activity.channelsByMenu.get(98).get(0).name);
  }

  /** A channel list that fails to load (a broken cache) is fetched from the server again, and the cache mended. */
  @Test
  public void brokenCachedListIsLoadedAgain() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    File dir = new File(app.getFilesDir(), "qipotv");
    dir.mkdirs();
    Files.write(new File(dir, "7potv1.xml").toPath(), "{\"zblist\":".getBytes());
    Files.write(new File(dir, "selftv.xml").toPath(), "{\"list\":".getBytes());
    String[] today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
    app.getSharedPreferences("alilive", 0).edit().putBoolean("first", false).putInt("year", Integer.parseInt(today[0]))
        .putInt("month", Integer.parseInt(today[1])).putInt("day", Integer.parseInt(today[2])).commit();
    VideoPlayerActivity activity = LiveTestSupport.open();
    assertEquals("http://media.example/live/channel_1_0.m3u8", LiveTestSupport.playing(activity));
    LiveTestSupport.waitFor("the mended cache", () -> new String(Files.readAllBytes(new File(dir, "7potv1.xml").toPath())).contains("News One"));
  }

  /** Started with extras that are no alibaba flag, it plays the channel that it saved last. */
  @Test
  public void otherExtrasPlayTheSavedChannel() throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("alilive", 0).edit().putInt("menuId", 3)
        .putInt("secondMenuId", 1).putString("name", "Movie Channel").commit();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("isalibaba", false);
    // with extras the loading picture spins on, which would keep the test's looper in frames
    ShadowChoreographer.setPaused(true);
    final VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    LiveTestSupport.waitFor("the saved channel",
        () -> "http://media.example/live/channel_5_0.m3u8".equals(LiveTestSupport.playing(activity)));
  }
}
