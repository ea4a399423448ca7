package teldenex.appstore;

/**
 * 刷新页面
 */
final class WheelRefreshRunnable implements Runnable {
  /**
   * 持有外部类
   */
  final AppStorePage owner;

  /**
   * 构造
   *
   * @param appStorePage 外部类
   */
  WheelRefreshRunnable(final AppStorePage appStorePage) {
    owner = appStorePage;
  }

  @Override
  public final void run() {
    // The installed apps are read on whatever thread executes this runnable.
    AppStorePage.loadInstalledApps(owner);
  }

}
