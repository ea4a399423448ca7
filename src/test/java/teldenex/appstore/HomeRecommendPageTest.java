package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelvania.store.R;

import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.ImageViewRelativeLayout;

/** The recommend tab (HomePageLayout), given its part of the allpageinfo reply as the home screen does. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendPageTest {
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() throws Exception {
    StoreTestSupport.tearDown();
  }

  private Intent pressOk(View tile) throws Exception {
    tile.requestFocus();
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    StoreTestSupport.waitFor("the key", () -> true);
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @Test
  public void recommendPageOpensAnAppATopicAndTheRanks() throws Exception {
    HomePageLayout page = new HomePageLayout(activity, ImageLoader.getInstance());
    activity.setContentView(page);
    page.setData(HomePagesTest.pageData("tuijian"));
    page.loadData();
    ImageViewRelativeLayout last = page.findViewById(R.id.home_linear_zhuanti6);
    StoreTestSupport.waitFor("the pictures", () -> last.getImageView().getDrawable() instanceof BitmapDrawable);

    Intent detail = pressOk(page.findViewById(R.id.home_linear_bigest));
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("com.example.livebox", detail.getStringExtra("pkg"));
    assertEquals(StoreTestSupport.STORE + "com.example.livebox", detail.getStringExtra("url"));
    // a topic tile of the right-hand column carries its name too
    Intent topic = pressOk(page.findViewById(R.id.home_linear_zhuanti1));
    assertEquals(RecommendActivity.class.getName(), topic.getComponent().getClassName());
    assertEquals("http://store.example/api/interface?mod=topic&id=11", topic.getStringExtra("infourl"));
    assertEquals("http://media.example/img/topic_bg_11.png", topic.getStringExtra("bgurl"));
    assertEquals("Weekend films", topic.getStringExtra("name"));
    assertEquals(RankActivity.class.getName(), pressOk(page.findViewById(R.id.home_linear_up_rank)).getComponent().getClassName());
  }
}
