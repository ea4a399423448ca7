package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.business.server.ServerManager;
import com.obdevo.tv.utils.ShadowVolumeManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * The file manager registers the TV with the WeiXin host (the stand-in server), and its HTTP
 * server starts a video, an app's screen or an app's install for the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class WeiXinTest {
  static final String PLAYER = "com.example.player";
  static final String APK = "http://apps.example/apk/com.example.weather.apk";
  private Application app;

  @Before
  public void setUp() throws Exception {
    StubServer.ensureStarted();
    FileManagerTestSupport.lan("127.0.0.1");
    app = FileManagerTestSupport.setUp();
  }

  private void installed(String pkg, String activity) throws Exception {
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    shadowOf(app.getPackageManager()).installPackage(info);
    ComponentName launcher = new ComponentName(pkg, activity);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
  }

  /** A request of the phone to the TV's server (from a thread of its own, as the phone's arrive). */
  private String send(String path, String post) throws Exception {
    FutureTask<String> request = new FutureTask<>(() -> {
      HttpURLConnection c = (HttpURLConnection) new URL(ServerManager.getInstance().getBaseUrl() + path).openConnection();
      if (post != null) {
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
          out.write(post.getBytes(StandardCharsets.UTF_8));
        }
      }
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
        in.transferTo(body);
      }
      return c.getResponseCode() + " " + body.toString("UTF-8");
    });
    new Thread(request).start();
    FileManagerTestSupport.waitFor("the reply to " + path, request::isDone);
    return request.get();
  }

  @Test
  public void theDeviceIsRegistered() throws Exception {
    String device = "device: tvdevice_" + android.provider.Settings.Secure.getString(app.getContentResolver(),
        android.provider.Settings.Secure.ANDROID_ID) + " 127.0.0.1:8089 " + Build.MODEL;
    FileManagerTestSupport.waitFor("the registration", () -> StubServer.received().contains(device));
  }

  @Test
  public void playOpenAndInstallCommands() throws Exception {
    installed("com.molitv.android", "com.molitv.android.activity.LauncherActivity");
    assertEquals("200 {\"ret\":true,\"code\":\"1\"}", send("/playurl?v_u=" + Uri.encode("http://media.example/vod/1.mp4")
        + "&p=com.molitv.android", null));
    Intent play = shadowOf(app).getNextStartedActivity();
    assertEquals("com.molitv.android.activity.LauncherActivity", play.getComponent().getClassName());
    assertEquals("http://media.example/vod/1.mp4", play.getStringExtra("value"));
    assertEquals(1, play.getIntExtra("type", 0));

    installed(PLAYER, PLAYER + ".PlayActivity");
    String json = "{\"pack\":\"" + PLAYER + "\",\"act\":\"" + PLAYER + ".PlayActivity\",\"action\":\"android.intent.action.VIEW\","
        + "\"data\":\"http://media.example/vod/2.mp4\",\"values\":[{\"type\":1,\"name\":\"title\",\"value\":\"Two\"},"
        + "{\"type\":0,\"name\":\"episode\",\"value\":\"3\"}]}";
    assertEquals("200 {\"ret\":true,\"code\":\"1\"}", send("/openintent?uri=" + Uri.encode(json), null));
    Intent open = shadowOf(app).getNextStartedActivity();
    assertEquals(new ComponentName(PLAYER, PLAYER + ".PlayActivity"), open.getComponent());
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("http://media.example/vod/2.mp4", open.getDataString());
    assertEquals("Two", open.getStringExtra("title"));
    assertEquals(3, open.getIntExtra("episode", 0));
    // a type given with the data keeps the data
    String typed = json.replace("\"values\"", "\"type\":\"video/mp4\",\"values\"");
    assertEquals("200 {\"ret\":true,\"code\":\"1\"}", send("/openintent", typed));
    open = shadowOf(app).getNextStartedActivity();
    assertEquals(PLAYER + ".PlayActivity", open.getComponent().getClassName());
    assertEquals("http://media.example/vod/2.mp4", open.getDataString());
    assertEquals("video/mp4", open.getType());

    // an installed app is started; one that is not is downloaded
    assertEquals("200 {\"ret\":true,\"code\":\"0\"}", send("/install?p=" + PLAYER, null));
    assertEquals(PLAYER, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    assertEquals("200 {\"ret\":true,\"code\":\"2\"}", send("/install?p=com.example.weather&p_u=" + Uri.encode(APK)
        + "&p_n=Weather", null));
    assertEquals(APK, shadowOf(app).getNextStartedService().getStringExtra("down_url"));
  }

  @Test
  public void commandsThatCannotBeDone() throws Exception {
    assertEquals("200 {\"ret\":false,\"code\":\"-1\"}", send("/install?p_n=Weather", null));
    assertEquals("404 not found", send("/openintent?uri=" + Uri.encode("{not json"), null));
    String json = "{\"pack\":\"com.example.weather\",\"packUrl\":\"" + APK + "\",\"packName\":\"Weather\"}";
    assertEquals("200 {\"ret\":false,\"code\":\"2\"}", send("/openintent?uri=" + Uri.encode(json), null));
    assertEquals(APK, shadowOf(app).getNextStartedService().getStringExtra("down_url"));
  }
}
