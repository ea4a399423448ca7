package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pelvania.store.StartActivity;

import teldenex.appstore.service.startAppService;
import teldenex.appstore.util.CommonUtils;

/** The start, and the start on boot: the splash opens the home screen and closes when the home screen has its data. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() throws Exception {
    StoreTestSupport.tearDown();
  }

  private StartActivity start(Intent intent) {
    StartActivity splash = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return splash;
  }

  @Test
  public void theSplashOpensTheHomeScreenAndClosesWhenItIsReady() throws Exception {
    StartActivity splash = start(new Intent(app, StartActivity.class).putExtra("defaultpage", 3));
    Intent home = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    assertEquals(3, home.getIntExtra("defaultpage", 0));
    assertFalse(splash.isFinishing());

    app.sendBroadcast(new Intent("com.selmetra.init.compelete"));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(splash.isFinishing());

    // from the launcher, without a page: the home screen picks its page itself
    start(new Intent(app, StartActivity.class));
    assertEquals(-1, shadowOf(app).getNextStartedActivity().getIntExtra("defaultpage", 0));
    // page 100 is the app search
    start(new Intent(app, StartActivity.class).putExtra("defaultpage", 100));
    assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  private static void back(StartActivity splash) {
    splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  @Test
  public void backTwiceWithinTwoSecondsLeaves() throws Exception {
    StartActivity splash = start(new Intent(app, StartActivity.class));
    back(splash);
    assertFalse(splash.isFinishing());
    assertEquals(1, ShadowToast.shownToastCount());
    // two seconds later the first press is forgotten
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    back(splash);
    assertFalse(splash.isFinishing());
    back(splash);
    assertTrue(splash.isFinishing());
  }

  @Test
  public void atBootTheStoreStartsOnlyWhenSetTo() throws Exception {
    Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
    app.sendBroadcast(boot);
    shadowOf(Looper.getMainLooper()).idle();
    // start on boot is off at first
    assertNull(shadowOf(app).getNextStartedService());

    CommonUtils.putSettingInt("system_start", 0, app);
    app.sendBroadcast(boot);
    shadowOf(Looper.getMainLooper()).idle();
    Intent service = shadowOf(app).getNextStartedService();
    assertEquals(startAppService.class.getName(), service.getComponent().getClassName());
    Robolectric.buildService(startAppService.class, service).create().startCommand(0, 1);
    shadowOf(Looper.getMainLooper()).idle();
    Intent splash = shadowOf(app).getNextStartedActivity();
    assertEquals(StartActivity.class.getName(), splash.getComponent().getClassName());
    assertEquals(-1, splash.getIntExtra("defaultpage", 0));
    assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }
}
