package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teldenex.appstore.HomeTestSupport.press;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.pelvania.store.R;

import teldenex.appstore.view.GameAppItemView;

/** Rank lists, newest apps, category lists, topic lists and app search, each opening a detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeTestSupport.TV)
public class AppListsTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
    HomeTestSupport.onTv(app);
  }

  @After
  public void tearDown() throws Exception {
    HomeTestSupport.offTv();
    StoreTestSupport.tearDown();
  }

  /** The detail page that was opened last: its url and pkg extras. */
  private String openedDetail() {
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
    assertTrue(intent.getStringExtra("url").endsWith("pkg=" + intent.getStringExtra("pkg")));
    return intent.getStringExtra("pkg");
  }

  private static GridView grid(ViewGroup wheel, int page) {
    return (GridView) ((ViewGroup) wheel.getChildAt(page)).getChildAt(0);
  }

  @Test
  public void rankListsOpenTheDetailOfARow() throws Exception {
    final RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
    StoreTestSupport.waitFor("the ranks", () -> activity.softwareList.getChildCount() > 0);
    assertEquals("视频榜", activity.title1.getText().toString());
    // most downloaded first
    assertEquals("More TV", ((TextView) activity.videoList.getChildAt(0).findViewById(R.id.rank_list_name)).getText().toString());
    assertEquals(6, activity.gameList.getChildCount());
    activity.gameList.getChildAt(1).performClick();
    assertEquals("com.example.ninja", openedDetail());
  }

  @Test
  public void gameRankShowsThreeColumnsOfGames() throws Exception {
    final GameRankActivity activity = Robolectric.buildActivity(GameRankActivity.class).setup().get();
    StoreTestSupport.waitFor("the game ranks", () -> activity.softwareListView.getChildCount() > 0);
    assertEquals("热门游戏", activity.rankTitle1.getText().toString());
    assertEquals(6, activity.videoListView.getChildCount());
    activity.gameListView.getChildAt(0).performClick();
    assertEquals("com.example.racer", openedDetail());
  }

  @Test
  public void newestAppsInPagesOpenADetail() throws Exception {
    final NewestActivity activity = Robolectric.buildActivity(NewestActivity.class).setup().get();
    StoreTestSupport.waitFor("the pages", () -> activity.pageWheel.getChildCount() == 2);
    assertEquals("1/2页", activity.pageText.getText().toString());
    GridView second = grid(activity.pageWheel, 1);
    second.performItemClick(null, 1, 1);
    assertEquals("com.example.tvlive", openedDetail());

    final NewestActivity games = Robolectric.buildActivity(GameNewestActivity.class).setup().get();
    StoreTestSupport.waitFor("the games", () -> games.pageWheel.getChildCount() == 1);
    assertEquals("最新游戏", ((TextView) games.findViewById(R.id.activty_newest_type_name)).getText().toString());
    assertEquals(3, games.appItems.size());
  }

  private static Intent category(int select, String... slugs) {
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();
    for (String slug : slugs) {
      names.add(slug);
      urls.add("http://apps.example/api/interface?mod=mycate&slug=" + slug + "&page=1&limit=20&channel=SAMPLE_Web");
    }
    return new Intent(RuntimeEnvironment.getApplication(), AllActivity.class).putExtra("allkind", "全部工具")
        .putStringArrayListExtra("alltypes", names).putStringArrayListExtra("allurls", urls).putExtra("allselect", select);
  }

  @Test
  public void categoryTabsLoadTheirAppsAndOpenADetail() throws Exception {
    final AllActivity activity = Robolectric.buildActivity(AllActivity.class, category(1, "xitong", "shenghuo")).setup().get();
    StoreTestSupport.waitFor("the category", () -> activity.pageWheel.getChildCount() == 1);
    assertEquals("1/1页", activity.pageText.getText().toString());
    assertEquals(Arrays.asList(0, 2), Arrays.asList(((ArrayList) activity.pageLists.get(0)).size(),
        ((ArrayList) activity.pageLists.get(1)).size()));

    // the other tab loads its own list
    activity.allPageWheel.getLeftChildAt(0).performClick();
    StoreTestSupport.waitFor("the first tab", () -> ((ArrayList) activity.pageLists.get(0)).size() == 2);
    grid(activity.pageWheel, 0).performItemClick(null, 1, 1);
    assertEquals("com.example.speedtest", openedDetail());
  }

  @Test
  public void pagingOnByKeysBringsTheCategorysNextAppsOntoTheirPages() throws Exception {
    final AllActivity activity = HomeTestSupport.show(AllActivity.class, category(0, "zixun"));
    Window window = activity.getWindow();
    StoreTestSupport.waitFor("the category", () -> activity.pageWheel.getChildCount() == 2);
    // 25 apps make three pages; the first answer holds 20 of them
    assertEquals("1/3页", activity.pageText.getText().toString());
    // to the tab, into the first page, and down its second column to the second page, which loads the rest
    press(window, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals("2/3页", activity.pageText.getText().toString());
    StoreTestSupport.waitFor("the next apps", () -> ((ArrayList) activity.pageLists.get(0)).size() == 25);
    assertEquals(12, grid(activity.pageWheel, 1).getCount());
    press(window, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals("3/3页", activity.pageText.getText().toString());
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("com.example.reader24", openedDetail());
  }

  @Test
  public void anEmptyCategoryShowsNoPages() throws Exception {
    final AllActivity activity = Robolectric.buildActivity(AllActivity.class, category(0, "nothing")).setup().get();
    StoreTestSupport.waitFor("the answer", () -> activity.pageAdapter != null);
    assertEquals("1/0页", activity.pageText.getText().toString());
    assertEquals(0, activity.pageWheel.getChildCount());
    assertEquals(View.GONE, activity.tipImage.getVisibility());
  }

  private static Intent topic(String url) {
    return new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class).putExtra("infourl", url)
        .putExtra("bgurl", "http://media.example/img/topic_bg_12.png").putExtra("name", "Useful tools");
  }

  @Test
  public void topicListsItsAppsAndOpensADetail() throws Exception {
    final RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class,
        topic("http://store.example/api/interface?mod=topic&id=12")).setup().get();
    StoreTestSupport.waitFor("the topic", () -> activity.gallery.getChildCount() == 4);
    assertTrue(activity.gallery.getChildAt(0) instanceof GameAppItemView);
    activity.gallery.getChildAt(2).performClick();
    assertEquals("com.example.weather", openedDetail());
  }

  @Test
  public void aTopicThatFailsToLoadStaysEmpty() throws Exception {
    final RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class,
        topic("http://store.example/api/interface?mod=topic&id=99")).setup().get();
    Thread.sleep(500);
    StoreTestSupport.waitFor("the page", () -> true);
    assertEquals(0, activity.items.size());
    assertEquals(0, activity.gallery.getChildCount());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void searchByLetterKeysAndOkOnAResultOnEitherPageOpensIt() throws Exception {
    final SearchActivity activity = HomeTestSupport.show(SearchActivity.class, new Intent(app, SearchActivity.class));
    Window window = activity.getWindow();
    StoreTestSupport.waitFor("the default list", () -> activity.results.size() == 6);
    // from the keyboard's A to C, typed
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    StoreTestSupport.waitFor("the C results", () -> activity.titleView.getText().toString().equals("12个搜索结果"));
    // UP from E leads into the results' first page
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP,
        KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("com.example.music", openedDetail());
    // RIGHT past the page's sixth result goes on to the second page
    for (int i = 0; i < 6; i++) {
      press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
    }
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("com.example.english", openedDetail());
  }
}
