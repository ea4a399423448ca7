package teldenex.appstore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.StubServer;
import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.database.VideoHistoryDatabase;
import teldenex.appstore.database.WebCacheDatabase;
import teldenex.appstore.download.DownloadManager;

/** What the store's tests share: the stand-in server, fresh singletons, and waiting on the app's threads. */
final class StoreTestSupport {
  static final String STORE = "http://store.example/api/interface?mod=appinfo&pkg=";

  static void setUp() throws Exception {
    StubServer.ensureStarted();
  }

  /**
   * Forgets the singletons that hold this test's application (its files and database folder go with it), so
   * that the next test's application makes new ones. Call from @After.
   */
  static void tearDown() throws Exception {
    for (Class<?> c : new Class<?>[] {DownloadManager.class, TeldenexAppDatabase.class, WebCacheDatabase.class,
        VideoHistoryDatabase.class}) {
      Field f = c.getDeclaredField("instance");
      f.setAccessible(true);
      f.set(null, null);
    }
  }

  /**
   * Runs the main looper until the condition holds, or fails after ten seconds. Each round lets 50 ms pass on
   * the looper's clock too, so that delayed messages come due.
   */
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
