package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static teldenex.appstore.HomeTestSupport.press;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.pelvania.store.R;

import teldenex.appstore.database.VideoHistoryDatabase;
import teldenex.appstore.model.MovieItem;
import teldenex.appstore.model.Playlist;

/** Video categories and topics, video search and the video history, each playing a video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeTestSupport.TV)
public class VideoScreensTest {
  private static final String MORETV = "com.example.moretv";
  private static final String YOUKU = "com.example.youku";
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

  /** Installs a play source app, with the launcher activity that getLaunchIntentForPackage looks for. */
  private void install(String pkg) {
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    shadowOf(app.getPackageManager()).installPackage(info);
    ComponentName main = new ComponentName(pkg, pkg + ".Main");
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
  }

  private static GridView grid(ViewGroup wheel, int page) {
    return (GridView) ((ViewGroup) wheel.getChildAt(page)).getChildAt(0);
  }

  /** Picks a source in the play-source dialog that the screen has just shown. */
  private static void chooseSource(int position) throws Exception {
    final ViewGroup wheel = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_common_wheel);
    StoreTestSupport.waitFor("the sources", () -> wheel.getChildCount() > 0);
    grid(wheel, 0).performItemClick(null, position, position);
  }

  private Intent started() {
    return shadowOf(app).getNextStartedActivity();
  }

  /** The history as VideoHistoryActivity reads it, once the saver's thread has written `count` rows. */
  private List<MovieItem> history(int count) throws Exception {
    final VideoHistoryDatabase db = VideoHistoryDatabase.getInstance(app);
    StoreTestSupport.waitFor("the history", () -> db.getAll().size() == count);
    List<MovieItem> items = new ArrayList<>();
    for (Object o : db.getAll()) {
      items.add((MovieItem) o);
    }
    return items;
  }

  private static Intent lists(Class<?> screen, String kind, String... urls) {
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();
    for (String url : urls) {
      names.add(url.replaceAll(".*[?&](type|id)=([^&]*).*", "$2"));
      list.add(url);
    }
    return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("allkind", kind)
        .putStringArrayListExtra("alltypes", names).putStringArrayListExtra("allurls", list).putExtra("allselect", 0);
  }

  private static String videoType(String type) {
    return "http://store.example/api/video/list?type=" + type + "&page=1&limit=12";
  }

  @Test
  public void aVideoCategoryPlaysInItsSourceAppOrOpensTheAppsDetail() throws Exception {
    final AllVideoActivity activity = Robolectric.buildActivity(AllVideoActivity.class,
        lists(AllVideoActivity.class, "更多影视", videoType("movie"), videoType("series"))).setup().get();
    StoreTestSupport.waitFor("the films", () -> activity.pageWheel.getChildCount() == 2);
    assertEquals("1/2页", activity.pageNumberText.getText().toString());

    activity.wheelLayout.getLeftChildAt(1).performClick();
    StoreTestSupport.waitFor("the series", () -> activity.pages.get(1).list.size() == 3);
    grid(activity.pageWheel, 0).performItemClick(null, 0, 0);
    assertEquals("City Lights", activity.currentGroup.link);
    assertEquals(2, activity.playSources.size());

    // the first source's app is not installed: its detail page opens
    chooseSource(0);
    Intent detail = started();
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals(MORETV, detail.getStringExtra("pkg"));
    assertTrue(detail.getStringExtra("url").startsWith(StoreTestSupport.STORE + MORETV));
    assertNull(started());

    // installed, it plays the video, which the history then lists
    install(YOUKU);
    chooseSource(1);
    Intent play = started();
    assertEquals(Intent.ACTION_VIEW, play.getAction());
    assertEquals("cykew://detail?showid=XMTAwNg", play.getDataString());
    MovieItem seen = history(1).get(0);
    assertEquals("City Lights", seen.title);
    assertEquals(YOUKU, seen.packageName);
    assertEquals("youku", seen.category);
  }

  @Test
  public void pagingOnByKeysBringsTheCategorysNextVideosOntoTheirPage() throws Exception {
    final AllVideoActivity activity = HomeTestSupport.show(AllVideoActivity.class,
        lists(AllVideoActivity.class, "更多影视", videoType("movie")));
    Window window = activity.getWindow();
    StoreTestSupport.waitFor("the films", () -> activity.pageWheel.getChildCount() == 2);
    assertEquals(12, activity.pages.get(0).list.size());
    // to the tab, into the films, down to the next-page tip: OK on it pages on, and the next films load
    press(window, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN,
        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("2/2页", activity.pageNumberText.getText().toString());
    StoreTestSupport.waitFor("the next films", () -> activity.pages.get(0).list.size() == 13);
    // the second page shows the film that came: LEFT leads to it, OK offers its sources
    HomeTestSupport.draw(window);
    press(window, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("Far North", activity.currentGroup.link);
  }

  private static String topicGroup(int id) {
    return "http://store.example/api/interface?mod=vcate&id=" + id + "&page=1&limit=6";
  }

  @Test
  public void moreTopicsPageOnByKeysAndOpenATopic() throws Exception {
    final MoreVideoActivity activity = HomeTestSupport.show(MoreVideoActivity.class,
        lists(MoreVideoActivity.class, "更多专题", topicGroup(2), topicGroup(1)));
    Window window = activity.getWindow();
    StoreTestSupport.waitFor("the first group", () -> activity.pageWheel.getChildCount() == 1);
    assertEquals("1/1页", activity.pageText.getText().toString());

    // the second group holds 7 topics: two pages, the second loaded as the user pages on at the tip
    press(window, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    StoreTestSupport.waitFor("the second group", () -> activity.pageWheel.getChildCount() == 2);
    assertEquals("1/2页", activity.pageText.getText().toString());
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
        KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("2/2页", activity.pageText.getText().toString());
    StoreTestSupport.waitFor("the next topics", () -> activity.itemLists.get(1).size() == 7);

    HomeTestSupport.draw(window);
    press(window, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent topic = started();
    assertEquals(RecommendVideoActivity.class.getName(), topic.getComponent().getClassName());
    assertEquals("http://store.example/api/interface?mod=vtopic&id=9", topic.getStringExtra("infourl"));
    assertEquals("http://media.example/img/vtopic_bg_9.png", topic.getStringExtra("bgurl"));
  }

  @Test
  public void aVideoTopicPlaysAVideoOrOpensTheAppsDetail() throws Exception {
    Intent intent = new Intent(app, RecommendVideoActivity.class)
        .putExtra("infourl", "http://store.example/api/interface?mod=vtopic&id=2")
        .putExtra("bgurl", "http://media.example/img/vtopic_bg_2.png");
    final RecommendVideoActivity activity = Robolectric.buildActivity(RecommendVideoActivity.class, intent).setup().get();
    StoreTestSupport.waitFor("the topic", () -> activity.gallery.getChildCount() == 3);

    activity.gallery.getChildAt(0).performClick();
    Intent detail = started();
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals(MORETV, detail.getStringExtra("pkg"));

    install(MORETV);
    activity.gallery.getChildAt(0).performClick();
    Intent play = started();
    assertEquals("moretv.action.applaunch", play.getAction());
    assertEquals("mt1006", play.getStringExtra("Data"));
    assertEquals("City Lights", history(1).get(0).title);
  }

  @Test
  public void videoSearchByKeysPlaysAResult() throws Exception {
    final VideoSearchActivity activity = HomeTestSupport.show(VideoSearchActivity.class,
        new Intent(app, VideoSearchActivity.class));
    Window window = activity.getWindow();
    // from the keyboard's A to F, typed; each key's results arrive before the next key
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
        KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    StoreTestSupport.waitFor("the F results", () -> activity.titleView.getText().toString().equals("3个搜索结果"));
    // down and left to N
    press(window, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT,
        KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
    press(window, KeyEvent.KEYCODE_DPAD_CENTER);
    StoreTestSupport.waitFor("the FN results", () -> activity.titleView.getText().toString().equals("1个搜索结果"));
    assertEquals("Far North", ((Playlist) activity.searchResult.list.get(0)).link);

    // UP from O into the result: OK offers its sources, OK on the first plays it there
    install("com.molitv.android");
    press(window, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
    final Dialog sources = ShadowDialog.getLatestDialog();
    StoreTestSupport.waitFor("the sources", () -> sources.getCurrentFocus() instanceof GridView);
    press(sources, KeyEvent.KEYCODE_DPAD_CENTER);
    Intent play = started();
    assertEquals("com.molitv.android", play.getComponent().getPackageName());
    assertEquals(2018, play.getIntExtra("value", 0));
    assertEquals("Far North", history(1).get(0).title);

    // down from the result to Z: no result
    press(window, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    StoreTestSupport.waitFor("no result", () -> activity.titleView.getText().toString().equals("0个搜索结果"));
    assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
  }

  private static MovieItem watched(String title, String slug, String pkg, String link) {
    MovieItem item = new MovieItem();
    item.title = title;
    item.category = slug;
    item.packageName = pkg;
    item.link = link;
    item.appInfoUrl = StoreTestSupport.STORE + pkg;
    return item;
  }

  @Test
  public void historyListsTheNewestFirstAndPlaysAgain() throws Exception {
    VideoHistoryDatabase db = VideoHistoryDatabase.getInstance(app);
    db.save(watched("Long Road Home", "moretv", MORETV, "mt1001"), false);
    db.save(watched("Blue Harbour", "youku", YOUKU, "XMTAwMg"), false);
    db.save(watched("Long Road Home", "moretv", MORETV, "mt1001"), false);
    install(MORETV);

    final VideoHistoryActivity activity = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
    StoreTestSupport.waitFor("the history", () -> activity.pageWheel.getChildCount() == 1);
    assertEquals("1/1页", activity.pageIndicator.getText().toString());
    assertEquals("Long Road Home", ((MovieItem) activity.appItems.get(0)).title);
    assertEquals(2, activity.appItems.size());

    final Object shown = activity.appItems;
    grid(activity.pageWheel, 0).performItemClick(null, 0, 0);
    assertEquals("mt1001", started().getStringExtra("Data"));
    // the play is saved and the list read again on worker threads; done before the next play, no older read lands last
    StoreTestSupport.waitFor("the list after the first play", () -> activity.appItems != shown);
    // Blue Harbour's app is not installed: its detail page opens
    grid(activity.pageWheel, 0).performItemClick(null, 1, 1);
    Intent detail = started();
    assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals(StoreTestSupport.STORE + YOUKU, detail.getStringExtra("url"));

    install(YOUKU);
    grid(activity.pageWheel, 0).performItemClick(null, 1, 1);
    assertEquals("cykew://detail?showid=XMTAwMg", started().getDataString());
    // played again, it moves to the front of the list
    StoreTestSupport.waitFor("the list again", () -> "Blue Harbour".equals(((MovieItem) activity.appItems.get(0)).title));
    assertEquals(2, activity.appItems.size());
  }
}
