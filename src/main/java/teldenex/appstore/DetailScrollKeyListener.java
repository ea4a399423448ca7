/*
 * Key listener that scrolls DetailActivity's intro text with D-pad up and down. Each press moves
 * half of the text's overflow beyond the scroll view's height.
 */
package teldenex.appstore;

import android.view.KeyEvent;
import android.view.View;

/**
 * 简介可以滑动
 */
final class DetailScrollKeyListener implements View.OnKeyListener {
  /**
   * 持有外部类
   */
  final DetailActivity activity;

  /**
   * 构造
   *
   * @param detailActivity 宿主
   */
  DetailScrollKeyListener(final DetailActivity detailActivity) {
    activity = detailActivity;
  }

  @Override
  public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
    boolean result = false;
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
      // Overflow is the measured text height minus the visible scroll height. For example, 900 -
      // 500 = 400 gives steps of 200 px.
      int scrollAmount = activity.introText.getMeasuredHeight() - activity.introScroll.getHeight();
      if (scrollAmount < 0) {
        // When the text fits, the overflow would be negative. Clamping it to 0 makes the press a
        // no-op that is still consumed.
        scrollAmount = 0;
      }
      activity.introScroll.scrollBy(0, -(scrollAmount / 2));
      result = true;
    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      int scrollAmount = activity.introText.getMeasuredHeight() - activity.introScroll.getHeight();
      if (scrollAmount < 0) {
        scrollAmount = 0;
      }
      activity.introScroll.scrollBy(0, scrollAmount / 2);
      result = true;
    }
    // Only key-down events of up and down return true. Release events and all other keys fall
    // through.
    return result;
  }
}
