package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.R;
import com.obdevo.tv.business.apk.InstalledAppManager;
import com.obdevo.tv.business.setting.SettingManager;
import com.obdevo.tv.utils.ShadowVolumeManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Install an APK (normal, and silent with its fallback), delete it once installed, the Apk badges. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class ApkTest {
  static final String PKG = "com.example.weather";
  private Application app;
  private File root;
  private File apk;

  @Before
  public void setUp() throws Exception {
    StubServer.ensureStarted();
    app = FileManagerTestSupport.setUp();
    root = FileManagerTestSupport.storage();
    apk = new File(root, "apps/weather.apk");
    apk.getParentFile().mkdirs();
    try (InputStream in = new URL("http://media.example/apk/" + PKG + "-9.apk").openStream()) {
      Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  private FileExplorerActivity openApps() throws Exception {
    Intent intent = new Intent(app, StartupActivity.class).putExtra("open", "File").putExtra("path", root.getPath());
    Robolectric.buildActivity(StartupActivity.class, intent).setup();
    FileExplorerActivity explorer =
        Robolectric.buildActivity(FileExplorerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    FileManagerTestSupport.waitFor("apps", () -> FileExplorerActivityTest.names(explorer).equals(Arrays.asList("apps")));
    explorer.fileGrid.performItemClick(null, 0, 0);
    FileManagerTestSupport.waitFor("the apk",
        () -> FileExplorerActivityTest.names(explorer).equals(Arrays.asList("weather.apk")));
    return explorer;
  }

  /** What the system does when the installer has installed (or removed) the app. */
  private void systemInstalls() {
    PackageInfo info = new PackageInfo();
    info.packageName = PKG;
    info.versionCode = 9;
    shadowOf(app.getPackageManager()).installPackage(info);
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
  }

  private Intent installIntent() throws Exception {
    FileManagerTestSupport.waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    return install;
  }

  @Test
  public void installsAndDeletesTheApkOnceInstalled() throws Exception {
    SettingManager.setAutoRemoveApk(true);
    FileExplorerActivity explorer = openApps();
    explorer.fileGrid.performItemClick(null, 0, 0);
    assertEquals(apk.getPath(), installIntent().getData().getPath());

    systemInstalls();
    FileManagerTestSupport.waitFor("the apk deleted and told", () -> !apk.exists()
        && ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("已安装，安装包已删除"));
  }

  @Test
  public void theApkStaysWhenTheSettingIsOff() throws Exception {
    FileExplorerActivity explorer = openApps();
    explorer.fileGrid.performItemClick(null, 0, 0);
    installIntent();
    systemInstalls();
    FileManagerTestSupport.waitFor("the app known", () -> InstalledAppManager.getInstance().findInstalled(PKG) != null);
    Thread.sleep(200);
    FileManagerTestSupport.waitFor("idle", () -> true);
    assertTrue(apk.exists());
  }

  @Test
  public void aFailedSilentInstallFallsBackToTheInstaller() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.INSTALL_PACKAGES);
    FileExplorerActivity explorer = openApps();
    explorer.fileGrid.performItemClick(null, 0, 0);
    assertEquals("正在后台安装…", ShadowToast.getTextOfLatestToast());
    assertEquals(apk.getPath(), installIntent().getData().getPath());
    assertEquals("后台安装失败，转为普通安装", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void apkCategoryShowsTheAppAndWhetherItIsInstalled() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    CategoryTest.runService(app);
    main.findViewById(R.id.apk).performClick();
    FileExplorerActivity apks =
        Robolectric.buildActivity(FileExplorerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    FileManagerTestSupport.waitFor("the apk", () -> apks.fileGrid.getChildCount() == 1);
    View item = apks.fileGrid.getChildAt(0);
    assertEquals(View.GONE, item.findViewById(R.id.file_item_state).getVisibility());

    systemInstalls();
    FileManagerTestSupport.waitFor("the app known", () -> InstalledAppManager.getInstance().findInstalled(PKG) != null);
    apks.onResume();
    FileManagerTestSupport.waitFor("the installed badge",
        () -> apks.fileGrid.getChildAt(0).findViewById(R.id.file_item_state).getVisibility() == View.VISIBLE);

    shadowOf(app.getPackageManager()).deletePackage(PKG);
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
    FileManagerTestSupport.waitFor("the badge gone",
        () -> apks.fileGrid.getChildAt(0).findViewById(R.id.file_item_state).getVisibility() == View.GONE);
    assertFalse(InstalledAppManager.getInstance().isInstalled(PKG));
  }
}
