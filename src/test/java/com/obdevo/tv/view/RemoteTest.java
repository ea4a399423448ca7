package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.R;
import com.obdevo.tv.business.ftp.FTPServerService;
import com.obdevo.tv.utils.ShadowVolumeManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The title bar's remote button opens the FTP screen, which starts and stops an FTP server of the open volume. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class RemoteTest {
  private Application app;
  private File root;

  @Before
  public void setUp() throws Exception {
    app = FileManagerTestSupport.setUp();
    root = FileManagerTestSupport.storage();
  }

  /** The explorer on the volume (which becomes the FTP root), and its title bar's remote button. */
  private RemoteActivity open() throws Exception {
    Intent intent = new Intent(app, StartupActivity.class).putExtra("open", "File").putExtra("path", root.getPath());
    Robolectric.buildActivity(StartupActivity.class, intent).setup();
    FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class,
        shadowOf(app).getNextStartedActivity()).setup().get();
    explorer.findViewById(R.id.title_remote).performClick();
    Intent remote = shadowOf(app).getNextStartedActivity();
    assertEquals(RemoteActivity.class.getName(), remote.getComponent().getClassName());
    return Robolectric.buildActivity(RemoteActivity.class, remote).setup().get();
  }

  private static String label(RemoteActivity remote) {
    return ((TextView) remote.findViewById(R.id.start_stop_button_text)).getText().toString();
  }

  @Test
  public void startFetchOverFtpAndStop() throws Exception {
    FileManagerTestSupport.lan("127.0.0.1");
    new File(root, "Movies").mkdirs();
    Files.write(new File(root, "Movies/a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
    RemoteActivity remote = open();
    assertEquals("开启", label(remote));
    assertEquals(View.INVISIBLE, remote.findViewById(R.id.ip_address).getVisibility());

    remote.findViewById(R.id.start_stop_button).performClick();
    ServiceController<FTPServerService> service =
        Robolectric.buildService(FTPServerService.class, shadowOf(app).getNextStartedService()).create();
    FileManagerTestSupport.waitFor("the address", () -> "ftp://127.0.0.1:2121".equals(
        ((TextView) remote.findViewById(R.id.ip_address)).getText().toString()));
    assertEquals("关闭", label(remote));

    FTPClient ftp = new FTPClient();
    ftp.connect("127.0.0.1", FTPServerService.getPort());
    assertTrue(ftp.login("anonymous", "tv@example"));
    assertEquals(Arrays.asList("a.txt"), Arrays.asList(ftp.listNames("/Movies")));
    ByteArrayOutputStream content = new ByteArrayOutputStream();
    assertTrue(ftp.retrieveFile("/Movies/a.txt", content));
    assertEquals("hello", content.toString("UTF-8"));
    ftp.disconnect();

    remote.findViewById(R.id.start_stop_button).performClick();
    assertEquals(FTPServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    service.destroy();
    FileManagerTestSupport.waitFor("the start label", () -> "开启".equals(label(remote)));
    assertFalse(FTPServerService.isRunning());
  }

  @Test
  public void theServerStopsWhenTheWifiGoes() throws Exception {
    FileManagerTestSupport.lan("127.0.0.1");
    RemoteActivity remote = open();
    remote.findViewById(R.id.start_stop_button).performClick();
    ServiceController<FTPServerService> service =
        Robolectric.buildService(FTPServerService.class, shadowOf(app).getNextStartedService()).create();
    FileManagerTestSupport.waitFor("the stop label", () -> "关闭".equals(label(remote)));

    FileManagerTestSupport.lan("0.0.0.0");
    app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
    Intent[] stopped = new Intent[1];
    FileManagerTestSupport.waitFor("the server to stop", () -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
    service.destroy();
    assertEquals(FTPServerService.class.getName(), stopped[0].getComponent().getClassName());
    assertEquals("未连接网络", label(remote));
  }

  @Test
  public void withoutANetworkTheButtonOpensTheWifiSettings() throws Exception {
    RemoteActivity remote = open();
    assertEquals("未连接网络", label(remote));
    remote.findViewById(R.id.start_stop_button).performClick();
    assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    assertEquals(null, shadowOf(app).getNextStartedService());
  }
}
