/*
 * Runnable that, when run, queues message 2 on the updateHandler of the holder's AppStorePage for
 * delivery after 200 ms.
 */
package teldenex.appstore;

/**
 * 延迟发送消息
 */
final class HolderDelayedMessageRunnable implements Runnable {
  /**
   * 持有外部类
   */
  final AppListHolder holder;

  /**
   * 构造
   *
   * @param appListHolder 外部类
   */
  HolderDelayedMessageRunnable(final AppListHolder appListHolder) {
    holder = appListHolder;
  }

  @Override
  public final void run() {
    holder.page.updateHandler.sendEmptyMessageDelayed(2, 200);
  }
}
