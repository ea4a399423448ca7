package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.R;
import com.obdevo.tv.business.file.opt.FileOperator;
import com.obdevo.tv.utils.ShadowVolumeManager;
import com.obdevo.tv.view.dialog.ConfirmDialog;
import com.obdevo.tv.view.dialog.FileInfoDialog;
import com.obdevo.tv.view.dialog.ProcessDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Copy, cut and paste (with the name-conflict choices), delete, rename, new folder, info. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class FileOperationTest {
  private Application app;
  private File root;
  private FileExplorerActivity explorer;

  @Before
  public void setUp() throws Exception {
    app = FileManagerTestSupport.setUp();
    root = FileManagerTestSupport.storage();
  }

  private void open(File volume) throws Exception {
    Intent intent = new Intent(app, StartupActivity.class).putExtra("open", "File").putExtra("path", volume.getPath());
    Robolectric.buildActivity(StartupActivity.class, intent).setup();
    explorer = Robolectric.buildActivity(FileExplorerActivity.class, shadowOf(app).getNextStartedActivity())
        .setup().get();
  }

  private void list(String... names) throws Exception {
    FileManagerTestSupport.waitFor("the list " + String.join(",", names),
        () -> FileExplorerActivityTest.names(explorer).equals(Arrays.asList(names)));
  }

  /** Focus on the item of that name (MENU then acts on it). */
  private void select(String name) throws Exception {
    int position = FileExplorerActivityTest.names(explorer).indexOf(name);
    explorer.fileGrid.setSelection(position);
    FileManagerTestSupport.waitFor("the focus on " + name,
        () -> explorer.fileGrid.getSelectedItemPosition() == position);
  }

  /** The next request to the background service with that action. */
  private Intent service(int action) {
    for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
      if (i.getIntExtra("action", 0) == action) {
        return i;
      }
    }
    throw new AssertionError("no request " + action);
  }

  private void enter(String name) throws Exception {
    int position = FileExplorerActivityTest.names(explorer).indexOf(name);
    explorer.fileGrid.performItemClick(null, position, position);
  }

  private void menu(String title) throws Exception {
    FileExplorerActivityTest.menu(app, explorer, title);
  }

  private void waitForOperation() throws Exception {
    FileManagerTestSupport.waitFor("the operation", () -> !FileOperator.getInstance().isRunning());
    FileManagerTestSupport.waitFor("the dialog to close", () -> {
      Dialog d = ShadowDialog.getLatestDialog();
      return !(d instanceof ProcessDialog) || !d.isShowing();
    });
  }

  private static String text(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  private static File write(File dir, String path, String content) throws Exception {
    File f = new File(dir, path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  @Test
  public void copyPasteAndTheConflictChoices() throws Exception {
    write(root, "a.txt", "one");
    File old = write(root, "dst/a.txt", "old");
    new File(root, "empty").mkdirs();
    open(root);
    list("dst", "empty", "a.txt");

    select("a.txt");
    menu("复制");
    assertEquals("已复制，请到目标文件夹粘贴", ShadowToast.getTextOfLatestToast());
    enter("empty");
    list();
    menu("粘贴(1个)");
    assertTrue(ShadowDialog.getLatestDialog() instanceof ProcessDialog);
    waitForOperation();
    list("a.txt");
    assertEquals("one", text(new File(root, "empty/a.txt")));
    assertEquals(new File(root, "empty/a.txt").getPath(), service(4).getStringExtra("scan_path"));

    explorer.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
    list("dst", "empty", "a.txt");
    enter("dst");
    list("a.txt");
    menu("粘贴");
    ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
    assertEquals("目标位置已有同名文件，是否覆盖？", ((TextView) ask.findViewById(R.id.title)).getText().toString());
    ask.getCancelButton().performClick();
    assertFalse(FileOperator.getInstance().isRunning());
    assertEquals("old", text(old));

    menu("粘贴");
    ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
    waitForOperation();
    assertEquals("one", text(old));
  }

  @Test
  public void cutMovesWithinAndAcrossVolumes() throws Exception {
    write(root, "album/1.jpg", "1");
    write(root, "album/sub/2.jpg", "2");
    write(root, "b.txt", "b");
    new File(root, "dst").mkdirs();
    File usb = new File(app.getCacheDir(), "usb1");
    usb.mkdirs();
    ShadowVolumeManager.usbVolumes.add(usb);
    open(root);
    list("album", "dst", "b.txt");

    select("album");
    menu("剪切");
    enter("dst");
    list();
    menu("粘贴");
    waitForOperation();
    list("album");
    assertEquals("2", text(new File(root, "dst/album/sub/2.jpg")));
    assertFalse(new File(root, "album").exists());

    // to the stick: copied, then deleted here
    explorer.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
    list("dst", "b.txt");
    select("b.txt");
    menu("剪切");
    open(usb);
    list();
    menu("粘贴");
    waitForOperation();
    list("b.txt");
    assertEquals("b", text(new File(usb, "b.txt")));
    assertFalse(new File(root, "b.txt").exists());
  }

  @Test
  public void deleteRenameNewFolderAndInfo() throws Exception {
    write(root, "keep.txt", "12345");
    write(root, "old.txt", "x");
    write(root, "gone/inner.txt", "x");
    open(root);
    list("gone", "keep.txt", "old.txt");

    select("gone");
    menu("删除");
    ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
    assertEquals("确定删除所选文件？", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
    confirm.getConfirmButton().performClick();
    waitForOperation();
    list("keep.txt", "old.txt");
    assertFalse(new File(root, "gone").exists());
    assertEquals(new File(root, "gone").getPath(), service(11).getStringExtra("scan_path"));

    select("old.txt");
    menu("重命名");
    AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) rename.findViewById(R.id.text)).setText("new.txt");
    rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitForOperation();
    list("keep.txt", "new.txt");

    // a name that is taken is refused
    select("new.txt");
    menu("重命名");
    rename = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) rename.findViewById(R.id.text)).setText("keep.txt");
    rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertFalse(FileOperator.getInstance().isRunning());
    assertTrue(new File(root, "new.txt").exists());
    assertEquals("12345", text(new File(root, "keep.txt")));

    menu("新建文件夹");
    assertEquals("新建文件夹成功", ShadowToast.getTextOfLatestToast());
    list("新建文件夹", "keep.txt", "new.txt");

    select("keep.txt");
    menu("文件信息");
    FileInfoDialog info = (FileInfoDialog) ShadowDialog.getLatestDialog();
    assertEquals("keep.txt", ((TextView) info.findViewById(R.id.title)).getText().toString());
    assertEquals("5 B", ((TextView) info.findViewById(R.id.file_size)).getText().toString());
    assertEquals(new File(root, "keep.txt").getPath(),
        ((TextView) info.findViewById(R.id.file_path)).getText().toString());
  }

  @Test
  public void pasteFailsWhenTheSourceIsGoneOrTheSpaceTooSmall() throws Exception {
    File a = FileManagerTestSupport.file(root, "a.txt", 10000);
    new File(root, "dst").mkdirs();
    open(root);
    list("dst", "a.txt");
    select("a.txt");
    menu("复制");
    enter("dst");
    list();

    ShadowStatFs.registerStats(new File(root, "dst"), 100, 1, 1);
    menu("粘贴");
    waitForOperation();
    assertEquals("存储空间不足", ShadowToast.getTextOfLatestToast());
    assertFalse(new File(root, "dst/a.txt").exists());

    a.delete();
    menu("粘贴");
    assertEquals("源文件已不存在", ShadowToast.getTextOfLatestToast());
    assertFalse(FileOperator.getInstance().isRunning());
  }
}
