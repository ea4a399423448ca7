package teldenex.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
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
import teldenex.appstore.wedgit.GamePageWheelLinearLayout;
import teldenex.appstore.wedgit.PlayerLayout;

/** The home screen's tile pages, each given its part of the allpageinfo reply as the home screen does. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
  private Application app;
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    StoreTestSupport.setUp();
    app = RuntimeEnvironment.getApplication();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() throws Exception {
    StoreTestSupport.tearDown();
  }

  /** The data of one tab (its menu slug) from the reply to the home screen's request. */
  static JSONObject pageData(String slug) throws Exception {
    URL url = new URL("https://store.example/api/v5/interface?mod=allpageinfo&channel=STORE_Web");
    JSONArray menu;
    try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
      menu = new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("main_menu");
    }
    for (int i = 0; i < menu.length(); i++) {
      if (menu.getJSONObject(i).getString("slug").equals(slug)) {
        return menu.getJSONObject(i).getJSONObject("data");
      }
    }
    throw new AssertionError("no page " + slug);
  }

  private <T extends PlayerLayout> T show(T page) {
    activity.setContentView(page);
    return page;
  }

  /** Waits until the tile shows the picture that the page loaded for it. */
  private void waitForPicture(View tile) throws Exception {
    StoreTestSupport.waitFor("the tile's picture",
        () -> ((ImageViewRelativeLayout) tile).getImageView().getDrawable() instanceof BitmapDrawable);
  }

  /** Focuses the tile and presses OK on the remote; returns what that started (null if nothing). */
  private Intent pressOk(View tile) throws Exception {
    tile.requestFocus();
    assertTrue(tile.hasFocus());
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    StoreTestSupport.waitFor("the key", () -> true);
    return shadowOf(app).getNextStartedActivity();
  }

  private static void assertDetail(Intent intent, String pkg) {
    assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(StoreTestSupport.STORE + pkg, intent.getStringExtra("url"));
    assertEquals(pkg, intent.getStringExtra("pkg"));
  }

  private static void assertTopic(Intent intent, int id, String bg, String name) {
    assertEquals(RecommendActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("http://store.example/api/interface?mod=topic&id=" + id, intent.getStringExtra("infourl"));
    assertEquals(bg, intent.getStringExtra("bgurl"));
    assertEquals(name, intent.getStringExtra("name"));
  }

  /** The category list that a type tile opened: the tab it selects, and that tab's list URL's slug. */
  private static String category(Intent intent, String kind, int select, int tabs) {
    assertEquals(AllActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(kind, intent.getStringExtra("allkind"));
    assertEquals(select, intent.getIntExtra("allselect", -1));
    assertEquals(tabs, intent.getStringArrayListExtra("alltypes").size());
    assertEquals(tabs, intent.getStringArrayListExtra("allurls").size());
    String url = intent.getStringArrayListExtra("allurls").get(select);
    return intent.getStringArrayListExtra("alltypes").get(select) + " " + url.replaceAll(".*slug=(\\w+).*", "$1");
  }

  @Test
  public void videoPageOpensAnAppATopicAndACategory() throws Exception {
    VideoPage page = show(new VideoPage(activity, ImageLoader.getInstance()));
    page.setData(pageData("1"));
    page.startLoading();
    waitForPicture(page.findViewById(R.id.video_linear_small7));
    // the tile whose data is marked shows its corner mark beside the picture
    assertEquals(2, ((ImageViewRelativeLayout) page.findViewById(R.id.video_linear_big2)).getChildCount());
    assertEquals(1, ((ImageViewRelativeLayout) page.findViewById(R.id.video_linear_big1)).getChildCount());
    assertDetail(pressOk(page.findViewById(R.id.video_linear_big1)), "com.example.tvlive");
    assertTopic(pressOk(page.findViewById(R.id.video_linear_small2)), 14,
        "http://media.example/img/topic_bg_14.png", null);
    assertEquals("音乐 music", category(pressOk(page.findViewById(R.id.video_linear_type3)), "全部影音", 2, 4));
  }

  @Test
  public void toolPageOpensAnAppATopicAndACategory() throws Exception {
    ToolPageView page = show(new ToolPageView(activity, ImageLoader.getInstance()));
    page.setData(pageData("3"));
    page.loadData();
    waitForPicture(page.findViewById(R.id.tool_linear_small7));
    assertDetail(pressOk(page.findViewById(R.id.tool_linear_big2)), "com.example.news");
    assertTopic(pressOk(page.findViewById(R.id.tool_linear_small6)), 12,
        "http://media.example/img/topic_bg_12.png", null);
    assertEquals("资讯阅读 zixun", category(pressOk(page.findViewById(R.id.tool_linear_type3)), "全部工具", 2, 4));
  }

  @Test
  public void educationPageHandsItsFourCategoriesToTheCategoryList() throws Exception {
    EducationPage page = show(new EducationPage(activity, ImageLoader.getInstance()));
    page.setData(pageData("2"));
    page.loadData();
    waitForPicture(page.findViewById(R.id.education_linear_small7));
    assertDetail(pressOk(page.findViewById(R.id.education_linear_small1)), "com.example.maths");
    assertTopic(pressOk(page.findViewById(R.id.education_linear_big2)), 16,
        "http://media.example/img/topic_bg_16.png", null);
    Intent intent = pressOk(page.findViewById(R.id.education_linear_type4));
    assertEquals("兴趣培养 xingqu", category(intent, "全部教育", 3, 4));
    assertEquals(Arrays.asList("幼儿启蒙", "学习辅导", "语言学习", "兴趣培养"), intent.getStringArrayListExtra("alltypes"));

    // the list it opens shows that category's apps
    AllActivity list = Robolectric.buildActivity(AllActivity.class, intent).setup().get();
    StoreTestSupport.waitFor("the category", () -> ((ArrayList) list.pageLists.get(3)).size() == 1);
  }

  @Test
  public void gamePageOpensTheGamepadCategoryAndTopics() throws Exception {
    GamePageView page = show(new GamePageView(activity, ImageLoader.getInstance()));
    page.setData(pageData("games"));
    page.startLoading();
    waitForPicture(page.findViewById(R.id.game_linear_zhuanti3));
    assertDetail(pressOk(page.findViewById(R.id.game_linear_big1)), "com.example.racer");
    assertTopic(pressOk(page.findViewById(R.id.game_linear_zhuanti1)), 15,
        "http://media.example/img/topic_bg_15.png", null);
    // a topic without a background
    assertTopic(pressOk(page.findViewById(R.id.game_linear_zhuanti3)), 13, null, null);
    assertEquals("动作游戏 dongzuo", category(pressOk(page.findViewById(R.id.game_linear_up_type)), "全部游戏", 0, 6));
    assertEquals("遥控器游戏 yaokong", category(pressOk(page.findViewById(R.id.game_linear_up_type1)), "全部游戏", 4, 6));
    Intent gamepad = pressOk(page.findViewById(R.id.game_linear_up_type2));
    assertEquals("手柄游戏 shoubing", category(gamepad, "全部游戏", 5, 6));
    AllActivity list = Robolectric.buildActivity(AllActivity.class, gamepad).setup().get();
    StoreTestSupport.waitFor("the gamepad games", () -> ((ArrayList) list.pageLists.get(5)).size() == 1);
  }

  @Test
  public void beforeItsDataAPageLoadsNothingAndItsTilesOpenNothing() throws Exception {
    ToolPageView page = show(new ToolPageView(activity, ImageLoader.getInstance()));
    page.loadData();
    assertNull(pressOk(page.findViewById(R.id.tool_linear_big1)));
    // the data that comes later still loads
    page.setData(pageData("3"));
    page.loadData();
    waitForPicture(page.findViewById(R.id.tool_linear_big1));
    assertDetail(pressOk(page.findViewById(R.id.tool_linear_big1)), "com.example.cleaner");
  }

  @Test
  public void dataMissingASectionBindsNothing() throws Exception {
    GamePageView page = show(new GamePageView(activity, ImageLoader.getInstance()));
    JSONObject data = pageData("games");
    data.remove("c");
    page.setData(data);
    page.startLoading();
    Thread.sleep(300);
    StoreTestSupport.waitFor("the load", () -> true);
    assertNull(((ImageViewRelativeLayout) page.findViewById(R.id.game_linear_big1)).getImageView().getDrawable());
    // the parse stopped before the categories were handed over
    assertEquals(0, page.typeNames.size());
  }

  /** The resource that the frame's picture was made from (none when decoded from a frame bitmap). */
  private static int frameResource(View hover) {
    return shadowOf((BitmapDrawable) ((ImageView) hover).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void leavingAPageBlanksItsFrameAndScrollsItBack() throws Exception {
    GamePageView page = show(new GamePageView(activity, ImageLoader.getInstance()));
    page.setData(pageData("games"));
    page.startLoading();
    waitForPicture(page.findViewById(R.id.game_linear_zhuanti1));
    View hover = page.findViewById(R.id.game_page_hover);
    GamePageWheelLinearLayout wheel = page.findViewById(R.id.game_page_wheel_linear);
    // a topic on the right scrolls the wheel to its second screen
    page.findViewById(R.id.game_linear_zhuanti1).requestFocus();
    assertEquals(1, wheel.getCurrentPage());
    assertEquals(Integer.valueOf(R.drawable.home_zhuanti_hover), hover.getTag());

    page.getDuration();
    assertEquals(R.drawable.transparent, frameResource(hover));
    assertEquals(1, wheel.getCurrentPage());
    page.pause();
    assertNotEquals(R.drawable.transparent, frameResource(hover));
    page.release();
    assertEquals(0, wheel.getCurrentPage());
  }
}
