/*
 * Handler that drives DetailActivity's download button area from message codes. Code 12 binds the
 * detail view, 10 reports download progress as a percentage in arg1, 11 switches to the installed
 * state and 14 moves focus to the button. It reads and writes the activity's views and flags
 * directly. handleMessage runs on the Looper thread the handler was created on.
 */
package teldenex.appstore;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;

/**
 * 详情页消息处理器
 */
final class DetailMessageHandler extends Handler {
  /**
   * 持有外部类
   */
  final DetailActivity activity;

  /**
   * 构造
   *
   * @param detailActivity 宿主
   */
  DetailMessageHandler(final DetailActivity detailActivity) {
    activity = detailActivity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
    case 12:
      // Binding waits for both viewsReady and dataReady. A 12 that arrives while either flag is
      // false does nothing and is not re-queued.
      if (activity.viewsReady == true && activity.dataReady == true) {
        activity.bindDetail();
      }
      break;
    case 10:
      activity.progressBar.setProgress(msg.arg1);
      activity.percentageText.setText(new StringBuilder().append(msg.arg1).append("%").toString());
      // Below 100, only the bar and the text change, for example to "42%". At exactly 100 the
      // progress views are hidden, and the button shows the install label on the down_icon
      // background before the completion callbacks run.
      if (msg.arg1 == 100) {
        activity.downTitle.setText("安装");
        activity.downTitle.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.cancelText.setVisibility(View.GONE);
        activity.percentageText.setVisibility(View.GONE);
        activity.downLayout.setBackgroundDrawable(new BitmapDrawable(activity.context.getResources(),
                                                      CommonUtils.decodeRawBitmap(activity.context, R.drawable.down_icon)));
        activity.onDownloadComplete();
        activity.refreshDownloadState();
      }
      break;
    case 11:
      // Same view swap as a finished download, but the button label becomes the open label.
      activity.onAppInstalled();
      activity.refreshDownloadState();
      activity.downTitle.setText("打开");
      activity.downTitle.setVisibility(View.VISIBLE);
      activity.progressBar.setVisibility(View.GONE);
      activity.cancelText.setVisibility(View.GONE);
      activity.percentageText.setVisibility(View.GONE);
      activity.downLayout.setBackgroundDrawable(new BitmapDrawable(activity.context.getResources(),
                                                    CommonUtils.decodeRawBitmap(activity.context, R.drawable.down_icon)));
      break;
    case 14:
      // Without started set, the message does nothing and focus stays where it is.
      if (activity.started) {
        activity.updateDownloadIcon();
        activity.downLayout.setFocusableInTouchMode(true);
        activity.downLayout.setFocusable(true);
        activity.downLayout.requestFocus();
      }
      break;
    }
  }
}
