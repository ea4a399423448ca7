package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.R;
import com.obdevo.tv.business.setting.SettingManager;
import com.obdevo.tv.utils.ShadowVolumeManager;
import com.obdevo.tv.view.dialog.UsbDialog;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings and their effects, and the USB dialog that opens the explorer on the new volume. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class SettingAndUsbTest {
  private Application app;
  private File usb;

  @Before
  public void setUp() throws Exception {
    app = FileManagerTestSupport.setUp();
    usb = new File(app.getCacheDir(), "usb1");
    FileManagerTestSupport.file(usb, "song.mp3", 10);
    FileManagerTestSupport.file(usb, ".thumbs", 10);
    FileManagerTestSupport.file(usb, "Films/film.mp4", 200 * 1024);
  }

  /** The device mounts the stick: it is in the mount table and the system says so. */
  private void plugIn() throws Exception {
    ShadowVolumeManager.usbVolumes.add(usb);
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
    FileManagerTestSupport.waitFor("the broadcast", () -> true);
  }

  private FileExplorerActivity openStartup(Intent intent) {
    Robolectric.buildActivity(StartupActivity.class, intent).setup();
    Intent explorer = shadowOf(app).getNextStartedActivity();
    return Robolectric.buildActivity(FileExplorerActivity.class, explorer).setup().get();
  }

  @Test
  public void usbDialogOpensTheExplorerOnTheNewVolume() throws Exception {
    plugIn();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof UsbDialog);
    assertTrue(dialog.isShowing());
    assertEquals("U盘路径：" + usb.getPath(),
        ((TextView) dialog.findViewById(R.id.device_text)).getText().toString());

    dialog.findViewById(R.id.all_btn).performClick();
    assertFalse(dialog.isShowing());
    Intent startup = shadowOf(app).getNextStartedActivity();
    assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
    assertEquals("File", startup.getStringExtra("open"));
    assertEquals(usb.getPath(), startup.getStringExtra("path"));

    FileExplorerActivity explorer = openStartup(startup);
    FileManagerTestSupport.waitFor("the stick's files",
        () -> FileExplorerActivityTest.names(explorer).equals(java.util.Arrays.asList("Films", "song.mp3")));

    // the stick was scanned on mounting: its videos open from the dialog too
    CategoryTest.runService(app);
    plugIn();
    ShadowDialog.getLatestDialog().findViewById(R.id.video_btn).performClick();
    FileExplorerActivity videos = openStartup(shadowOf(app).getNextStartedActivity());
    FileManagerTestSupport.waitFor("the stick's videos",
        () -> FileExplorerActivityTest.names(videos).equals(java.util.Arrays.asList("film.mp4")));

    // pulled out: the explorer on it closes
    ShadowVolumeManager.usbVolumes.clear();
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(usb)));
    FileManagerTestSupport.waitFor("the explorer closed", explorer::isFinishing);
  }

  @Test
  public void settingsTurnOverAndTakeEffect() throws Exception {
    SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
        new Intent(app, SettingActivity.class)).setup().get();
    TextView hidden = settings.findViewById(R.id.toggle_text_show_hidden_file);
    TextView usbDialog = settings.findViewById(R.id.toggle_text_show_usb_dialog);
    assertEquals("关", hidden.getText().toString());
    assertEquals("开", usbDialog.getText().toString());

    settings.findViewById(R.id.setting_show_hidden_file).performClick();
    settings.findViewById(R.id.setting_show_usb_dialog).performClick();
    assertEquals("开", hidden.getText().toString());
    assertEquals("关", usbDialog.getText().toString());
    assertTrue(SettingManager.isShowHiddenFile());
    assertFalse(SettingManager.isShowUsbDialog());

    // no dialog on plugging in; the explorer shows the hidden file
    plugIn();
    assertNull(ShadowDialog.getLatestDialog());
    FileExplorerActivity explorer = openStartup(new Intent(app, StartupActivity.class)
        .putExtra("open", "File").putExtra("path", usb.getPath()));
    FileManagerTestSupport.waitFor("the hidden file too",
        () -> FileExplorerActivityTest.names(explorer).contains(".thumbs"));
    assertTrue(FileExplorerActivityTest.names(explorer).contains("song.mp3"));

    // the labels come back from the settings kept
    SettingActivity again = Robolectric.buildActivity(SettingActivity.class,
        new Intent(app, SettingActivity.class)).setup().get();
    assertEquals("开", ((TextView) again.findViewById(R.id.toggle_text_show_hidden_file)).getText().toString());
  }
}
