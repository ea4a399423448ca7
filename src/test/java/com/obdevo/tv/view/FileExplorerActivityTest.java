package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.R;
import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.utils.ShadowVolumeManager;
import com.obdevo.tv.view.adapter.FileSelectAdapter;
import com.obdevo.tv.view.helper.ViewMode;
import com.obdevo.tv.view.info.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/** Browse the folders of a volume, move with the D-pad, open a file, go back; select mode. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class FileExplorerActivityTest {
  private Application app;
  private File root;

  @Before
  public void setUp() throws Exception {
    app = FileManagerTestSupport.setUp();
    root = FileManagerTestSupport.storage();
  }

  /** Opens the explorer as the USB dialog and the volume list do: StartupActivity with open and path. */
  private FileExplorerActivity open(String path) throws Exception {
    Intent intent = new Intent(app, StartupActivity.class).putExtra("open", "File").putExtra("path", path);
    Robolectric.buildActivity(StartupActivity.class, intent).setup();
    Intent explorer = shadowOf(app).getNextStartedActivity();
    return Robolectric.buildActivity(FileExplorerActivity.class, explorer).setup().get();
  }

  static List<String> names(FileExplorerActivity activity) {
    List<String> names = new ArrayList<>();
    List files = activity.fileAdapter.getItems();
    for (Object f : files == null ? new ArrayList() : files) {
      names.add(((FileItem) f).name);
    }
    return names;
  }

  private static void waitForList(FileExplorerActivity activity, String... expected) throws Exception {
    FileManagerTestSupport.waitFor("the list " + String.join(",", expected),
        () -> names(activity).equals(java.util.Arrays.asList(expected)));
  }

  private static void click(FileExplorerActivity activity, int position) {
    activity.fileGrid.performItemClick(null, position, position);
  }

  @Test
  public void browseOpenAndGoBack() throws Exception {
    FileManagerTestSupport.file(root, "Music/b.mp3", 10);
    FileManagerTestSupport.file(root, "Movies/a.mp4", 2000);
    FileManagerTestSupport.file(root, "notes.txt", 5);
    FileManagerTestSupport.file(root, ".secret", 5);
    ComponentName player = new ComponentName("com.example.player", "com.example.player.PlayActivity");
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    pm.addActivityIfNotPresent(player);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addDataScheme("file");
    filter.addDataType("video/*");
    pm.addIntentFilterForActivity(player, filter);

    final FileExplorerActivity activity = open(root.getPath());
    waitForList(activity, "Movies", "Music", "notes.txt");
    assertEquals(root.getPath(), ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

    activity.fileGrid.requestFocus();
    activity.fileGrid.setSelection(0);
    activity.fileGrid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    FileManagerTestSupport.waitFor("the focused name",
        () -> ((TextView) activity.findViewById(R.id.file_name)).getText().toString().equals("Music"));

    click(activity, 0);
    waitForList(activity, "a.mp4");
    assertEquals(new File(root, "Movies").getPath(),
        ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

    click(activity, 0);
    FileManagerTestSupport.chooseInstalledPlayer();
    FileManagerTestSupport.waitFor("the player", () -> shadowOf(app).peekNextStartedActivity() != null);
    Intent play = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, play.getAction());
    assertEquals("video/*", play.getType());
    assertEquals(player, play.getComponent());
    assertEquals(new File(root, "Movies/a.mp4").getPath(), play.getData().getPath());

    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    waitForList(activity, "Movies", "Music", "notes.txt");
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(VolumeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }

  /** MENU, then the menu entry of that title. */
  static void menu(Application app, FileExplorerActivity activity, String title) throws Exception {
    FileManagerTestSupport.waitFor("idle", () -> true);
    activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    PopupWindow popup = shadowOf(app).getLatestPopupWindow();
    ListView menu = popup.getContentView().findViewById(R.id.menu_list);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      String t = ((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString();
      titles.add(t);
      if (t.startsWith(title)) {
        menu.performItemClick(null, i, i);
        return;
      }
    }
    throw new AssertionError("no " + title + " in " + titles);
  }

  @Test
  public void menuEntersSelectMode() throws Exception {
    FileManagerTestSupport.file(root, "a.txt", 1);
    FileManagerTestSupport.file(root, "b.txt", 1);
    final FileExplorerActivity activity = open(root.getPath());
    waitForList(activity, "a.txt", "b.txt");

    activity.fileGrid.setSelection(1);
    menu(app, activity, "多选");
    assertEquals(ViewMode.Select, activity.explorerHelper.getMode());
    assertTrue(activity.fileGrid.getAdapter() instanceof FileSelectAdapter);
    FileManagerTestSupport.waitFor("idle", () -> true);

    FileItem first = (FileItem) activity.fileGrid.getAdapter().getItem(0);
    boolean wasSelected = first.selected;
    activity.fileGrid.performItemClick(null, 0, 0);
    assertEquals(!wasSelected, first.selected);
    int selected = activity.explorerHelper.getSelectedItems().size();
    assertEquals("已选择 " + selected + " 个", ((TextView) activity.findViewById(R.id.file_name)).getText().toString());
  }

  @Test
  public void emptyAndMissingFoldersShowTheEmptyView() throws Exception {
    new File(root, "Empty").mkdirs();
    FileExplorerActivity activity = open(root.getPath());
    waitForList(activity, "Empty");
    click(activity, 0);
    FileManagerTestSupport.waitFor("the empty view",
        () -> activity.findViewById(R.id.explorer_empty).getVisibility() == View.VISIBLE);

    FileExplorerActivity missing = open("/no/such/volume");
    FileManagerTestSupport.waitFor("the empty view",
        () -> missing.findViewById(R.id.explorer_empty).getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, missing.fileGrid.getVisibility());
  }
}
