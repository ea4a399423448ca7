/*
 * Runnable that, when run, queues message 2 on AppStorePage's updateHandler for delivery after 200
 * ms.
 */
package teldenex.appstore;

/**
 * 延迟发送消息
 */
final class DelayedMessageRunnable implements Runnable {
  /**
   * 持有外部类
   */
  final AppStorePage owner;

  /**
   * 构造
   *
   * @param appStorePage 宿主
   */
  DelayedMessageRunnable(final AppStorePage appStorePage) {
    owner = appStorePage;
  }

  @Override
  public final void run() {
    owner.updateHandler.sendEmptyMessageDelayed(2, 200);
  }

}
