/*
 * Runnable that, when run, schedules message 14 on DetailActivity's handler after 1000 ms. In
 * DetailMessageHandler, 14 is the case that focuses downLayout once started is true.
 */
package teldenex.appstore;

/**
 * 设置焦点
 */
final class DetailFocusDelayRunnable implements Runnable {
  /**
   * 持有外部类
   */
  final DetailActivity activity;

  /**
   * 构造
   *
   * @param detailActivity
   *          宿主相关
   */
  DetailFocusDelayRunnable(final DetailActivity detailActivity) {
    activity = detailActivity;
  }

  @Override
  public final void run() {
    // 延迟1秒后发送设置焦点的消息
    activity.handler.sendEmptyMessageDelayed(14, 1000);
  }
}
