/*
 * Dialog click listener that starts the system uninstall screen for the app selected in
 * AppStorePage's current grid, then closes the menu dialog.
 */
package teldenex.appstore;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import teldenex.appstore.model.ChannelDetail;

/**
 * 卸载应用弹窗响应
 */
final class UninstallDialogClickListener implements DialogInterface.OnClickListener {
  /**
   * 持有外部类
   */
  final AppStorePage owner;

  /**
   * 构造
   *
   * @param appStorePage 外部类
   */
  UninstallDialogClickListener(final AppStorePage appStorePage) {
    owner = appStorePage;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // Without a current grid there is nothing to uninstall, but the dialog is still dismissed
    // below.
    if (owner.currentGrid != null) {
      try {
        int index = owner.currentGrid.getSelectedItemPosition();
        // Page 0 indexes pinnedApps directly. Later pages index allApps, holding 7 * 3 = 21 apps
        // per page starting from page 1.
        if (owner.currentPage == 0) {
          ChannelDetail appInfo = (ChannelDetail) owner.pinnedApps.get(index);
          // An empty package name skips the uninstall request.
          if (!appInfo.name.equals("")) {
            Uri packageUri = Uri.parse("package:" + appInfo.name);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            owner.context.startActivity(uninstallIntent);
          }
        } else {
          // For example, page 3 with selection 5 reads allApps[5 + 2 * 21] = allApps[47].
          ChannelDetail appInfo = (ChannelDetail) owner.allApps.get(index + (owner.currentPage - 1)
              * 7 * 3);
          if (!appInfo.name.equals("")) {
            Uri packageUri = Uri.parse("package:" + appInfo.name);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            owner.context.startActivity(uninstallIntent);
          }
        }
      } catch (final Exception e) {
      }
    }
    // The dialog closes whatever the outcome, including after a caught exception such as an
    // out-of-range index.
    if (owner.menuDialog != null && owner.menuDialog.isShowing()) {
      owner.menuDialog.dismiss();
    }

  }

}
