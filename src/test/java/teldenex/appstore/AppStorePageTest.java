package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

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
import teldenex.appstore.model.ChannelDetail;
import teldenex.appstore.wedgit.PageWheelLinearLayout;

/** The "my apps" page: the add tile pins an app, uninstalling, the system apps (by keys: HomeScreenTest). */
@RunWith(RobolectricTestRunner.class)
public class AppStorePageTest {
  private Application app;
  private Activity activity;
  private AppStorePage page;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
    HomeTestSupport.install(app, "com.example.racer", "Turbo Racer");
    HomeTestSupport.install(app, "com.example.chess", "Chess Master");
    // an icon that is no bitmap, as adaptive and vector icons are
    shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("com.example.chess", new ColorDrawable(Color.RED));
    HomeTestSupport.install(app, "com.example.tvsettings", "Box Settings", true);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    page = new AppStorePage(activity, new Handler(Looper.getMainLooper()));
    page.setNavigator(new PageActionCallback() {
      public void onPrepare() {}
      public void onViewReady(View view) {}
      public void onRefresh() {}
      public void onDismiss() {}
      public void onCancel() {}
    });
    activity.setContentView(page);
    StoreTestSupport.waitFor("the app pages", () -> page.pageWheel.getChildCount() >= 2);
  }

  @After
  public void tearDown() throws Exception {
    StoreTestSupport.tearDown();
  }

  private GridView grid(int position) {
    return (GridView) ((ViewGroup) page.pageWheel.getChildAt(position)).getChildAt(1);
  }

  private static List<String> names(List<ChannelDetail> apps) {
    List<String> names = new ArrayList<>();
    for (ChannelDetail app : apps) {
      names.add(app.name);
    }
    return names;
  }

  private void key(int keyCode) {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The focus comes onto the page as the home screen puts it there, then DOWN moves it to the apps. */
  private void focusApps(int index) {
    page.focusFirstItem();
    grid(1).requestFocus();
    assertEquals(1, ((Integer) page.currentGrid.getTag()).intValue());
    page.currentGrid.setSelection(index);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void theAddTilePinsAnAppAndTheMenuUninstalls() throws Exception {
    page.focusFirstItem();
    grid(0).performItemClick(null, 0, 0);
    Dialog add = ShadowDialog.getLatestDialog();
    shadowOf(Looper.getMainLooper()).idle();
    PageWheelLinearLayout wheel = add.findViewById(R.id.dialog_add_common_wheel);
    StoreTestSupport.waitFor("the apps to pin", () -> wheel.getChildCount() > 0);
    GridView apps = (GridView) ((ViewGroup) wheel.getChildAt(0)).getChildAt(0);
    apps.performItemClick(apps.getChildAt(0), 0, 0);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(add.isShowing());
    assertEquals(List.of("com.example.chess", "-1"), names(page.pinnedApps));

    // uninstalling the pinned app asks the system to delete its package
    page.focusFirstItem();
    grid(0).setSelection(0);
    shadowOf(Looper.getMainLooper()).idle();
    key(KeyEvent.KEYCODE_MENU);
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_app_menu_uninstall).performClick();
    Intent delete = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_DELETE, delete.getAction());
    assertEquals("package:com.example.chess", delete.getDataString());

    // once it is gone, the page drops it, from the pinned row too
    page.removeApp("com.example.chess", true);
    assertEquals(List.of("-1", "com.example.racer"), names(page.allApps));
    assertEquals(List.of("-1"), names(page.pinnedApps));
    assertTrue(TeldenexAppDatabase.getInstance(app).getLocalApps().isEmpty());
  }

  @Test
  public void theSystemTileListsTheSystemAppsAndANewAppIsAdded() throws Exception {
    focusApps(0);
    key(KeyEvent.KEYCODE_DPAD_CENTER);
    Dialog system = ShadowDialog.getLatestDialog();
    PageWheelLinearLayout wheel = system.findViewById(R.id.dialog_add_common_wheel);
    StoreTestSupport.waitFor("the system apps", () -> wheel.getChildCount() > 0);
    GridView apps = (GridView) ((ViewGroup) wheel.getChildAt(0)).getChildAt(0);
    apps.performItemClick(apps.getChildAt(0), 0, 0);
    assertEquals("com.example.tvsettings", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

    HomeTestSupport.install(app, "com.example.weather", "Weather Now");
    page.addApp("com.example.weather", true);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("-1", "com.example.chess", "com.example.racer", "com.example.weather"), names(page.allApps));
    assertEquals(4, grid(1).getCount());
  }
}
