package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teldenex.appstore.HomeTestSupport.focus;
import static teldenex.appstore.HomeTestSupport.press;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.pelvania.store.R;

import teldenex.appstore.database.VideoHistoryDatabase;
import teldenex.appstore.live.VideoPlayerActivity;
import teldenex.appstore.model.MovieItem;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.view.ImageViewRelativeLayout;
import teldenex.appstore.wedgit.AppMenuDialog2;

/** The aggregation (video) tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeTestSupport.TV)
public class AggregationPageTest {
  private Application app;
  private ActivityController<MainActivity> home;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
    HomeTestSupport.onTv(app);
    CommonUtils.putSettingInt("update_start", 1, app);
  }

  @After
  public void tearDown() throws Exception {
    HomeTestSupport.stop(home);
    HomeTestSupport.offTv();
    StoreTestSupport.tearDown();
  }

  private String opened() {
    return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
  }

  private GridView chooser() throws Exception {
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof AppMenuDialog2);
    StoreTestSupport.waitFor("the live apps", () -> dialog.findViewById(R.id.app_item_gridview) != null);
    return dialog.findViewById(R.id.app_item_gridview);
  }

  @Test
  public void liveTvTheLiveAppChooserFeaturedVideosAndTheTopics() throws Exception {
    HomeTestSupport.install(app, "com.example.moretv", "MoreTV");
    HomeTestSupport.install(app, "com.example.tvlive", "TV Live");
    home = HomeTestSupport.start(-1);
    MainActivity activity = home.get();
    Window window = activity.getWindow();
    AggregationPage page = activity.kuaiboPage;
    press(window, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals(page.upBigView, focus(window));
    StoreTestSupport.waitFor("the topics' and videos' pictures", () ->
        ((ImageViewRelativeLayout) page.up1View).getImageView().getDrawable() instanceof BitmapDrawable
            && ((ImageViewRelativeLayout) page.video2View).getImageView().getDrawable() instanceof BitmapDrawable);

    // live TV: the built-in player, until another live app is chosen with MENU
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(VideoPlayerActivity.class.getName(), opened());
    StoreTestSupport.waitFor("the live apps", () -> activity.recommendApps.size() == 3);
    press(window, KeyEvent.KEYCODE_MENU);
    GridView apps = chooser();
    // one not installed opens its detail page
    apps.performItemClick(null, 1, 0);
    Intent detail = shadowOf(app).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("com.example.livebox", detail.getStringExtra("pkg"));
    apps.performItemClick(null, 2, 0);
    assertEquals("com.example.tvlive", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("com.example.tvlive", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    // the chosen app is gone: the chooser comes back and live TV is the built-in player again
    HomeTestSupport.uninstall(app, "com.example.tvlive");
    ShadowDialog.reset();
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    chooser();
    assertEquals("com.example.teldenex.store.shotcut",
        app.getSharedPreferences("kantvstore", Context.MODE_PRIVATE).getString("default_live", ""));

    // a featured video plays in its source app and goes into the history
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(page.video1View, focus(window));
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent play = shadowOf(app).getNextStartedActivity();
    assertEquals("moretv.action.applaunch", play.getAction());
    assertEquals("mt1001", play.getStringExtra("Data"));
    StoreTestSupport.waitFor("the history", () -> VideoHistoryDatabase.getInstance(app).getAll().size() == 1);
    assertEquals("Long Road Home", ((MovieItem) VideoHistoryDatabase.getInstance(app).getAll().get(0)).title);

    // the topics, the video categories and "more topics"
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent topic = shadowOf(app).getNextStartedActivity();
    assertEquals(RecommendVideoActivity.class.getName(), topic.getComponent().getClassName());
    assertTrue(topic.getStringExtra("infourl").contains("mod=vtopic"));
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent more = shadowOf(app).getNextStartedActivity();
    assertEquals(MoreVideoActivity.class.getName(), more.getComponent().getClassName());
    assertEquals(page.categoryNames, more.getStringArrayListExtra("alltypes"));
    page.upVideoView.requestFocus();
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent categories = shadowOf(app).getNextStartedActivity();
    assertEquals(AllVideoActivity.class.getName(), categories.getComponent().getClassName());
    assertEquals(List.copyOf(page.typeNames), categories.getStringArrayListExtra("alltypes"));
    press(window, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(VideoHistoryActivity.class.getName(), opened());
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(VideoSearchActivity.class.getName(), opened());
  }
}
