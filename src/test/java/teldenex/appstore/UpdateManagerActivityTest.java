package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.pelvania.store.R;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.model.ExtendedChannelInfo;
import teldenex.appstore.service.CheckAppUpdateService;
import teldenex.appstore.wedgit.UpdateServiceDialog;

/** Job A15: the installed apps' update check, its notice, and the update list that downloads and installs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerActivityTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
    TeldenexStoreApplication.appList = null;
  }

  @After
  public void tearDown() throws Exception {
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
  }

  private static TextView text(View row, int id) {
    return (TextView) row.findViewById(id);
  }

  @Test
  public void anOutdatedAppIsOfferedDownloadedAndInstalled() throws Exception {
    installed("com.example.racer", "Turbo Racer", 1);
    installed("com.example.chess", "Chess Master", 14);
    Robolectric.buildService(CheckAppUpdateService.class).create();
    StoreTestSupport.waitFor("the notice", () -> ShadowDialog.getLatestDialog() instanceof UpdateServiceDialog);
    Dialog notice = ShadowDialog.getLatestDialog();
    assertEquals("1款应用更新", ((TextView) notice.findViewById(R.id.dialog_update_service_number)).getText().toString());

    notice.findViewById(R.id.dialog_update_service_button).performClick();
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(UpdateManagerActivity.class.getName(), opened.getComponent().getClassName());
    final UpdateManagerActivity activity = Robolectric.buildActivity(UpdateManagerActivity.class, opened).setup().get();
    StoreTestSupport.waitFor("the row", () -> activity.gridViews.size() == 1);
    final View row = (View) activity.gridViews.get(0);
    assertEquals("Turbo Racer", text(row, R.id.update_grid_name).getText().toString());
    assertEquals("版本:2.0", text(row, R.id.update_grid_version).getText().toString());
    assertEquals("共有1个应用需要更新", text(activity.getWindow().getDecorView(), R.id.app_update_manager_update_number)
        .getText().toString());

    GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.app_update_manager_wheel)).findViewById(R.id.app_item_gridview);
    grid.performItemClick(row, 0, 0);
    StoreTestSupport.waitFor("the download", () -> row.findViewById(R.id.update_grid_status).getVisibility() == View.VISIBLE);
    File apk = new File(app.getFilesDir(), "com.example.racer.apk");
    assertTrue(apk.exists());

    grid.performItemClick(row, 0, 0);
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
