package teldenex.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import teldenex.appstore.util.DisplayUtil;

/** The home screen on a TV in the tests: started as the splash starts it, and worked with the remote's keys. */
final class HomeTestSupport {
  /** The qualifiers of a 1080p TV, the screen the home screen's layouts are made for. */
  static final String TV = "w1920dp-h1080dp-land-mdpi";

  /**
   * The application reads the screen's size once per process (DisplayUtil); on the TV of the test's qualifiers it
   * reads it again, as a TV's application would. Call from @Before.
   */
  static void onTv(Application app) {
    ReflectionHelpers.setStaticField(DisplayUtil.class, "initialized", false);
    app.onCreate();
  }

  /** After the test the size is forgotten, so that the next test's application reads its own. Call from @After. */
  static void offTv() {
    ReflectionHelpers.setStaticField(DisplayUtil.class, "initialized", false);
  }

  /**
   * Starts MainActivity with the intent the splash builds (extra defaultpage) on a TV (no touch mode, the window
   * focused) and waits until the home data is in and the loading screen gone.
   */
  static ActivityController<MainActivity> start(int defaultPage) throws Exception {
    ActivityController<MainActivity> home = open(defaultPage);
    StoreTestSupport.waitFor("the home data", () -> home.get().loadBg.getVisibility() == View.GONE);
    return home;
  }

  /** Starts MainActivity as start() does, without waiting for anything. */
  static ActivityController<MainActivity> open(int defaultPage) {
    ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(false);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra("defaultpage", defaultPage);
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
    home.windowFocusChanged(true);
    return home;
  }

  /** Starts a screen with the intent another screen gives it, on the TV as open() does. */
  static <T extends Activity> T show(Class<T> screen, Intent intent) {
    ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(false);
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    controller.windowFocusChanged(true);
    return controller.get();
  }

  /** Closes the home screen as the system does, so that the next test starts from none. */
  static void stop(ActivityController<MainActivity> home) {
    if (home != null) {
      home.pause().stop().destroy();
    }
  }

  /** Presses a key of the remote in a window: down and up through the window, which moves the focus as on a TV. */
  static void press(Window window, int keyCode) {
    window.getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    window.getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    // at a person's pace: what the key set off after a short delay has happened
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
  }

  static void press(Window window, int... keyCodes) {
    for (int keyCode : keyCodes) {
      press(window, keyCode);
    }
  }

  /** Presses keys in a dialog, whose window has the focus while it shows. */
  static void press(Dialog dialog, int... keyCodes) {
    dialog.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
    press(dialog.getWindow(), keyCodes);
  }

  /** Draws the screen, as the TV does each frame, once the wheels' slides have ended: their pages take their places. */
  static void draw(Window window) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    View root = window.getDecorView();
    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
  }

  static View focus(Window window) {
    return window.getDecorView().findFocus();
  }

  /** Installs an app with a launcher entry and an icon, as the TV's installed apps have. */
  static void install(Application app, String pkg, String label) {
    install(app, pkg, label, false);
  }

  /** install(), as a system app where asked. */
  static void install(Application app, String pkg, String label, boolean system) {
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.versionCode = 1;
    info.versionName = "1.0";
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    info.applicationInfo.nonLocalizedLabel = label;
    info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
    PackageManager pm = app.getPackageManager();
    shadowOf(pm).installPackage(info);
    ComponentName main = new ComponentName(pkg, pkg + ".Main");
    shadowOf(pm).addActivityIfNotPresent(main);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(pm).addIntentFilterForActivity(main, launcher);
    shadowOf(pm).setUnbadgedApplicationIcon(pkg,
        new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
  }

  /** Removes an app installed by install(), with its launcher entry. */
  static void uninstall(Application app, String pkg) {
    PackageManager pm = app.getPackageManager();
    ComponentName main = new ComponentName(pkg, pkg + ".Main");
    shadowOf(pm).clearIntentFilterForActivity(main);
    shadowOf(pm).removeActivity(main);
    shadowOf(pm).removePackage(pkg);
  }
}
