package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teldenex.appstore.HomeTestSupport.press;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelvania.store.R;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.download.DownloadListener;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.model.ChannelInfo;

/** The download manager screen, and the download manager's failure and cancel paths. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() throws Exception {
    StoreTestSupport.tearDown();
  }

  /** A download as the detail page asks for it. */
  private static ChannelInfo app(String pkg, String name, String apkUrl) {
    ChannelInfo info = new ChannelInfo();
    info.sourceId = pkg;
    info.id = name;
    info.name = apkUrl;
    info.thumbnail = "http://media.example/img/" + pkg + ".png";
    return info;
  }

  private int state(String pkg) {
    return TeldenexAppDatabase.getInstance(app).getState(pkg);
  }

  private void downloaded(final String pkg, String name, int versionCode) throws Exception {
    DownloadManager.getInstance().download(app(pkg, name, "http://media.example/apk/" + pkg + "-" + versionCode + ".apk"));
    StoreTestSupport.waitFor(pkg, () -> state(pkg) == 4);
  }

  private static TextView button(DownloadManagerActivity activity, int item, int id) {
    return (TextView) ((View) activity.itemViews.get(item)).findViewById(id);
  }

  @Test
  public void listsFinishedDownloadsAndInstallsOne() throws Exception {
    downloaded("com.example.racer", "Turbo Racer", 20);
    downloaded("com.example.chess", "Chess Master", 14);
    final DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
    StoreTestSupport.waitFor("the rows", () -> activity.itemViews.size() == 2);
    assertEquals("Turbo Racer", button(activity, 0, R.id.download_manager_item_list_name).getText().toString());
    assertEquals("安装", button(activity, 1, R.id.download_manager_item_install).getText().toString());

    button(activity, 0, R.id.download_manager_item_install).performClick();
    StoreTestSupport.waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertTrue(install.getData().getPath().endsWith("com.example.racer.apk"));

    activity.deleteAllView.performClick();
    assertEquals(0, activity.items.size());
    assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    assertEquals(3, state("com.example.racer"));
    assertFalse(new File(app.getFilesDir(), "com.example.chess.apk").exists());
  }

  @Test
  public void failedDownloadOffersRedownload() throws Exception {
    // on record as downloading (as the home screen leaves it when it closes), then it fails
    ChannelInfo broken = app("com.example.ninja", "Ninja Run", "http://media.example/apk/com.example.ninja-1.apk");
    broken.position = 2;
    TeldenexAppDatabase.getInstance(app).save(broken);
    final DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
    StoreTestSupport.waitFor("the row", () -> activity.itemViews.size() == 1);
    assertEquals("取消", button(activity, 0, R.id.download_manager_item_install).getText().toString());

    DownloadManager.getInstance().download(broken);
    StoreTestSupport.waitFor("the failure", () -> activity.itemViews.size() == 1
        && button(activity, 0, R.id.download_manager_item_install).getText().equals("重新下载"));
    assertEquals(5, state("com.example.ninja"));

    button(activity, 0, R.id.download_manager_item_install).performClick();
    assertEquals("取消", button(activity, 0, R.id.download_manager_item_install).getText().toString());
  }

  /** 22 downloads on record fill six rows: DOWN to the fourth, OK cancels one there; the wheel reloads up to the last row. */
  @Test
  public void cancelOnTheFourthRowKeepsTheLastRow() throws Exception {
    for (int i = 1; i <= 22; i++) {
      ChannelInfo info = app("com.example.app" + i, "App " + i, "http://media.example/apk/com.example.app" + i + "-1.apk");
      info.position = 2;
      TeldenexAppDatabase.getInstance(app).save(info);
    }
    final DownloadManagerActivity activity = HomeTestSupport.show(DownloadManagerActivity.class,
        new Intent(app, DownloadManagerActivity.class));
    StoreTestSupport.waitFor("the first row", () -> activity.wheel.getChildAt(0).hasFocus());
    press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals(3, activity.currentPage);
    press(activity.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(21, activity.items.size());
    assertEquals("App 22", button(activity, 20, R.id.download_manager_item_list_name).getText().toString());
  }

  @Test
  public void cancelStopsARunningDownload() throws Exception {
    // a server that sends the start of a large file, then waits
    final ServerSocket server = new ServerSocket(0);
    final Socket[] client = new Socket[1];
    Thread slow = new Thread(() -> {
      try {
        client[0] = server.accept();
        InputStream in = client[0].getInputStream();
        in.read(new byte[4096]);
        OutputStream out = client[0].getOutputStream();
        out.write("HTTP/1.0 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes("US-ASCII"));
        out.write(new byte[2000]);
        out.flush();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    slow.start();
    final List<Integer> states = new ArrayList<>();
    DownloadManager manager = DownloadManager.getInstance();
    manager.addListener(new DownloadListener() {
      @Override
      public void onDownloadUpdate(ChannelInfo info) {
        states.add(info.position);
      }
    });
    manager.download(app("com.example.fishing", "Lake Fishing", "http://127.0.0.1:" + server.getLocalPort() + "/a.apk"));
    StoreTestSupport.waitFor("the first bytes", () -> states.contains(2));

    manager.cancel("com.example.fishing");
    slow.join();
    client[0].close();
    server.close();
    StoreTestSupport.waitFor("the stop", () -> states.contains(3));
    assertEquals(3, state("com.example.fishing"));
    assertFalse(new File(app.getFilesDir(), "com.example.fishing.apk").exists());
    assertFalse(states.contains(4));
  }
}
