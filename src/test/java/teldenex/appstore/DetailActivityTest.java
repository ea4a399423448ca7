package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teldenex.appstore.HomeTestSupport.focus;
import static teldenex.appstore.HomeTestSupport.press;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.pelvania.store.R;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.view.DetailAboutItem;
import teldenex.appstore.view.ImageViewRelativeLayout;

/** An app's detail page, and its button from download to install to open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeTestSupport.TV)
public class DetailActivityTest {
  private static final String PKG = "com.example.racer";

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    HomeTestSupport.onTv(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() throws Exception {
    HomeTestSupport.offTv();
    StoreTestSupport.tearDown();
  }

  private static DetailActivity open() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
        .putExtra("url", StoreTestSupport.STORE + PKG).putExtra("pkg", PKG);
    final DetailActivity activity = HomeTestSupport.show(DetailActivity.class, intent);
    StoreTestSupport.waitFor("the detail", () -> activity.downLayout.getVisibility() == View.VISIBLE);
    return activity;
  }

  /** Whether each item of a gallery shows its picture. */
  private static boolean shown(DetailActivity activity, int gallery) {
    ViewGroup items = activity.findViewById(gallery);
    for (int i = 0; i < items.getChildCount(); i++) {
      View item = items.getChildAt(i);
      ImageView picture = item instanceof DetailAboutItem ? ((DetailAboutItem) item).getIconView()
          : ((ImageViewRelativeLayout) item).getImageView();
      if (picture.getDrawable() == null) {
        return false;
      }
    }
    return items.getChildCount() > 0;
  }

  @Test
  public void detailDownloadsInstallsAndOpens() throws Exception {
    final DetailActivity activity = open();
    Window window = activity.getWindow();
    assertEquals("Turbo Racer", ((TextView) activity.findViewById(R.id.name)).getText().toString());
    assertEquals("版本:2.0", activity.versionText.getText().toString());
    assertEquals("相关应用", activity.aboutText.getText().toString());
    assertEquals("下载", activity.downTitle.getText().toString());
    // the screenshots and the related apps' icons show
    StoreTestSupport.waitFor("the pictures", () -> activity.iconView.getDrawable() != null
        && shown(activity, R.id.detail_detail_mygallery) && shown(activity, R.id.detail_about_mygallery));

    // the button takes the focus (a second after the start, if the detail came after the first layout); OK on it
    // downloads, OK again installs
    StoreTestSupport.waitFor("the button's focus", () -> activity.downLayout == focus(window));
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    final File apk = new File(activity.getFilesDir(), PKG + ".apk");
    StoreTestSupport.waitFor("the download", () -> activity.downTitle.getText().equals("安装"));
    assertTrue(apk.length() > 0);
    assertEquals(4, TeldenexAppDatabase.getInstance(activity).getState(PKG));

    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals(Uri.fromFile(apk).getPath(), install.getData().getPath());

    Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG));
    RuntimeEnvironment.getApplication().sendBroadcast(added);
    StoreTestSupport.waitFor("the open button", () -> activity.downTitle.getText().equals("打开"));
    assertTrue(activity.installed);
  }

  /** A game's detail page, closed by BACK, leaves the download manager's listeners. */
  @Test
  public void closedGameDetailStopsListening() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
        .putExtra("infourl", StoreTestSupport.STORE + PKG).putExtra("pkgname", PKG);
    ActivityController<GameDetailActivity> game = Robolectric.buildActivity(GameDetailActivity.class, intent).setup()
        .windowFocusChanged(true);
    press(game.get().getWindow(), KeyEvent.KEYCODE_BACK);
    assertTrue(game.get().isFinishing());
    game.pause().stop().destroy();
    Field listeners = DownloadManager.class.getDeclaredField("listeners");
    listeners.setAccessible(true);
    assertFalse(((List<?>) listeners.get(DownloadManager.getInstance())).contains(game.get()));
  }
}
