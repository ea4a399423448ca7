package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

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
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.util.UpdateChecker;
import teldenex.appstore.wedgit.UpdateDialog2;
import teldenex.appstore.wedgit.UpdateProgressDialog;

/** The store's own update (dialog, download with progress, hand-over to the installer) and the splash image. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
  private Application app;
  private Activity home;
  private Looper checkerLooper;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
    home = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() throws Exception {
    if (checkerLooper != null) {
      checkerLooper.quitSafely();
    }
    StoreTestSupport.tearDown();
  }

  /** Runs the check as the home screen's LooperThread does, on a thread of its own that keeps a looper; returns once it is done. */
  private void check() throws Exception {
    final AtomicReference<Looper> looper = new AtomicReference<>();
    new Thread(() -> {
      Looper.prepare();
      looper.set(Looper.myLooper());
      new UpdateChecker(home, true).updateBackgroundImage();
      Looper.loop();
    }).start();
    StoreTestSupport.waitFor("the checker's looper", () -> looper.get() != null);
    checkerLooper = looper.get();
    // the looper runs messages only once the check has returned: the second mark comes after all it sent
    for (int i = 0; i < 2; i++) {
      final AtomicBoolean reached = new AtomicBoolean();
      new Handler(checkerLooper).post(() -> reached.set(true));
      StoreTestSupport.waitFor("the check", reached::get);
    }
  }

  /** Presses a dialog button on the thread that shows the dialog, as the key would. */
  private void press(Dialog dialog, int id) throws Exception {
    new Handler(checkerLooper).post(() -> dialog.findViewById(id).performClick());
  }

  private SharedPreferences prefs() {
    return app.getSharedPreferences("kantvstore", Context.MODE_PRIVATE);
  }

  @Test
  public void aNewerStoreIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
    check();
    StoreTestSupport.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog2);
    Dialog offer = ShadowDialog.getLatestDialog();
    assertTrue(((TextView) offer.findViewById(R.id.dialog_update_titlebar_text)).getText().toString().endsWith(" - 1.1"));
    assertEquals("更新说明：\n1.Faster pages and a new video search.",
        ((TextView) offer.findViewById(R.id.update_details)).getText().toString());
    // the splash picture of the update came along
    File splash = new File(app.getFilesDir(), "loadbg.png");
    assertTrue(splash.exists());
    assertTrue(BitmapFactory.decodeFile(splash.getPath()).getWidth() > 0);
    assertEquals(1, prefs().getInt("imageversioncode", 0));

    press(offer, R.id.dialog_update_text_yes);
    StoreTestSupport.waitFor("the progress", () -> ShadowDialog.getLatestDialog() instanceof UpdateProgressDialog);
    final Dialog progress = ShadowDialog.getLatestDialog();
    StoreTestSupport.waitFor("the download", () -> TeldenexAppDatabase.getInstance(app).getState("com.pelvania.store") == 4
        && !progress.isShowing());
    assertEquals(100, ((SeekBar) progress.findViewById(R.id.dialog_progress_bar)).getProgress());
    assertFalse(offer.isShowing());
    assertEquals("no", prefs().getString("update", ""));
    File apk = new File(app.getFilesDir(), "com.pelvania.store.apk");
    assertTrue(apk.length() > 0);
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    Intent done = sent.get(sent.size() - 1);
    assertEquals("teldenex.appstore.download.compelet", done.getAction());
    assertEquals(apk.getPath(), ((ChannelInfo) done.getSerializableExtra("apk")).urlCount);
  }

  @Test
  public void laterAsksAgainAndNoPromptSkipsThisVersion() throws Exception {
    check();
    StoreTestSupport.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog2);
    final Dialog first = ShadowDialog.getLatestDialog();
    press(first, R.id.dialog_update_text_cancel);
    StoreTestSupport.waitFor("the answer", () -> !first.isShowing());
    assertEquals("no", prefs().getString("update", "no"));

    checkerLooper.quitSafely();
    ShadowDialog.reset();
    check();
    StoreTestSupport.waitFor("the dialog again", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog2);
    final Dialog second = ShadowDialog.getLatestDialog();
    press(second, R.id.dialog_update_text_noprompt);
    StoreTestSupport.waitFor("the answer", () -> !second.isShowing());
    assertEquals("yes", prefs().getString("update", ""));
    assertEquals(2, prefs().getInt("version", 0));

    checkerLooper.quitSafely();
    ShadowDialog.reset();
    check();
    assertNull(ShadowDialog.getLatestDialog());
    assertFalse(new File(app.getFilesDir(), "com.pelvania.store.apk").exists());
  }
}
