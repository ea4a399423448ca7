package com.obdevo.tv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdevo.tv.FileManagerTestSupport;
import com.obdevo.tv.R;
import com.obdevo.tv.utils.ShadowVolumeManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The store's tool bar opens the file manager's home; its tiles open the categories. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obdevo.tv.utils", shadows = ShadowVolumeManager.class)
public class FileManagerHomeTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    app = FileManagerTestSupport.setUp();
  }

  private Intent route(Intent intent) {
    StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
    assertTrue(startup.isFinishing());
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void homeShowsVolumesAndItsTilesOpenTheCategories() throws Exception {
    File usb = new File(app.getCacheDir(), "usb1");
    FileManagerTestSupport.file(usb, "film.mp4", 2048);
    ShadowVolumeManager.usbVolumes.add(usb);

    Intent home = route(new Intent(app, StartupActivity.class));
    assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    final MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
    FileManagerTestSupport.waitFor("the volumes", () -> main.volumeContainer.getChildCount() == 2);
    LinearLayout first = (LinearLayout) main.volumeContainer.getChildAt(0);
    assertEquals("外接设备1", ((TextView) first.findViewById(R.id.item_volume_name)).getText().toString());
    assertEquals("本地存储",
        ((TextView) main.volumeContainer.getChildAt(1).findViewById(R.id.item_volume_name)).getText().toString());
    main.onResume();
    FileManagerTestSupport.waitFor("the volumes again", () -> main.volumeContainer.getChildCount() == 2);

    main.findViewById(R.id.video).performClick();
    Intent explorer = shadowOf(app).getNextStartedActivity();
    assertEquals(FileExplorerActivity.class.getName(), explorer.getComponent().getClassName());
    main.findViewById(R.id.all).performClick();
    assertEquals(VolumeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    main.findViewById(R.id.setting).performClick();
    assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void startupRoutesByOpenAndPath() throws Exception {
    Intent intent = new Intent(app, StartupActivity.class).putExtra("open", "File");
    assertEquals(VolumeActivity.class.getName(), route(intent).getComponent().getClassName());

    String path = FileManagerTestSupport.storage().getPath();
    intent = new Intent(app, StartupActivity.class).putExtra("open", "Video").putExtra("path", path);
    assertEquals(FileExplorerActivity.class.getName(), route(intent).getComponent().getClassName());

    // an "open" the router does not know leads home, not to a blank screen
    intent = new Intent(app, StartupActivity.class).putExtra("open", "video");
    assertEquals(MainActivity.class.getName(), route(intent).getComponent().getClassName());
  }
}
