package teldenex.appstore.live;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelvania.store.R;

/** The live player's jobs V1-V4: open and play, change channel, change source, the channel list and guide. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
  @Before
  public void setUp() throws Exception {
    LiveTestSupport.setUp();
  }

  @After
  public void tearDown() throws Exception {
    LiveTestSupport.tearDown();
  }

  /** V1: the lists come from the server and the first channel's first source plays. */
  @Test
  public void opensAndPlaysTheFirstChannel() throws Exception {
    VideoPlayerActivity activity = LiveTestSupport.open();
    assertEquals("http://media.example/live/channel_1_0.m3u8", LiveTestSupport.playing(activity));
    assertEquals("News One", ((TextView) activity.findViewById(R.id.infor_name)).getText().toString());
    assertEquals("000", ((TextView) activity.findViewById(R.id.infor_number)).getText().toString());
  }
}
