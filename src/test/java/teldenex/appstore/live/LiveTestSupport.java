package teldenex.appstore.live;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import teldenex.appstore.database.AliLiveDatabase;
import teldenex.appstore.service.VideoPlayerService;
import teldenex.appstore.wedgit.VideoViewTV;

/** What the live player's tests share: the stand-in server, the player as its callers start it, its clock. */
final class LiveTestSupport {
  static void setUp() throws Exception {
    StubServer.ensureStarted();
    // bindService hands the player the service that a device would start
    VideoPlayerService service = Robolectric.buildService(VideoPlayerService.class).create().get();
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(RuntimeEnvironment.getApplication(), VideoPlayerService.class), service.onBind(null));
  }

  static void tearDown() throws Exception {
    Field f = AliLiveDatabase.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
  }

  /** The player as AggregationPage and LiveChannelItemClickListener start it: an explicit intent, no extras. */
  static VideoPlayerActivity open() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
    final VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    waitFor("the first channel to play", () -> playing(activity) != null
        && activity.findViewById(com.pelvania.store.R.id.load_relative).getVisibility() == android.view.View.GONE);
    return activity;
  }

  /** The address the player last gave its video view. */
  static String playing(VideoPlayerActivity activity) throws Exception {
    return playing(activity.videoView);
  }

  static String playing(VideoViewTV videoView) throws Exception {
    Field f = VideoViewTV.class.getDeclaredField("uri");
    f.setAccessible(true);
    Uri uri = (Uri) f.get(videoView);
    return uri == null ? null : uri.toString();
  }

  static void press(android.app.Activity activity, int keyCode) {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the player's threads and timers run (the clock moves 50 ms a turn) until the condition holds. */
  static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (condition.call()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
  }
}
