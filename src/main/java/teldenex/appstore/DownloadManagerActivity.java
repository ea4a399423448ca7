/*
 * Shows stored download records as a paged list with a moving focus highlight, and lets the user
 * cancel, restart, delete or clear them. onCreate reads database rows into items and hands items
 * plus the shared itemViews map to a DownloadManagerAdapter set on the wheel layout. Progress
 * arrives through onDownloadUpdate, which sets the matching item's status and posts a message to
 * uiHandler, so the row view changes on the thread that owns the handler. Every removal rebuilds
 * the adapter over the same items list, clears itemViews, hides the highlight and recomputes the
 * page. onDestroy calls downloadController.release and unregisters the receiver registered in
 * onCreate.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.download.DownloadListener;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.DownloadManagerAdapter;
import teldenex.appstore.wedgit.PageWheelLinearLayout;

public class DownloadManagerActivity extends Activity implements
    View.OnClickListener, View.OnFocusChangeListener, DownloadListener {
  PageWheelLinearLayout wheel;
  ArrayList items;
  TeldenexAppDatabase database;
  View.OnFocusChangeListener itemFocusListener;
  DownloadManager downloadController;
  FocusImageView hoverView;
  
  /**
   * Passed to every adapter so that click and update handlers can find a row's view by its list
   * position; it is cleared whenever a removal shifts positions.
   */
  SparseArray itemViews;
  ImageView emptyView;
  TextView deleteAllView;
  /**
   * Vertical touch positions of the current gesture, recorded by dispatchTouchEvent on press and
   * release.
   */
  private float startY;
  private float endY;

  /**
   * Page the wheel shows; currentPage + 1 is compared with the page count after a removal, and the
   * field is then replaced by the page that computePageWindow returns.
   */
  int currentPage = 0;

  /**
   * Message codes for uiHandler; onDownloadUpdate sends stateOne.
   */
  private final int stateOne = 1;
  private final int stateTwo = 2;
  private final int stateThree = 3;
  private final int stateFour = 4;
  private final int stateFive = 5;

  private DownloadManagerAdapter adapter = null;

  /**
   * Created while the activity is constructed, so row updates posted from download callbacks are
   * handled on the thread that built the activity.
   */
  Handler uiHandler = new DownloadUiHandler(this);

  /**
   * One receiver instance is registered for both filters built in onCreate and unregistered once
   * in onDestroy.
   */
  private BroadcastReceiver receiver = new DownloadStateReceiver(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_download_manager);

    ((RobustImageView)findViewById(R.id.activity_downoad_manager_left_arrow)).setOnClickListener(new BackClickListener(this));
    ((RelativeLayout) findViewById(R.id.activity_downoad_manager_bg)).setBackgroundResource(R.drawable.bg);

    hoverView = (FocusImageView) findViewById(R.id.activity_downoad_manager_hover);
    wheel = (PageWheelLinearLayout) findViewById(R.id.activity_downoad_manager_wheel);

    // Sizes and margins are written in design units and converted by DisplayUtil so the layout
    // matches the screen.
    RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) wheel.getLayoutParams();
    lps.topMargin = (int) DisplayUtil.scaleHeight(180);
    wheel.setLayoutParams(lps);

    deleteAllView = (TextView) findViewById(R.id.activity_downoad_manager_delete_all);
    lps = (RelativeLayout.LayoutParams) deleteAllView.getLayoutParams();
    lps.width = (int) DisplayUtil.scaleWidth(226);
    lps.height = (int) DisplayUtil.scaleHeight(113);
    lps.rightMargin = (int) DisplayUtil.scaleWidth(130);
    lps.topMargin = (int) DisplayUtil.scaleHeight(30);
    deleteAllView.setLayoutParams(lps);
    DisplayUtil.setScaledTextSize(deleteAllView, 20);
    deleteAllView.setOnFocusChangeListener(this);
    deleteAllView.setOnClickListener(this);

    emptyView = (ImageView) findViewById(R.id.activity_downoad_manager_eampty);
    lps = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
    lps.width = (int) DisplayUtil.scaleWidth(532);
    lps.height = (int) DisplayUtil.scaleHeight(288);
    emptyView.setLayoutParams(lps);

    items = new ArrayList();

    database = TeldenexAppDatabase.getInstance(this);

    itemFocusListener = new ItemFocusListener(this);
    downloadController = DownloadManager.getInstance();

    // moveToFirst followed by the isAfterLast check means an empty result skips the loop and
    // leaves items empty.
    Cursor cursor = DownloadManagerActivity.this.database.queryAll();
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      // Each row is parsed inside its own try, so a row that throws is skipped; moveToNext sits
      // outside the try so the loop still advances.
      try {
        ChannelInfo item = new ChannelInfo();
        item.id = cursor.getString(1);
        item.sourceId = cursor.getString(2);
        item.position = cursor.getInt(9);
        item.status = cursor.getInt(10);
        item.urlCount = cursor.getString(11);
        item.thumbnail = cursor.getString(6);
        item.name = cursor.getString(3);
        item.sortOrder = 6;

        // Rows with position 3 are left out, and rows with position 7 are listed with their status
        // reset to 0.
        if (item.position != 3) {
          if (item.position == 7) {
            item.status = 0;
          }
          items.add(item);
        }
      } catch (Exception ex) {

      }
      cursor.moveToNext();
    }
    cursor.close();

    // itemViews must exist before the adapter is built, because the adapter receives it.
    itemViews = new SparseArray();

    adapter = new DownloadManagerAdapter(this, items, itemFocusListener, this, itemViews);
    wheel.setAdapter(adapter);
    // Registers this activity so the download manager calls onDownloadUpdate.
    downloadController.addListener(this);

    // With no rows, the empty image replaces the delete-all button.
    if (items.size() == 0) {
      emptyView.setVisibility(View.VISIBLE);
      deleteAllView.setVisibility(View.GONE);
    }

    // receiver
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
    // ACTION_PACKAGE_ADDED intents carry a package: URI, and a filter without a data scheme would
    // not match them.
    filter.addDataScheme("package");

    // The custom failure broadcast goes in its own filter, because a filter requiring the package
    // scheme would reject an intent without data.
    IntentFilter failFilter = new IntentFilter();
    failFilter.addAction("teldenex.appstore.download.failed");

    registerReceiver(receiver, filter);
    registerReceiver(receiver, failFilter);

    // The refresh work runs on a background thread once the list and listeners are set up.
    new Thread(new RefreshRunnable(this)).start();
  }

  @Override
  protected void onDestroy() {
    downloadController.release(this);
    unregisterReceiver(receiver);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    // Analytics session calls are paired in onResume and onPause.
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
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onClick(View arg0) {
    // Item buttons carry their list position as the view tag, which indexes into items.
    switch (arg0.getId()) {
      case R.id.activity_downoad_manager_delete_all:
        // For each item, the file at urlCount is deleted if it exists and its download task is
        // removed; the list is then cleared and an adapter over the empty list replaces the old
        // one.
        for (int i = 0; i < items.size(); i++) {
          ChannelInfo item = (ChannelInfo) items.get(i);
          File temp = new File(item.urlCount);
          if (temp.exists()) {
            temp.delete();
          }

          downloadController.removeTask(item.sourceId);
        }
        items.clear();

        emptyView.setVisibility(View.VISIBLE);
        this.deleteAllView.setVisibility(View.GONE);
        itemViews.clear();
        hoverView.clearAnimation();
        hoverView.setVisibility(View.GONE);
        DownloadManagerAdapter clearedAdapter = new DownloadManagerAdapter(this, items, itemFocusListener, this, itemViews);
        wheel.setAdapter(clearedAdapter);
        break;
      // The button's current label selects the action: the cancel label removes the task, the
      // redownload label restarts it, and any other label starts RedownloadRunnable on a new
      // thread.
      case R.id.download_manager_item_install:
        TextView textView = (TextView) arg0;
        int pos = (Integer) arg0.getTag();
        ChannelInfo item = (ChannelInfo) items.get(pos);
        if(textView.getText().toString().equals(getString(R.string.cancel))){
          downloadController.removeTask(item.sourceId);
          items.remove(pos);

          if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            this.deleteAllView.setVisibility(View.GONE);
          }
          itemViews.clear();
          hoverView.clearAnimation();
          hoverView.setVisibility(View.GONE);

          int temp = pageCount(items.size());
          // Builds a one-based page capped at the new page count, e.g. 9 items give 3 pages, so
          // currentPage 2 gives 3 and currentPage 0 gives 1; with no items left the count is 0 and
          // current becomes 0.
          int current = currentPage + 1 >= temp ? temp : currentPage + 1;
          int[] updatePage = CommonUtils.computePageWindow(temp, current);

          // Index 0 of the result is passed to the wheel together with a scaled 900-unit page
          // width, and index 1 becomes both currentPage and the wheel's starting page.
          currentPage = updatePage[1];
          DownloadManagerAdapter cancelAdapter = new DownloadManagerAdapter(this, items, itemFocusListener, this, itemViews);
          hoverView.setBackgroundResource(R.drawable.transparent);
          wheel.setAdapterWithPageSize(cancelAdapter, updatePage[0], (int) DisplayUtil.scaleWidth(900),
              updatePage[1]);
          new Thread(new RefreshAfterCancelRunnable(this)).start();
        }else if(textView.getText().toString().equals(getString(R.string.redowning))){

          // The label switches to cancel and the row's delete button is hidden before the download
          // restarts, so a later click on the same button takes the cancel branch.
          textView.setText(getString(R.string.cancel));
          textView.setBackgroundResource(R.drawable.download_manager_delete);

          View view = (View) itemViews.get(pos);
          if (view != null) {
            LoadTextView loadTextView = (LoadTextView) view
                .findViewById(R.id.download_manager_item_delete);
            loadTextView.setVisibility(View.GONE);
          }
          downloadController.download(item);
        } else {
          new Thread(new RedownloadRunnable(this, item)).start();
        }

        break;
      case R.id.download_manager_item_delete:
        // Works like cancel but also deletes the downloaded file, then rebuilds the page the same
        // way.
        int posi = (Integer) arg0.getTag();
        ChannelInfo itemInfo = (ChannelInfo) items.get(posi);

        File temp = new File(itemInfo.urlCount);
        if(temp.exists()) {
          temp.delete();
        }
        downloadController.removeTask(itemInfo.sourceId);

        items.remove(posi);

        if (items.size() == 0) {
          emptyView.setVisibility(View.VISIBLE);
          this.deleteAllView.setVisibility(View.GONE);
        }
        itemViews.clear();
        hoverView.clearAnimation();
        hoverView.setVisibility(View.GONE);

        int temp2 = pageCount(items.size());
        int current = currentPage + 1 >= temp2 ? temp2 : currentPage + 1;
        int[] updatePage = CommonUtils.computePageWindow(temp2, current);

        currentPage = updatePage[1];
        DownloadManagerAdapter deleteAdapter = new DownloadManagerAdapter(this, items, itemFocusListener, this, itemViews);
        hoverView.setBackgroundResource(R.drawable.transparent);
        wheel.setAdapterWithPageSize(deleteAdapter, updatePage[0], (int) DisplayUtil.scaleWidth(900),
            updatePage[1]);
        new Thread(new RefreshAfterDeleteRunnable(this)).start();
        break;
      default:
        break;
    }
  }

  @Override
  public final void onDownloadUpdate(ChannelInfo info) {
    try {

      // Items are matched by sourceId and only the first match is updated; pos stays -1 when
      // nothing matches, and any exception drops the update.
      int pos = -1;
      for (int i = 0; i < items.size(); i++) {
        if (info.sourceId.equals(((ChannelInfo) items.get(i)).sourceId)) {
          ((ChannelInfo) items.get(i)).status = info.status;
          pos = i;
          break;
        }
      }
      // A message is sent only when a view is stored for that position; it carries the view, the
      // new status in arg1 and the position in arg2.
      if (itemViews.size() > pos && pos >= 0) {
        View view = (View) itemViews.get(pos);
        if (view != null) {
          Message msg = uiHandler.obtainMessage();
          msg.what = stateOne;
          msg.obj = view;
          msg.arg1 = info.status;
          msg.arg2 = pos;
          uiHandler.sendMessage(msg);
        }
      }
    } catch (Exception ex) {
    }
  }

  // four items per page
  static int pageCount(int itemCount) {
    // Four items per page, rounded up: 8 items give 2 pages, 9 give 3, and 0 give 0.
    if (itemCount % 4 == 0) {
      return itemCount / 4;
    } else {
      return itemCount / 4 + 1;
    }
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      // The old size is read before lps is overwritten, so the animation can start from the
      // highlight's previous size.
      boolean show = AppUtils.showIfHidden(hoverView);

      ViewGroup.LayoutParams lps = hoverView.getLayoutParams();

      int sourceWidth = lps.width;
      int sourceHeight = lps.height;

      lps.width = view.getWidth();
      lps.height = view.getHeight();

      hoverView.setLayoutParams(lps);

      float endX = view.getX();
      float endY = view.getY();

      // When showIfHidden returns true the highlight is placed straight on the view; otherwise it
      // is reset to 0,0 and animated from its last recorded position and size to the new ones.
      if (show) {
        hoverView.setX(endX);
        hoverView.setY(endY);
      } else {
        hoverView.setX(0);
        hoverView.setY(0);
        AppUtils.animateView(hoverView.getCurrentX(), hoverView.getCurrentY(), endX, endY,
            sourceWidth, sourceHeight, lps.width, lps.height, hoverView);
      }

      // The stored position becomes the start point of the next focus animation.
      hoverView.setCurrentX(endX);
      hoverView.setCurrentY(endY);
      hoverView.setFocusView(view);

    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {

    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startY = ev.getY();
        break;
      case MotionEvent.ACTION_UP:
        endY = ev.getY();
        // A vertical drag longer than one height unit scrolls the wheel by a scaled 900 units,
        // negative for a downward drag and positive for an upward one, and consumes the event;
        // shorter drags pass on to normal dispatch.
        if ((endY - startY) > DisplayUtil.getHeightUnit()) {
          wheel.scrollPage(0, -(int) DisplayUtil.scaleWidth(900), false);
          return true;
        } else if ((startY - endY) > DisplayUtil.getHeightUnit()) {
          wheel.scrollPage(0, (int) DisplayUtil.scaleWidth(900), false);
          return true;
        }
        break;
    }
    return super.dispatchTouchEvent(ev);

  }

}
