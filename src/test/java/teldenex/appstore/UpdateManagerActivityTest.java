package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teldenex.appstore.HomeTestSupport.press;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.pelvania.store.R;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.model.ExtendedChannelInfo;
import teldenex.appstore.service.CheckAppUpdateService;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.wedgit.UpdateServiceDialog;

/** The installed apps' update check, its notice, and the update list that downloads and installs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeTestSupport.TV)
public class UpdateManagerActivityTest {
  private Application app;
  private ActivityController<MainActivity> home;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
    HomeTestSupport.onTv(app);
    // the store's own update check at start has its test; here its dialog would only come in between
    CommonUtils.putSettingInt("update_start", 1, app);
    TeldenexStoreApplication.appList = null;
  }

  @After
  public void tearDown() throws Exception {
    HomeTestSupport.stop(home);
    HomeTestSupport.offTv();
    StoreTestSupport.tearDown();
  }

  /** An app on the TV's launcher at this version. */
  private void installed(String pkg, String label, int versionCode) {
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.versionCode = versionCode;
    info.versionName = "0." + versionCode;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    shadowOf(app.getPackageManager()).installPackage(info);
    ResolveInfo launcher = new ResolveInfo();
    launcher.nonLocalizedLabel = label;
    launcher.activityInfo = new ActivityInfo();
    launcher.activityInfo.packageName = pkg;
    launcher.activityInfo.name = pkg + ".Main";
    launcher.activityInfo.applicationInfo = info.applicationInfo;
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    // a bitmap, as the TV's app icons are (the home screen's my apps show them)
    shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(pkg,
        new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
  }

  private static TextView text(View row, int id) {
    return (TextView) row.findViewById(id);
  }

  @Test
  public void theHomeScreensCheckOffersAnOutdatedAppWhichIsDownloadedAndInstalled() throws Exception {
    installed("com.example.racer", "Turbo Racer", 1);
    installed("com.example.chess", "Chess Master", 14);
    // the home screen starts the check after the push service (its own test); the system creates it
    home = HomeTestSupport.start(-1);
    shadowOf(app).getNextStartedService();
    Intent check = shadowOf(app).getNextStartedService();
    assertEquals(CheckAppUpdateService.class.getName(), check.getComponent().getClassName());
    Robolectric.buildService(CheckAppUpdateService.class, check).create();
    StoreTestSupport.waitFor("the notice", () -> ShadowDialog.getLatestDialog() instanceof UpdateServiceDialog);
    Dialog notice = ShadowDialog.getLatestDialog();
    assertEquals("1款应用更新", ((TextView) notice.findViewById(R.id.dialog_update_service_number)).getText().toString());

    press(notice, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(UpdateManagerActivity.class.getName(), opened.getComponent().getClassName());
    final UpdateManagerActivity activity = HomeTestSupport.show(UpdateManagerActivity.class, opened);
    StoreTestSupport.waitFor("the row", () -> activity.gridViews.size() == 1);
    final View row = (View) activity.gridViews.get(0);
    assertEquals("Turbo Racer", text(row, R.id.update_grid_name).getText().toString());
    assertEquals("版本:2.0", text(row, R.id.update_grid_version).getText().toString());
    assertEquals("共有1个应用需要更新", text(activity.getWindow().getDecorView(), R.id.app_update_manager_update_number)
        .getText().toString());

    // DOWN from the back button to "update all": OK downloads the update and hands it to the installer
    press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    File apk = new File(app.getFilesDir(), "com.example.racer.apk");
    StoreTestSupport.waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals(apk.getPath(), install.getData().getPath());

    // the installer has put the new version in: the row says so, the file and the download record go
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racer")));
    StoreTestSupport.waitFor("the installed row", () -> text(row, R.id.update_grid_size).getText().equals("已安装"));
    assertEquals(View.GONE, row.findViewById(R.id.update_grid_status).getVisibility());
    assertFalse(apk.exists());
    assertEquals(3, TeldenexAppDatabase.getInstance(app).getState("com.example.racer"));
    assertEquals(6, ((ExtendedChannelInfo) activity.appList.get(0)).position);
  }

  @Test
  public void upToDateAppsBringNoNoticeAndTheCheckRunsOnce() throws Exception {
    installed("com.example.chess", "Chess Master", 14);
    Robolectric.buildService(CheckAppUpdateService.class).create();
    Thread.sleep(1000);
    StoreTestSupport.waitFor("the check", () -> true);
    assertNull(ShadowDialog.getLatestDialog());
    assertNull(TeldenexStoreApplication.appList);

    // the check runs once an install: now an outdated app is not looked for
    installed("com.example.racer", "Turbo Racer", 1);
    Robolectric.buildService(CheckAppUpdateService.class).create();
    Thread.sleep(1000);
    StoreTestSupport.waitFor("no check", () -> true);
    assertNull(ShadowDialog.getLatestDialog());
  }
}
