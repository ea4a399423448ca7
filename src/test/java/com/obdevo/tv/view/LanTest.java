package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.R;
import com.obdevo.tv.bean.smb.SmbDeviceBean;
import com.obdevo.tv.business.file.opt.FileOperator;
import com.obdevo.tv.utils.ShadowVolumeManager;
import com.obdevo.tv.view.dialog.ConfirmDialog;
import com.obdevo.tv.view.dialog.ProcessDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The LAN screen finds the Samba host on loopback (stubs/smb, started by .ci/run), logs in,
 * browses its share, streams a video from it, copies from and to it, renames and deletes on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class LanTest {
  static final String HOST = "127.0.0.1";
  static final String SHARE = "smb://" + HOST + "/share/";
  static final NtlmPasswordAuthentication TV = new NtlmPasswordAuthentication("", "tv", "secret");
  private Application app;

  @Before
  public void setUp() throws Exception {
    app = FileManagerTestSupport.setUp();
    FileManagerTestSupport.lan(HOST);
    FileManagerTestSupport.forgetHosts();
    for (SmbFile f : new SmbFile(SHARE, TV).listFiles()) {
      f.delete();
    }
    put("a.txt", "from the share");
    put("movie.mp4", "a film");
  }

  static void put(String name, String content) throws Exception {
    try (SmbFileOutputStream out = new SmbFileOutputStream(new SmbFile(SHARE + name, TV))) {
      out.write(content.getBytes(StandardCharsets.UTF_8));
    }
  }

  static String get(String name) throws Exception {
    try (InputStream in = new SmbFileInputStream(new SmbFile(SHARE + name, TV))) {
      return read(in);
    }
  }

  static String read(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) != -1; ) {
      out.write(buf, 0, n);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  /** The home screen's LAN tile, and the hosts the scan finds. */
  private LanActivity openLan() throws Exception {
    Robolectric.buildActivity(StartupActivity.class, new Intent(app, StartupActivity.class)).setup();
    MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity())
        .setup().get();
    main.findViewById(R.id.lan).performClick();
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(LanActivity.class.getName(), intent.getComponent().getClassName());
    LanActivity lan = Robolectric.buildActivity(LanActivity.class, intent).setup().get();
    FileManagerTestSupport.waitFor("the loopback host", () -> host(lan) >= 0);
    return lan;
  }

  private static int host(LanActivity lan) {
    for (int i = 0; i < lan.smbAdapter.getCount(); i++) {
      if (HOST.equals(((SmbDeviceBean) lan.smbAdapter.getItem(i)).getIp())) {
        return i;
      }
    }
    return -1;
  }

  private Intent nextActivity() throws Exception {
    FileManagerTestSupport.waitFor("a screen", () -> shadowOf(app).peekNextStartedActivity() != null);
    return shadowOf(app).getNextStartedActivity();
  }

  private void login(LanActivity lan, String password) {
    lan.usernameField.setText("tv");
    lan.passwordField.setText(password);
    lan.loginButton.performClick();
  }

  private static void list(FileExplorerActivity explorer, String... names) throws Exception {
    FileManagerTestSupport.waitFor("the list " + String.join(",", names),
        () -> FileExplorerActivityTest.names(explorer).equals(Arrays.asList(names)));
  }

  private static void select(FileExplorerActivity explorer, String name) throws Exception {
    int position = FileExplorerActivityTest.names(explorer).indexOf(name);
    explorer.fileGrid.setSelection(position);
    FileManagerTestSupport.waitFor("the focus on " + name, () -> explorer.fileGrid.getSelectedItemPosition() == position);
  }

  private static void waitForOperation() throws Exception {
    FileManagerTestSupport.waitFor("the operation", () -> !FileOperator.getInstance().isRunning());
    FileManagerTestSupport.waitFor("the dialog to close", () -> {
      Dialog d = ShadowDialog.getLatestDialog();
      return !(d instanceof ProcessDialog) || !d.isShowing();
    });
  }

  /** Signs in on the host, as the user does the first time, and enters the share. */
  private FileExplorerActivity openShare(LanActivity lan) throws Exception {
    lan.onItemClick(null, null, host(lan), 0);
    FileManagerTestSupport.waitFor("the login dialog", () -> lan.loginDialog != null && lan.loginDialog.isShowing());
    login(lan, "secret");
    FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, nextActivity()).setup().get();
    list(explorer, "share");
    explorer.fileGrid.performItemClick(null, 0, 0);
    list(explorer, "a.txt", "movie.mp4");
    return explorer;
  }

  @Test
  public void scanLoginBrowseAndStream() throws Exception {
    // a player of streams is installed
    ComponentName player = new ComponentName("com.example.player", "com.example.player.PlayActivity");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addDataScheme("http");
    filter.addDataType("video/*");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, filter);
    LanActivity lan = openLan();
    SmbDeviceBean bean = (SmbDeviceBean) lan.smbAdapter.getItem(host(lan));
    assertTrue("the host refuses guests", bean.isNeedAuth());

    // MENU, rescan: the scanning view, then the hosts again
    lan.onKeyDown(KeyEvent.KEYCODE_MENU, null);
    ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_list);
    menu.performItemClick(null, 0, 0);
    assertEquals(View.VISIBLE, lan.findViewById(R.id.scanning).getVisibility());
    FileManagerTestSupport.waitFor("the hosts again",
        () -> lan.findViewById(R.id.smb_area).getVisibility() == View.VISIBLE && host(lan) >= 0);

    lan.onItemClick(null, null, host(lan), 0);
    FileManagerTestSupport.waitFor("the login dialog", () -> lan.loginDialog != null && lan.loginDialog.isShowing());
    login(lan, "wrong");
    FileManagerTestSupport.waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(lan.loginDialog.isShowing());
    assertNull(shadowOf(app).peekNextStartedActivity());

    login(lan, "secret");
    Intent intent = nextActivity();
    assertEquals(FileExplorerActivity.class.getName(), intent.getComponent().getClassName());
    assertNull(lan.loginDialog);
    FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
    list(explorer, "share");
    explorer.fileGrid.performItemClick(null, 0, 0);
    list(explorer, "a.txt", "movie.mp4");

    // a video plays from the file manager's HTTP server, which reads it from the share
    explorer.fileGrid.performItemClick(null, 1, 1);
    FileManagerTestSupport.chooseInstalledPlayer();
    Intent play = nextActivity();
    assertEquals(player, play.getComponent());
    com.obdevo.tv.utils.Prefs.putString("s_open_file_path", ""); // no falling back on the path opened last
    try (InputStream in = new URL(play.getData().toString()).openStream()) {
      assertEquals("a film", read(in));
    }

    // the sign-in was kept: the next time the share opens at once
    explorer.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    list(explorer, "share");
    lan.onItemClick(null, null, host(lan), 0);
    assertEquals(FileExplorerActivity.class.getName(), nextActivity().getComponent().getClassName());
    assertNull(lan.loginDialog);
  }

  @Test
  public void copyFromAndToTheShareRenameAndDelete() throws Exception {
    File root = FileManagerTestSupport.storage();
    Files.write(new File(root, "local.txt").toPath(), "from the TV".getBytes(StandardCharsets.UTF_8));
    FileExplorerActivity share = openShare(openLan());

    select(share, "a.txt");
    FileExplorerActivityTest.menu(app, share, "复制");
    Intent intent = new Intent(app, StartupActivity.class).putExtra("open", "File").putExtra("path", root.getPath());
    Robolectric.buildActivity(StartupActivity.class, intent).setup();
    FileExplorerActivity local = Robolectric.buildActivity(FileExplorerActivity.class, nextActivity()).setup().get();
    list(local, "local.txt");
    FileExplorerActivityTest.menu(app, local, "粘贴");
    waitForOperation();
    list(local, "a.txt", "local.txt");
    assertEquals("from the share", new String(Files.readAllBytes(new File(root, "a.txt").toPath()), StandardCharsets.UTF_8));

    select(local, "local.txt");
    FileExplorerActivityTest.menu(app, local, "复制");
    share.explorerHelper.refresh();
    FileExplorerActivityTest.menu(app, share, "粘贴");
    waitForOperation();
    list(share, "a.txt", "local.txt", "movie.mp4");
    assertEquals("from the TV", get("local.txt"));

    select(share, "a.txt");
    FileExplorerActivityTest.menu(app, share, "重命名");
    AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) rename.findViewById(R.id.text)).setText("b.txt");
    rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitForOperation();
    list(share, "b.txt", "local.txt", "movie.mp4");
    assertEquals("from the share", get("b.txt"));

    select(share, "b.txt");
    FileExplorerActivityTest.menu(app, share, "删除");
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
    waitForOperation();
    list(share, "local.txt", "movie.mp4");
    assertFalse(new SmbFile(SHARE + "b.txt", TV).exists());
  }

  @Test
  public void aHostThatIsGoneShowsAnEmptyList() throws Exception {
    LanActivity lan = openLan();
    lan.openFileExplorer("127.0.0.9");
    FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class, nextActivity()).setup().get();
    FileManagerTestSupport.waitFor("the empty view",
        () -> explorer.findViewById(R.id.explorer_empty).getVisibility() == View.VISIBLE);
    assertEquals(0, FileExplorerActivityTest.names(explorer).size());
  }
}
