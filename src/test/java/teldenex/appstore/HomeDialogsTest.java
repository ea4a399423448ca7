package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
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

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.ItemGroup;
import teldenex.appstore.wedgit.SettingDialog;

/** The settings dialog and the stored settings, and the one-key clean's steps and its result. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
  private Application app;
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() throws Exception {
    StoreTestSupport.tearDown();
  }

  /** A setting's row as the home screen builds it: its key, its choices and the stored choice. */
  private ItemGroup setting(String key, String... choices) {
    ItemGroup item = new ItemGroup();
    item.description = key;
    item.entries.addAll(Arrays.asList(choices));
    item.versionCode = CommonUtils.getSettingInt(key, app);
    return item;
  }

  private SettingDialog openSettings() {
    List<ItemGroup> items = new ArrayList<>();
    items.add(setting("system_start", "开", "关"));
    items.add(setting("defaultPage", "我的应用", "影视", "推荐"));
    items.add(setting("update_start", "开", "关"));
    items.add(setting("install_type", "开", "关"));
    items.add(new ItemGroup());
    SettingDialog dialog = new SettingDialog(activity, true, items, null);
    dialog.show();
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  private static String value(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  /** Focuses a setting's row and presses LEFT or RIGHT on it. */
  private static void press(Dialog dialog, int row, int key) {
    dialog.findViewById(row).requestFocus();
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
  }

  @Test
  public void eachSettingIsStoredAndReadBack() throws Exception {
    SettingDialog dialog = openSettings();
    // the defaults: no start on boot, check for updates, the recommend page, install by the installer
    assertEquals(Arrays.asList("关", "推荐", "开", "关"), Arrays.asList(value(dialog, R.id.kaiji_set_text),
        value(dialog, R.id.startpage_set_text), value(dialog, R.id.update_set_text), value(dialog, R.id.install_set_text)));

    press(dialog, R.id.kaiji_setting_type_re, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(0, CommonUtils.getSettingInt("system_start", app));
    // while the store starts on boot, the update check's row is greyed and keeps its value
    assertEquals(Color.GRAY, ((TextView) dialog.findViewById(R.id.update_set_text)).getCurrentTextColor());
    press(dialog, R.id.update_setting_type_re, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(0, CommonUtils.getSettingInt("update_start", app));
    press(dialog, R.id.kaiji_setting_type_re, KeyEvent.KEYCODE_DPAD_RIGHT);
    press(dialog, R.id.update_setting_type_re, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(1, CommonUtils.getSettingInt("update_start", app));
    press(dialog, R.id.install_setting_type_re, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(0, CommonUtils.getSettingInt("install_type", app));

    // OK on the default page's row offers its choices
    dialog.findViewById(R.id.startpage_setting_type_re).performClick();
    Dialog choices = ShadowDialog.getLatestDialog();
    assertEquals("默认首页", value(choices, R.id.startpage_title));
    assertEquals("影视", value(choices, R.id.text_02));
    choices.findViewById(R.id.set_01).performClick();
    assertFalse(choices.isShowing());
    assertEquals(0, CommonUtils.getSettingInt("defaultPage", app));
    assertEquals("我的应用", value(dialog, R.id.startpage_set_text));
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertFalse(dialog.isShowing());

    // opened again, the dialog shows what was stored
    dialog = openSettings();
    assertEquals(Arrays.asList("关", "我的应用", "关", "开"), Arrays.asList(value(dialog, R.id.kaiji_set_text),
        value(dialog, R.id.startpage_set_text), value(dialog, R.id.update_set_text), value(dialog, R.id.install_set_text)));
    // the version's row takes no LEFT or RIGHT: the row above it keeps its value
    dialog.findViewById(R.id.install_setting_type_re).requestFocus();
    press(dialog, R.id.version_setting_type_re, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(0, CommonUtils.getSettingInt("install_type", app));

    // opened while the store starts on boot, the update check's row is greyed and keeps its value
    CommonUtils.putSettingInt("system_start", 0, app);
    dialog = openSettings();
    press(dialog, R.id.update_setting_type_re, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(1, CommonUtils.getSettingInt("update_start", app));
  }
}
