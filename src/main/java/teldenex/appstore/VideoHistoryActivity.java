/*
 * Shows the user's video viewing history as pages of grids scrolled inside a
 * PageWheelLinearLayout, one GridView per page, each tagged with its page index. onCreate sizes
 * the views, starts HistoryReloadRunnable on a new thread and registers a package-added receiver.
 * loadHistory replaces appItems from VideoHistoryDatabase and signals handler2. This activity is
 * the focus, key, click and selection listener of the grids: onKey crosses page edges,
 * onFocusChange tracks the page and scrolls the wheel, and onItemSelected slides hoverImage onto
 * the chosen cell. Each page holds two rows of linePerPage items, so an entry's index is page * 12
 * + position.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import teldenex.appstore.database.VideoHistoryDatabase;
import teldenex.appstore.model.MovieItem;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.VideoLauncher;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.AppPageAdapter;
import teldenex.appstore.wedgit.PageWheelLinearLayout;

/**
 * 观看历史页面，分页显示历史记录
 */

public class VideoHistoryActivity extends Activity implements View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private final int modeFirst = 1;
    private final int modeSecond = 2;
    private final int modeThird = 3;

    // 每行显示的个数
    private final int linePerPage = 6;

    // TextView显示当前页和总页数
    LoadTextView pageIndicator;
    private LoadTextView titleText;

    // 分页滚动容器
    PageWheelLinearLayout pageWheel;

    // 上一次与当前获得焦点的网格
    private GridView previousGrid;
    /**
     * currentGrid is the grid of the page that last gained focus and is null until a grid first
     * does. previousGrid is set to it at the end of onFocusChange, so the next page change can
     * read the old selection.
     */
    private GridView currentGrid;

    /**
     * Receives message 1 or 5 from loadHistory and is passed to VideoLauncher.openVideo. Pending
     * message 2 is removed from it when the last page is shown.
     */
    Handler handler2 = new VideoHistoryHandler(this);
    private BroadcastReceiver packageReceiver = new VideoHistoryPackageReceiver(this);

    /**
     * Y of the last ACTION_DOWN, compared with the ACTION_UP Y in dispatchTouchEvent to detect a
     * vertical swipe.
     */
    private float touchDownY, touchUpY;

    /**
     * Cell the hover image currently rests on. Null means no cell yet, so the next animation
     * starts from the grid origin instead.
     */
    private View selectedView;

    /**
     * History entries as MovieItem objects in the order getAll returns them. loadHistory replaces
     * the whole list rather than merging into it.
     */
    ArrayList appItems;

    /**
     * Zero-based page index. It is changed by grid focus and by swipes.
     */
    private int currentPage;
    /**
     * Number of pages. Page pageCount - 1 is the last one, where tipImage is hidden.
     */
    int pageCount;

    /**
     * Page that held focus on the previous focus change. Comparing it with currentPage decides
     * whether the wheel scrolls forward, backward or not at all.
     */
    private int lastPage = 0; // 上一次获得焦点的页

    // 焦点框与翻页提示图
    ImageView hoverImage, tipImage;

    // 从wheel滑动到了标志
    private boolean scrollingFromWheel = false;

    // 应用已安装标志
    private boolean appInstalled = false;

    /**
     * Shared database instance obtained through getInstance.
     */
    VideoHistoryDatabase historyStore;

    AppPageAdapter pageAdapter;

    int pageOffsetNow = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_history_page);
        RobustImageView backBtn;
        backBtn = (RobustImageView) this.findViewById(R.id.game_page_left_arrow);
        backBtn.setOnClickListener(new VideoHistoryFinishListener(this));
        RelativeLayout newestPageLayout = (RelativeLayout) this.findViewById(R.id.activity_newest_bg);
        newestPageLayout.setBackgroundResource(R.drawable.bg);
        pageIndicator = (LoadTextView) this.findViewById(R.id.activty_newest_page);
        titleText = (LoadTextView) this.findViewById(R.id.activty_newest_type_name);
        titleText.setText(this.getResources().getString(R.string.history));
        pageWheel = (PageWheelLinearLayout) this.findViewById(R.id.activty_newest_wheel_linear);
        // One LayoutParams variable is reused for three views. Each is fetched, changed with
        // DisplayUtil scaling and set back with setLayoutParams so the view lays out again.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) pageWheel.getLayoutParams();
        // The wheel's scaled top margin of 158 is the same vertical offset added to cell Y values
        // in every hover animation.
        layout.topMargin = (int) DisplayUtil.scaleHeight(158);
        layout.leftMargin = (int) DisplayUtil.scaleWidth(80);
        pageWheel.setLayoutParams(layout);
        hoverImage = (ImageView) this.findViewById(R.id.activty_newest_hover);
        layout = (RelativeLayout.LayoutParams) hoverImage.getLayoutParams();
        layout.width = (int) DisplayUtil.scaleWidth(324);
        layout.height = (int) DisplayUtil.scaleHeight(404);
        hoverImage.setLayoutParams(layout);
        tipImage = (ImageView) this.findViewById(R.id.activity_newest_tip_image);
        layout = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
        layout.topMargin = (int) DisplayUtil.scaleHeight(1000);
        layout.width = (int) DisplayUtil.scaleWidth(63);
        layout.height = (int) DisplayUtil.scaleHeight(47);
        tipImage.setLayoutParams(layout);

        appItems = new ArrayList<>();
        historyStore = VideoHistoryDatabase.getInstance(this);
        // The database read runs off the main thread, and appItems stays an empty list until it is
        // replaced.
        new Thread(new HistoryReloadRunnable(this)).start();
        // 注册receiver，监视应用安装事件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, and the filter matches them only if this
        // scheme is declared.
        intentFilter.addDataScheme("package");
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        registerReceiver(packageReceiver, intentFilter);
    }

    // 从数据库读取历史记录，并通知界面刷新
    static void loadHistory(VideoHistoryActivity activity, boolean firstLoad) {
        // The whole list is swapped. Message 1 marks the first load and 5 any later reload.
        activity.appItems = activity.historyStore.getAll();
        if (firstLoad) {
            Message message = activity.handler2.obtainMessage(1);
            activity.handler2.sendMessage(message);
        } else {
            Message message = activity.handler2.obtainMessage(5);
            activity.handler2.sendMessage(message);
        }
    }

    @Override
    protected void onResume() {
        // The Umeng analytics session is opened here and closed in onPause.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentGrid != null) {
                int selected = currentGrid.getSelectedItemPosition();
                // A selection at index 12 or beyond, past the page's two rows, is reset to the
                // first cell before the key is handled.
                if (selected >= linePerPage * 2) {
                    currentGrid.setSelection(0);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
        int page = (Integer) adapterView.getTag();
        // For example, page 1 with position 3 reads appItems[1 * 12 + 3] = appItems[15].
        MovieItem appInfo = (MovieItem) appItems.get(page * linePerPage * 2 + pos);
        String pkgName = appInfo.packageName;
        Intent intent = null;
        try {
            // The lookup returns null when the package has no launch intent. A caught exception
            // also leaves intent null, and both cases count as not installed.
            intent = this.getPackageManager().getLaunchIntentForPackage(pkgName);
        } catch (Exception e) {
        }
        appInstalled = intent != null;
        if (appInstalled == false) {
            // Logs an analytics event carrying the app name, then shows a custom long toast built
            // from a centered TextView.
            MobclickAgent.onEvent(VideoHistoryActivity.this, "4_VideoAppInstall", appInfo.appName);
            LinearLayout linear = new LinearLayout(this);
            TextView text = new TextView(this);
            text.setText(this.getString(R.string.no_app));
            text.setGravity(Gravity.CENTER);
            text.setBackgroundResource(R.drawable.video_search_notice);
            DisplayUtil.setScaledTextSize(text, 24);
            linear.addView(text, new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(644), (int) DisplayUtil.scaleHeight(113)));
            Toast toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, (int) DisplayUtil.scaleHeight(90));
            toast.setView(linear);
            toast.show();

            // Opens DetailActivity with the entry's appInfoUrl and package name as the url and pkg
            // extras, the same keys AboutItemClickListener uses.
            Intent intent2 = new Intent(this, DetailActivity.class);
            intent2.putExtra("url", appInfo.appInfoUrl);
            intent2.putExtra("pkg", pkgName);
            startActivity(intent2);
        } else {
            VideoLauncher.openVideo(this, appInfo, handler2);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        if (view != null) {
            // The first selection slides the hover image from the grid origin at scaled (76, 158).
            // Later selections slide it from the previous cell. The same fixed offsets are added
            // to both ends.
            if (selectedView == null) {
                hoverImage.setVisibility(View.VISIBLE);
                TranslateAnimation animation = new TranslateAnimation(DisplayUtil.scaleWidth(76), view.getX() + DisplayUtil.scaleWidth(76), DisplayUtil.scaleHeight(158), view.getY()
                    + DisplayUtil.scaleHeight(158));
                // setFillAfter keeps the hover image at the end point, because a
                // TranslateAnimation does not move the view itself.
                animation.setFillAfter(true);
                animation.setDuration(300);
                hoverImage.startAnimation(animation);
            } else {
                TranslateAnimation animation = new TranslateAnimation(selectedView.getX() + DisplayUtil.scaleWidth(76), view.getX() + DisplayUtil.scaleWidth(76), selectedView.getY() + DisplayUtil.scaleHeight(158),
                    view.getY() + DisplayUtil.scaleHeight(158));
                animation.setFillAfter(true);
                animation.setDuration(300);
                hoverImage.startAnimation(animation);
            }
        }
        // A null view resets selectedView, so the next animation starts at the origin again.
        selectedView = view;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left in the first column: position 6 moves to 5, the end of the row above. Position
            // 0 goes to the previous page instead.
            if (((GridView) v).getSelectedItemPosition() % linePerPage == 0) {
                if (currentGrid.getSelectedItemPosition() != 0) {
                    currentGrid.setSelection(currentGrid.getSelectedItemPosition() - 1);
                } else {
                    // 不能左移的到wheel的左一页
                    ViewGroup viewGroup = (ViewGroup) pageWheel.getChildAt(pageWheel.getWindowPosition() - 1);
                    // When a previous page exists, focus moves to its grid and selects its last
                    // cell, index 11.
                    if (viewGroup != null) {
                        scrollingFromWheel = true;
                        // 从wheel上选中了，需要scrollingFromWheel为true，避免到mainGrid时动画不工作
                        viewGroup.requestFocus();
                        ((GridView) viewGroup.getChildAt(0)).setSelection(linePerPage * 2 - 1);
                    }
                }
                // Every left press in the first column is consumed, so the default focus search
                // never leaves the grid from there.
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            try {
                // Right in the last column: position 5 moves to 6. The page's final cell moves to
                // cell 0 of the next page. Presses elsewhere, including on the final cell of a
                // short row, return false and get default handling.
                if ((currentGrid.getSelectedItemPosition() + 1) % linePerPage == 0) {
                    if (currentGrid.getSelectedItemPosition() != (currentGrid.getCount() - 1)) {
                        if (currentGrid.getSelectedItemPosition() < currentGrid.getCount() - 1) {
                            currentGrid.setSelection(currentGrid.getSelectedItemPosition() + 1);
                        }
                    } else {
                        ViewGroup viewGroup = (ViewGroup) pageWheel.getChildAt(pageWheel.getWindowPosition() + 1);
                        if (viewGroup != null) {
                            scrollingFromWheel = true;
                            viewGroup.requestFocus();
                            ((GridView) viewGroup.getChildAt(0)).setSelection(0);
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is handled. Losing focus changes nothing.
        if (hasFocus) {
            hoverImage.setVisibility(View.VISIBLE);
            // The tag holds the page index of the grid that just gained focus.
            currentPage = (Integer) v.getTag();
            currentGrid = (GridView) v;
            if (selectedView == null) {
                currentGrid.setSelection(0);
            }
            // Moving forward scrolls the wheel by one page height.
            if (currentPage > lastPage) {
                pageWheel.pageScroll(0, (int) DisplayUtil.scaleWidth(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
                int selection = previousGrid.getSelectedItemPosition();
                int selectedPage = currentPage;
                int total = appItems.size();
                int offSelection;
                // 保持所在列，落到新一页的第一行
                offSelection = (selection % linePerPage) + linePerPage;
                // Keeps the column and lands in the first row. For example, a previous selection
                // of 9 gives 9 % 6 + 6 = 9, so destIndex is 3.
                int destIndex = offSelection - linePerPage;
                // Clamps to the last entry. On page 2 with 26 entries, 24 + 3 >= 26, so destIndex
                // becomes 26 - 24 - 1 = 1.
                if (selectedPage * linePerPage * 2 + destIndex >= total) {
                    destIndex = total - selectedPage * linePerPage * 2 - 1;
                }
                // When the selection must change and the move did not come from onKey,
                // setSelection lets onItemSelected animate. Otherwise the hover image is moved
                // here, because that callback will not run.
                if (currentGrid.getSelectedItemPosition() != destIndex && scrollingFromWheel == false) {
                    currentGrid.setSelection(destIndex);
                } else {
                    View currentSelectedView = currentGrid.getSelectedView();
                    float aimX, aimY;
                    if (selectedView == null) {
                        aimX = DisplayUtil.scaleWidth(76);
                        aimY = DisplayUtil.scaleHeight(158);
                    } else {
                        aimX = selectedView.getX() + DisplayUtil.scaleWidth(76);
                        aimY = selectedView.getY() + DisplayUtil.scaleHeight(158);
                    }
                    TranslateAnimation animation = new TranslateAnimation(aimX, currentSelectedView.getX() + DisplayUtil.scaleWidth(76), aimY, currentSelectedView.getY()
                        + DisplayUtil.scaleHeight(158));
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    hoverImage.startAnimation(animation);
                    selectedView = currentSelectedView;
                }
                // The flag is reset so only the one focus change started by onKey skips
                // setSelection.
                scrollingFromWheel = false;
                int windowPosition = pageWheel.getWindowPosition();
                // Neighbouring page grids are made focusable so D-pad focus and requestFocus can
                // reach them.
                if (windowPosition > 0) {
                    ViewGroup viewGroup = (ViewGroup) pageWheel.getChildAt(windowPosition - 1);
                    if (viewGroup != null) {
                        viewGroup.getChildAt(0).setFocusable(true);
                    }
                }
                try {
                    ViewGroup viewGroup2 = (ViewGroup) pageWheel.getChildAt(windowPosition + 1);
                    if (viewGroup2 != null) {
                        viewGroup2.getChildAt(0).setFocusable(true);
                    }
                } catch (Exception e) {
                }
            } else if (currentPage < lastPage) {
                pageWheel.pageScroll(0, -(int) DisplayUtil.scaleWidth(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
                int selection = previousGrid.getSelectedItemPosition();
                // Moving back keeps the column in the second row. For example, a selection of 2 on
                // the later page becomes 8.
                int destIndex = selection + linePerPage;
                if (currentGrid.getSelectedItemPosition() != destIndex && scrollingFromWheel == false) {
                    currentGrid.setSelection(destIndex);
                } else {
                    View currentSelectedView = currentGrid.getSelectedView();
                    TranslateAnimation animation = new TranslateAnimation(selectedView.getX() + DisplayUtil.scaleWidth(76), currentSelectedView.getX() + DisplayUtil.scaleWidth(76),
                        selectedView.getY() + DisplayUtil.scaleHeight(158), currentSelectedView.getY() + DisplayUtil.scaleHeight(158));
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    hoverImage.startAnimation(animation);
                    selectedView = currentSelectedView;
                }
                scrollingFromWheel = false;
            } else {
                // 仍在同一页
                View selectedItemView = currentGrid.getChildAt(0);
                if (selectedView == null) {
                    TranslateAnimation animation = new TranslateAnimation(DisplayUtil.scaleWidth(76), DisplayUtil.scaleWidth(76), DisplayUtil.scaleHeight(158), DisplayUtil.scaleHeight(158));
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    hoverImage.startAnimation(animation);
                    selectedView = selectedItemView;
                }
            }
            // On the last page, any pending message 2 is removed and the page-turn tip is hidden.
            if (currentPage == pageCount - 1) {
                handler2.removeMessages(2);
                tipImage.clearAnimation();
                tipImage.setVisibility(View.GONE);
            } else {
                tipImage.setVisibility(View.VISIBLE);
            }
            // For example, currentPage 0 with 3 pages shows "1/3页".
            pageIndicator.setText(currentPage + 1 + "/" + pageCount + "页");
            // lastPage and previousGrid are updated only after the comparisons above, so the next
            // focus change compares against this page.
            lastPage = currentPage;
            // 获得焦点控件更新
            previousGrid = currentGrid;
            // Runs for every branch, so the neighbours of the page now in view are focusable too.
            int windowPosition = pageWheel.getWindowPosition();
            if (windowPosition > 0) {
                ViewGroup viewGroup = (ViewGroup) pageWheel.getChildAt(windowPosition - 1);
                if (viewGroup != null) {
                    viewGroup.getChildAt(0).setFocusable(true);
                }
            }
            try {
                ViewGroup viewGroup2 = (ViewGroup) pageWheel.getChildAt(windowPosition + 1);
                if (viewGroup2 != null) {
                    viewGroup2.getChildAt(0).setFocusable(true);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 注销监听应用安装的receiver
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
            touchUpY = ev.getY();
            // A swipe must travel more than one height unit. A downward swipe scrolls back one
            // page, and currentPage stops at 0 even though the wheel scroll is still requested.
            if (touchUpY - touchDownY > DisplayUtil.getHeightUnit()) {
                pageWheel.pageScroll(0, -(int) DisplayUtil.scaleWidth(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
                if (currentPage > 0) {
                    currentPage = currentPage - 1;
                    pageIndicator.setText(currentPage + 1 + "/" + pageCount + "页");
                }
                tipImage.setVisibility(View.VISIBLE);
                // Returning true keeps the release from reaching the grid, so a swipe is never
                // also taken as an item click.
                return true;
            } else if (touchDownY - touchUpY > DisplayUtil.getHeightUnit()) {
                // An upward swipe scrolls forward one page. currentPage stops at pageCount - 1.
                pageWheel.pageScroll(0, (int) DisplayUtil.scaleWidth(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
                if (currentPage < pageCount - 1) {
                    currentPage = currentPage + 1;
                    pageIndicator.setText(currentPage + 1 + "/" + pageCount + "页");
                }
                // Reaching the last page hides the tip and drops pending message 2, the same as in
                // onFocusChange.
                if (currentPage == pageCount - 1) {
                    handler2.removeMessages(2);
                    tipImage.clearAnimation();
                    tipImage.setVisibility(View.GONE);
                    return true;
                }
                tipImage.setVisibility(View.VISIBLE);
                return true;
            }
            break;
        }
        // Events that are not swipes go through normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

}
