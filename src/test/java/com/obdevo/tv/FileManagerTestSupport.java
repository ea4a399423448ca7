package com.obdevo.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.GridView;

import com.j256.ormlite.table.TableUtils;
import com.obdevo.tv.bean.app.RelateInfoBean;
import com.obdevo.tv.bean.smb.SmbDeviceBean;
import com.obdevo.tv.bean.smb.SmbUserBean;
import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.dao.RemoteDatabaseHelper;
import com.obdevo.tv.business.apk.ApkManager;
import com.obdevo.tv.dao.CommonDatabaseHelper;
import com.obdevo.tv.business.apk.InstalledAppManager;
import com.obdevo.tv.business.otto.EventBus;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.obdevo.tv.utils.ShadowVolumeManager;
import com.obdevo.tv.utils.VolumeManager;
import com.obdevo.tv.view.dialog.AppSelectDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Map;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowInstrumentation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * What the file manager's tests share: the store's start of the file manager (ObdeVoAgent.init),
 * a mounted primary storage with the volumes of the test, files made in it, and waiting on the
 * file manager's threads.
 */
public final class FileManagerTestSupport {

  /** As the store's home screen does before its tool bar opens the file manager. */
  public static Application setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    ShadowVolumeManager.usbVolumes.clear();
    VolumeManager.clearCache();
    set(ObdeVoAgent.class, null, "isInit", false);
    ObdeVoAgent.getInstance().init(app);
    // the managers are the process's: they forget the apps and APKs of the test before
    InstalledAppManager apps = InstalledAppManager.getInstance();
    set(InstalledAppManager.class, apps, "loaded", false);
    ((List) get(InstalledAppManager.class, apps, "installedApps")).clear();
    ((List) get(InstalledAppManager.class, apps, "scanEntries")).clear();
    set(ApkManager.class, ApkManager.getInstance(), "installedApps", null);
    TableUtils.clearTable(CommonDatabaseHelper.getInstance().getConnectionSource(), RelateInfoBean.class);
    // the screens of the tests before are gone: a new bus, with the managers on it
    set(EventBus.class, null, "bus", new Bus(ThreadEnforcer.ANY));
    EventBus.register(apps);
    EventBus.register(ApkManager.getInstance());
    // a TV: keys, no touch
    ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
    return app;
  }

  /**
   * The device's Wi-Fi address (what the LAN scan and the servers' addresses read); the LAN of the
   * tests is loopback.
   */
  public static void lan(String address) throws Exception {
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setInetAddress(InetAddress.getByName(address));
    WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    shadowOf(wifi).setConnectionInfo(info);
    ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
  }

  /** The LAN hosts and sign-ins that the tests before found are forgotten. */
  public static void forgetHosts() throws Exception {
    for (Class<?> table : new Class<?>[] {SmbDeviceBean.class, SmbUserBean.class}) {
      TableUtils.clearTable(RemoteDatabaseHelper.getInstance().getConnectionSource(), table);
    }
    ((Map) get(SmbFileService.class, SmbFileService.getInstance(), "helperCache")).clear();
  }

  private static Object get(Class<?> c, Object owner, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  private static void set(Class<?> c, Object owner, String name, Object value) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    f.set(owner, value);
  }

  public static File storage() {
    return Environment.getExternalStorageDirectory();
  }

  /** A file of size bytes at path under dir (folders made as needed). */
  public static File file(File dir, String path, int size) throws Exception {
    File f = new File(dir, path);
    f.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(new byte[size]);
    }
    return f;
  }

  /** Presses a key of the remote in a window (an activity's or a dialog's): down and up, to its focused view. */
  public static void press(Window window, int keyCode) {
    window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Picks the installed player in the player chooser, where the recommended player that xb_common.db ships with
   * comes first: RIGHT, then OK.
   */
  public static void chooseInstalledPlayer() throws Exception {
    waitFor("the chooser", () -> ShadowDialog.getLatestDialog() instanceof AppSelectDialog
        && ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.app_select_gridview)).getChildCount() == 2);
    press(ShadowDialog.getLatestDialog().getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
    press(ShadowDialog.getLatestDialog().getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
  }

  /** Runs the main looper until the condition holds, or fails after ten seconds. */
  public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
  }
}
