package com.pelvania.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;
import teldenex.appstore.MainActivity;

/**
 * The start command: runs the program from the manifest's launcher activity against the stand-in server, lets
 * the launch chain run (splash, home screen, home data, splash closed) and writes target/home.png, the home
 * screen of a 1080p TV shown at 1280 x 720. Run with -Dtest=StartScreenshot (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartScreenshot {

  private static void idle() throws Exception {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    Thread.sleep(20);
  }

  @Test
  public void start() throws Exception {
    StubServer.ensureStarted();
    // a TV has no touch screen
    ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(false);
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity splash = Robolectric.buildActivity(
        Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
    idle();
    MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity())
        .setup().get();
    View loading = home.findViewById(R.id.activity_main_load_bg);
    long end = System.currentTimeMillis() + 30000;
    while (!(splash.isFinishing() && loading.getVisibility() == View.GONE) && System.currentTimeMillis() < end) {
      idle();
    }
    assertTrue("the splash closes", splash.isFinishing());
    assertEquals("the loading screen goes", View.GONE, loading.getVisibility());
    // the tiles' pictures come in
    for (int i = 0; i < 100; i++) {
      idle();
    }

    View root = home.getWindow().getDecorView();
    root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1920, 1080);
    // a frame of now, as the window draws it: the moves started (tab frame, tool bar) are where they end
    ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
        SystemClock.uptimeMillis());
    Bitmap screen = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(screen));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
        SystemClock.uptimeMillis());
    root.draw(new Canvas(screen));
    try (FileOutputStream out = new FileOutputStream("target/home.png")) {
      Bitmap.createScaledBitmap(screen, 1280, 720, true).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
