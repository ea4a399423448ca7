package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.R;
import com.obdevo.tv.business.file.scan.FileScanner;
import com.obdevo.tv.business.setting.SettingManager;
import com.obdevo.tv.system.service.BackgroundService;
import com.obdevo.tv.utils.ShadowVolumeManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The scanner fills category.db when the home opens; the category tiles show its files. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class CategoryTest {
  private Application app;
  private File root;
  private MainActivity main;

  @Before
  public void setUp() throws Exception {
    app = FileManagerTestSupport.setUp();
    root = FileManagerTestSupport.storage();
  }

  /** Runs the background service with the next request the app sent it, until its work is done. */
  static void runService(Application app) throws Exception {
    Intent request = shadowOf(app).getNextStartedService();
    assertEquals(BackgroundService.class.getName(), request.getComponent().getClassName());
    Robolectric.buildService(BackgroundService.class, request).create().startCommand(0, 1);
    Thread.sleep(100);
    FileManagerTestSupport.waitFor("the scan", () -> !FileScanner.getInstance().isRunning());
  }

  private FileExplorerActivity openTile(int tile) {
    main.findViewById(tile).performClick();
    return Robolectric.buildActivity(FileExplorerActivity.class, shadowOf(app).getNextStartedActivity())
        .setup().get();
  }

  private static void waitForList(FileExplorerActivity activity, String... names) throws Exception {
    FileManagerTestSupport.waitFor("the list " + String.join(",", names),
        () -> FileExplorerActivityTest.names(activity).equals(Arrays.asList(names)));
  }

  @Test
  public void scannerFillsTheCategories() throws Exception {
    FileManagerTestSupport.file(root, "Movies/trip.mp4", 200 * 1024);
    FileManagerTestSupport.file(root, "Movies/clip.mkv", 150 * 1024);
    FileManagerTestSupport.file(root, "Clips/tiny.mp4", 10);
    FileManagerTestSupport.file(root, "Music/song.mp3", 10);
    FileManagerTestSupport.file(root, "DCIM/big.jpg", 200 * 1024);
    FileManagerTestSupport.file(root, "DCIM/icon.png", 100);
    FileManagerTestSupport.file(root, ".hidden/secret.mp3", 10);
    main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    runService(app);
    assertTrue(new File(root, ".xbfile_po/category.db").exists());

    FileExplorerActivity video = openTile(R.id.video);
    waitForList(video, "MOVIES");
    assertEquals("视频", ((TextView) video.findViewById(R.id.title_text)).getText().toString());
    video.fileGrid.performItemClick(null, 0, 0);
    waitForList(video, "clip.mkv", "trip.mp4");
    assertEquals("视频 - MOVIES", ((TextView) video.findViewById(R.id.title_text)).getText().toString());

    waitForList(openTile(R.id.music), "song.mp3");

    // small images are left out until the setting says otherwise
    waitForList(openTile(R.id.image), "DCIM");
    SettingManager.setDontShowSmallImage(false);
    FileExplorerActivity image = openTile(R.id.image);
    waitForList(image, "DCIM");
    image.fileGrid.performItemClick(null, 0, 0);
    waitForList(image, "big.jpg", "icon.png");
  }

  @Test
  public void rescanFromTheMenuTakesNewFilesIn() throws Exception {
    main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    runService(app);
    FileExplorerActivity music = openTile(R.id.music);
    FileManagerTestSupport.waitFor("the empty view",
        () -> music.findViewById(R.id.explorer_empty).getVisibility() == android.view.View.VISIBLE);

    FileManagerTestSupport.file(root, "Music/new.mp3", 10);
    FileExplorerActivityTest.menu(app, music, "重新扫描");
    runService(app);
    waitForList(music, "new.mp3");
  }
}
