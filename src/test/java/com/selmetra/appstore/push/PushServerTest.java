package com.selmetra.appstore.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Remote install through the push screen: a phone gets the upload page, uploads an APK, and the TV installs it. */
@RunWith(RobolectricTestRunner.class)
public class PushServerTest {

  @Before
  public void setUp() {
    // the push folder goes on the (temporary) external storage
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @After
  public void tearDown() {
    PushManager.stop();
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

  private static String get(String path, String uploadId) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PushConfig.port + path).openConnection();
    if (uploadId != null) {
      c.setRequestProperty("upload_id", uploadId);
    }
    return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
  }

  /** Posts a file as the upload page's form does. */
  private static String upload(String name, byte[] content) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PushConfig.port + "/").openConnection();
    c.setDoOutput(true);
    c.setRequestMethod("POST");
    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
    try (OutputStream out = c.getOutputStream()) {
      out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
          + "\"\r\nContent-Type: application/vnd.android.package-archive\r\n\r\n").getBytes(StandardCharsets.UTF_8));
      out.write(content);
      out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
    }
    return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
  }

  @Test
  public void aPhoneUploadsAnApkAndTheTvInstallsIt() throws Exception {
    StubServer.ensureStarted();
    byte[] apk = read(new URL("http://media.example/apk/com.example.racer-20.apk").openStream());
    MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(":12345|0"));

    String page = get("/", null);
    assertTrue(page, page.contains("action=\"http://" + PushConfig.host + ":12345/\""));
    assertTrue(page.contains("enctype=\"multipart/form-data\""));

    String reply = upload("racer.apk", apk);
    assertTrue(reply, reply.contains("\"upload_success\": \"true\""));
    assertTrue(reply, reply.contains("\"app_name\":\"Turbo Racer\""));
    assertTrue(reply, reply.contains("\"package_name\": \"com.example.racer\""));
    assertTrue(reply, reply.contains("\"version_name\": \"2.0\""));
    shadowOf(Looper.getMainLooper()).idle();
    Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertTrue(install.getData().getPath().endsWith("/racer.apk"));

    // the phone asks after its upload: the package, and the status kept for it
    String check = get("/tv/checkisinstall", "racer.apk");
    assertTrue(check, check.startsWith("{\"install_status\":1,")
        && check.contains("\"app_name\":\"Turbo Racer\"")
        && check.contains("\"package_name\": \"com.example.racer\""));
    assertEquals("cb({\"status\":1})", get("/tuisong?callback=cb", null));

    // MENU opens the screen's options menu, which has no items
    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
      screen.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(action, KeyEvent.KEYCODE_MENU));
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void aFileThatIsNoApkIsRefused() throws Exception {
    Robolectric.buildActivity(MainActivity.class).setup();
    String reply = upload("notes.apk", "just text".getBytes(StandardCharsets.UTF_8));
    assertTrue(reply, reply.contains("\"fail_id\":13"));
    assertTrue(reply, reply.contains("\"upload_success\": \"false\""));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  @Test
  public void aBusyPortMovesTheServerToTheNextOne() throws Exception {
    try (ServerSocket busy = new ServerSocket(12345, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
      Robolectric.buildActivity(MainActivity.class).setup();
      assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(":12346|0"));
      assertTrue(get("/", null).contains(":12346/"));
    }
  }
}
