package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.selmetra.appstore.push.PushManager;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.model.ChannelDetail;
import teldenex.appstore.service.TuisongService;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.wedgit.PushUrlDialog;

/** The remote install screen, the push service's server, a phone's upload (into my apps) and a pushed download. */
@RunWith(RobolectricTestRunner.class)
public class RemoteInstallTest {
  private static final String APK = "http://media.example/apk/com.example.racer-20.apk";
  private Application app;
  private ActivityController<MainActivity> home;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    CommonUtils.putSettingInt("update_start", 1, app);
    // the address of the server of a test before
    TeldenexStoreApplication.channel = null;
  }

  @After
  public void tearDown() throws Exception {
    HomeTestSupport.stop(home);
    PushManager.stop();
    StoreTestSupport.tearDown();
  }

  /**
   * The push service, as the system starts it on the request it was given. Returns where the phone reaches the
   * server: the port of the address that the TV shows, on the loopback address the tests bind it to.
   */
  private String startService(Intent requested) throws Exception {
    assertEquals(TuisongService.class.getName(), requested.getComponent().getClassName());
    Robolectric.buildService(TuisongService.class, requested).create();
    StoreTestSupport.waitFor("the push server", () -> TeldenexStoreApplication.channel != null
        && TeldenexStoreApplication.channel.startsWith("http://"));
    String shown = TeldenexStoreApplication.channel;
    return "http://" + System.getProperty("push.bind") + shown.substring(shown.lastIndexOf(':'));
  }

  private static byte[] read(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toByteArray();
  }

  /** As the phone: the upload page's form posts the APK; returns the TV's installer. */
  private Intent upload(String address) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(address + "/").openConnection();
    c.setDoOutput(true);
    c.setRequestMethod("POST");
    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
    try (OutputStream out = c.getOutputStream()) {
      out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"racer.apk\"\r\n"
          + "Content-Type: application/vnd.android.package-archive\r\n\r\n").getBytes(StandardCharsets.UTF_8));
      out.write(read(new URL(APK).openStream()));
      out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
    }
    assertTrue(new String(read(c.getInputStream()), StandardCharsets.UTF_8).contains("\"upload_success\": \"true\""));
    StoreTestSupport.waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertTrue(install.getData().getPath().endsWith("/racer.apk"));
    return install;
  }

  @Test
  public void theScreenShowsThePushAddressAndAPhonesUploadIsInstalled() throws Exception {
    RemoteInstallActivity screen = Robolectric.buildActivity(RemoteInstallActivity.class).setup().get();
    String address = startService(shadowOf(app).getNextStartedService());
    StoreTestSupport.waitFor("the address shown",
        () -> TeldenexStoreApplication.channel.equals(screen.addressView.getText().toString()));
    File apk = new File(upload(address).getData().getPath());
    assertEquals("Turbo Racer正在安装", ShadowToast.getTextOfLatestToast());
    // the service drops the file once the app is installed
    HomeTestSupport.install(app, "com.example.racer", "Turbo Racer");
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racer")));
    StoreTestSupport.waitFor("the file dropped", () -> !apk.exists());
  }

  /** With the home screen open, the uploaded app joins my apps once installed, and its file goes. */
  @Test
  public void anUploadedAppJoinsMyAppsAndItsFileGoesOnceInstalled() throws Exception {
    home = HomeTestSupport.start(-1);
    File apk = new File(upload(startService(shadowOf(app).getNextStartedService())).getData().getPath());
    HomeTestSupport.install(app, "com.example.racer", "Turbo Racer");
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racer")));
    StoreTestSupport.waitFor("the file dropped", () -> !apk.exists());
    assertEquals("com.example.racer", ((ChannelDetail) home.get().homePage.allApps.get(1)).name);
  }

  /**
   * A push of an app's address: the home screen shows the push dialog and downloads it, installs it when it is
   * in, and drops the file once the app is installed.
   */
  @Test
  public void aPushedAppIsDownloadedInstalledAndItsFileDroppedOnceInstalled() throws Exception {
    home = HomeTestSupport.start(-1);
    String address = startService(shadowOf(app).getNextStartedService());
    String push = address + "/tuisong?callback=cb&type=1&name=" + URLEncoder.encode("Turbo Racer", "UTF-8")
        + "&url=" + URLEncoder.encode(APK + "?from=phone", "UTF-8") + "&icon=&packages=com.example.racer&apkid=7";
    assertEquals("cb({\"status\":1})", new String(read(new URL(push).openStream()), StandardCharsets.UTF_8));
    StoreTestSupport.waitFor("the push dialog", () -> ShadowDialog.getLatestDialog() instanceof PushUrlDialog);
    StoreTestSupport.waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
    Intent install = shadowOf(app).getNextStartedActivity();
    File apk = new File(install.getData().getPath());
    assertTrue(apk.exists());
    assertTrue(TeldenexAppDatabase.getInstance(app).exists("com.example.racer"));

    HomeTestSupport.install(app, "com.example.racer", "Turbo Racer");
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racer")));
    StoreTestSupport.waitFor("the file dropped", () -> !apk.exists());
    assertFalse(TeldenexAppDatabase.getInstance(app).exists("com.example.racer"));
  }

  /** Without the home screen the service downloads the pushed app itself, with its notice. */
  @Test
  public void withoutTheHomeScreenTheServiceDownloadsThePushedApp() throws Exception {
    Robolectric.buildActivity(RemoteInstallActivity.class).setup();
    String address = startService(shadowOf(app).getNextStartedService());
    String push = address + "/tuisong?callback=cb&type=1&name=Chess&url="
        + URLEncoder.encode(APK + "?from=phone", "UTF-8") + "&icon=&packages=com.example.racer&apkid=7";
    read(new URL(push).openStream());
    StoreTestSupport.waitFor("the download", () -> TeldenexAppDatabase.getInstance(app).exists("com.example.racer"));
    StoreTestSupport.waitFor("the notice", () -> ShadowToast.shownToastCount() > 0);
  }
}
