package teldenex.appstore.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import com.pelvania.store.R;

import teldenex.appstore.wedgit.VideoViewTV;

/** The stand-alone on-demand player. Nothing in the code starts it: it is started with the extra it reads. */
@RunWith(RobolectricTestRunner.class)
public class DianboPlayerActivityTest {
  /** The video plays from the P2P client; right twice seeks on, OK pauses and plays on, BACK twice closes the player. */
  @Test
  public void playsSeeksPausesAndClosesOnBack() throws Exception {
    final DianboPlayerActivity activity = start();
    play(activity);
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.dianbo_mediacontroller_seek_relative).getVisibility());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
    // the bar steps 1 % a press: from 1 % to 2 % of the 10 minutes, 12 s in
    long position = activity.videoView.getCurrentPosition();
    assertTrue("at " + position, position >= 12000 && position < 13000);
    assertTrue(activity.videoView.isPlaying());

    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    assertFalse(activity.videoView.isPlaying());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.dianbo_mediacontroller_state_image).getVisibility());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    assertTrue(activity.videoView.isPlaying());

    LiveTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
    assertFalse(activity.isFinishing());
    LiveTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
    assertTrue(activity.isFinishing());
  }

  /**
   * No network at the start: the network dialog; cancel once it is back: the video plays. The network goes while
   * the video buffers: the dialog again; OK closes the player.
   */
  @Test
  public void networkDialogs() throws Exception {
    network(false);
    final DianboPlayerActivity activity = start();
    Dialog first = ShadowDialog.getLatestDialog();
    assertTrue(first.isShowing());
    assertNull(LiveTestSupport.playing(activity.videoView));
    network(true);
    first.findViewById(R.id.ibt_dialog_native).performClick();
    ShadowMediaPlayer player = play(activity);

    network(false);
    player.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
    Dialog second = ShadowDialog.getLatestDialog();
    assertTrue(second != first && second.isShowing());
    // more buffering while it shows brings no second dialog
    player.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
    assertTrue(ShadowDialog.getLatestDialog() == second);
    second.findViewById(R.id.ibt_dialog_positive).performClick();
    LiveTestSupport.waitFor("the player to close", () -> activity.isFinishing());
    // the dialog's network watch ends
    network(true);
  }

  /** A stream that fails closes the player, as one that ends does. */
  @Test
  public void aFailedStreamClosesThePlayer() throws Exception {
    final DianboPlayerActivity activity = start();
    play(activity).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    LiveTestSupport.waitFor("the player to close", () -> activity.isFinishing());
  }

  private static DianboPlayerActivity start() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianboPlayerActivity.class).putExtra("playUrl", "movie42");
    return Robolectric.buildActivity(DianboPlayerActivity.class, intent).setup().get();
  }

  /** The P2P client's stream gets a ten-minute video, the view its surface: the video plays, the loading screen goes. */
  private static ShadowMediaPlayer play(final DianboPlayerActivity activity) throws Exception {
    LiveTestSupport.waitFor("the P2P stream", () -> String.valueOf(LiveTestSupport.playing(activity.videoView))
        .matches("http://127\\.0\\.0\\.1:\\d+/live\\.m3u8"));
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(LiveTestSupport.playing(activity.videoView))),
        new ShadowMediaPlayer.MediaInfo(600000, 0));
    SurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(activity.videoView)).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    LiveTestSupport.waitFor("the video", () -> activity.videoView.isPlaying()
        && activity.findViewById(R.id.load_relative).getVisibility() == View.GONE);
    Field player = VideoViewTV.class.getDeclaredField("mediaPlayer");
    player.setAccessible(true);
    return Shadow.extract(player.get(activity.videoView));
  }

  private static void network(boolean up) {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
      shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
          : NetworkInfo.DetailedState.DISCONNECTED, type, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
  }
}
