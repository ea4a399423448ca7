package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.R;
import com.obdevo.tv.business.download.DownloadManager;
import com.obdevo.tv.business.download.DownloadService;
import com.obdevo.tv.utils.ShadowVolumeManager;
import com.obdevo.tv.view.dialog.AppSelectDialog;
import com.obdevo.tv.view.dialog.SilentDownloadDialog;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.server.StubServer;
import teldenex.appstore.util.Md5Util;

/**
 * Opening a video offers the installed players and the recommended
 * one; choosing the recommended one downloads it in the background with its progress window, and
 * then installs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class SilentDownloadTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    StubServer.ensureStarted();
    app = FileManagerTestSupport.setUp();
  }

  @Test
  public void recommendedPlayerDownloadsWithProgressThenInstalls() throws Exception {
    ComponentName player = new ComponentName("com.example.player", "com.example.player.PlayActivity");
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    pm.addActivityIfNotPresent(player);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addDataScheme("file");
    filter.addDataType("video/*");
    pm.addIntentFilterForActivity(player, filter);
    File root = FileManagerTestSupport.storage();
    FileManagerTestSupport.file(root, "film.mp4", 100);

    Intent intent = new Intent(app, StartupActivity.class).putExtra("open", "File").putExtra("path", root.getPath());
    Robolectric.buildActivity(StartupActivity.class, intent).setup();
    FileExplorerActivity explorer =
        Robolectric.buildActivity(FileExplorerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    FileManagerTestSupport.waitFor("the film", () -> FileExplorerActivityTest.names(explorer).equals(Arrays.asList("film.mp4")));
    FileManagerTestSupport.press(explorer.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
    FileManagerTestSupport.waitFor("the chooser", () -> ShadowDialog.getLatestDialog() instanceof AppSelectDialog);
    AppSelectDialog chooser = (AppSelectDialog) ShadowDialog.getLatestDialog();
    GridView apps = chooser.findViewById(R.id.app_select_gridview);
    FileManagerTestSupport.waitFor("both apps", () -> apps.getChildCount() == 2);
    assertEquals("Moli Player", ((TextView) apps.getChildAt(0).findViewById(R.id.item_name)).getText().toString());

    // the recommended player, first in the row, has the focus
    FileManagerTestSupport.press(chooser.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
    Intent download = shadowOf(app).getNextStartedService();
    while (!download.getComponent().getClassName().equals(DownloadService.class.getName())) {
      download = shadowOf(app).getNextStartedService();
    }
    assertEquals(2, download.getIntExtra("down_action", 0));
    String url = download.getStringExtra("down_url");
    String path = DownloadManager.getInstance().getDownloadDir() + "ess/" + Md5Util.md5(url) + ".apk";
    assertEquals(path, download.getStringExtra("down_path"));

    Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress instanceof SilentDownloadDialog);
    FileManagerTestSupport.waitFor("the download", () -> new File(path).exists() && !progress.isShowing());
    assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress_bar)).getProgress());

    FileManagerTestSupport.waitFor("the downloaded state",
        () -> DownloadManager.getInstance().isDownloaded(url) && apps.getChildAt(0) != null
            && apps.getChildAt(0).findViewById(R.id.download_progress).getVisibility() != android.view.View.VISIBLE);
    FileManagerTestSupport.press(chooser.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals(path, install.getData().getPath());
  }

  @Test
  public void aFailedDownloadLeavesNoFile() throws Exception {
    String missing = "http://media.example/apk/com.example.none-1.apk";
    Intent download = new Intent(app, DownloadService.class).putExtra("down_action", 2)
        .putExtra("down_url", missing).putExtra("down_path", app.getFilesDir() + "/none.apk");
    Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
    Dialog progress = ShadowDialog.getLatestDialog();
    FileManagerTestSupport.waitFor("the end", () -> !progress.isShowing());
    assertFalse(new File(app.getFilesDir(), "none.apk").exists());
    assertFalse(DownloadManager.getInstance().isDownloaded(missing));
  }
}
