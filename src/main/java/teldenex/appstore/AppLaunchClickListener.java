/*
 * Item-click listener for AppStorePage's app grids that launches the clicked installed app. The
 * grid's tag gives its page, and each page holds 5 * 3 = 15 apps in systemApps.
 */
package teldenex.appstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import teldenex.appstore.model.ChannelDetail;

/**
 * 启动被点击的应用
 */
final class AppLaunchClickListener implements AdapterView.OnItemClickListener {
  /**
   * 持有外部类
   */
  final AppStorePage owner;

  /**
   * 构造
   *
   * @param appStorePage 外部类
   */
  AppLaunchClickListener(final AppStorePage appStorePage) {
    owner = appStorePage;
  }

  @Override
  public final void onItemClick(final AdapterView<?> adapterView, final View view,
      final int position, final long id) {
    int page = ((Integer) adapterView.getTag()).intValue();
    // For example, page 2 and position 4 read systemApps[2 * 15 + 4] = systemApps[34].
    ChannelDetail appInfo = (ChannelDetail) owner.systemApps.get(page * 5 * 3 + position);
    String pkgName = appInfo.name;
    Intent intent = owner.context.getPackageManager().getLaunchIntentForPackage(pkgName);
    // Any exception from startActivity is caught and ignored, so a failed launch leaves the page
    // as it is.
    try {
      owner.context.startActivity(intent);
    } catch (Exception e) {
    }
  }
}
