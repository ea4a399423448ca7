package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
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

import com.pelvania.store.R;

import teldenex.appstore.database.TeldenexAppDatabase;

/** Job A3: an app's detail page, and its button from download to install to open. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
  private static final String PKG = "com.example.racer";

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
  }

  @After
  public void tearDown() throws Exception {
    StoreTestSupport.tearDown();
  }

  private static DetailActivity open() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
        .putExtra("url", StoreTestSupport.STORE + PKG).putExtra("pkg", PKG);
    ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
    final DetailActivity activity = controller.get();
    StoreTestSupport.waitFor("the detail", () -> activity.downLayout.getVisibility() == View.VISIBLE);
    return activity;
  }

  @Test
  public void detailDownloadsInstallsAndOpens() throws Exception {
    final DetailActivity activity = open();
    assertEquals("Turbo Racer", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    assertEquals("版本:2.0", activity.versionText.getText().toString());
    assertEquals("相关应用", activity.aboutText.getText().toString());
    assertEquals("下载", activity.downTitle.getText().toString());

    activity.downLayout.performClick();
    final File apk = new File(activity.getFilesDir(), PKG + ".apk");
    StoreTestSupport.waitFor("the download", () -> activity.downTitle.getText().equals("安装"));
    assertTrue(apk.length() > 0);
    assertEquals(4, TeldenexAppDatabase.getInstance(activity).getState(PKG));

    activity.downLayout.performClick();
    Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals(Uri.fromFile(apk).getPath(), install.getData().getPath());

    Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG));
    RuntimeEnvironment.getApplication().sendBroadcast(added);
    StoreTestSupport.waitFor("the open button", () -> activity.downTitle.getText().equals("打开"));
    assertTrue(activity.installed);
  }
}
