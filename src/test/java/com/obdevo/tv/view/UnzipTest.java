package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.business.file.opt.FileOperator;
import com.obdevo.tv.utils.ShadowVolumeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** OK on a zip extracts it beside itself; an entry that leaves the folder undoes it all. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class UnzipTest {
  private Application app;
  private File root;

  @Before
  public void setUp() throws Exception {
    app = FileManagerTestSupport.setUp();
    root = FileManagerTestSupport.storage();
  }

  /** A zip whose names are written in GBK without the UTF-8 flag, as Chinese Windows tools do. */
  private File zip(String name, String... entries) throws Exception {
    File zip = new File(root, name);
    try (ZipArchiveOutputStream out = new ZipArchiveOutputStream(new FileOutputStream(zip))) {
      out.setEncoding("GBK");
      out.setUseLanguageEncodingFlag(false);
      for (String entry : entries) {
        out.putArchiveEntry(new ZipArchiveEntry(entry));
        out.write(("in " + entry).getBytes(StandardCharsets.UTF_8));
        out.closeArchiveEntry();
      }
    }
    return zip;
  }

  private FileExplorerActivity open() {
    Intent intent = new Intent(app, StartupActivity.class).putExtra("open", "File").putExtra("path", root.getPath());
    Robolectric.buildActivity(StartupActivity.class, intent).setup();
    return Robolectric.buildActivity(FileExplorerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
  }

  private static void clickAndWait(FileExplorerActivity explorer, String name, String... after) throws Exception {
    FileManagerTestSupport.waitFor("the zip", () -> FileExplorerActivityTest.names(explorer).contains(name));
    int position = FileExplorerActivityTest.names(explorer).indexOf(name);
    explorer.fileGrid.performItemClick(null, position, position);
    FileManagerTestSupport.waitFor("the unzip", () -> !FileOperator.getInstance().isRunning()
        && FileExplorerActivityTest.names(explorer).equals(Arrays.asList(after)));
  }

  @Test
  public void unzipsBesideTheArchiveWithGbkNames() throws Exception {
    zip("good.zip", "docs/readme.txt", "中文.txt");
    FileExplorerActivity explorer = open();
    clickAndWait(explorer, "good.zip", "good", "good.zip");
    assertEquals("in docs/readme.txt", new String(Files.readAllBytes(new File(root, "good/docs/readme.txt").toPath()),
        StandardCharsets.UTF_8));
    assertTrue(new File(root, "good/中文.txt").exists());

    clickAndWait(explorer, "good.zip", "good", "good(1)", "good.zip");
    assertTrue(new File(root, "good(1)/中文.txt").exists());
  }

  @Test
  public void anEntryLeavingTheFolderUndoesTheExtraction() throws Exception {
    zip("evil.zip", "ok.txt", "../escaped.txt");
    FileExplorerActivity explorer = open();
    clickAndWait(explorer, "evil.zip", "evil.zip");
    assertFalse(new File(root, "evil").exists());
    assertFalse(new File(root, "escaped.txt").exists());
    assertFalse(FileOperator.getInstance().isSuccess());
  }
}
