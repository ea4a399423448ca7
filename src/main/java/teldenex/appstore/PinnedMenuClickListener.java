package teldenex.appstore;

import android.content.DialogInterface;

import teldenex.appstore.model.ChannelDetail;

/**
 * The app menu's "add to common" button on the app pages: pins the selected app (page p, index i
 * is allApps (p-1)*21+i), then closes the menu. An app already pinned is left as it is.
 */
final class PinnedMenuClickListener implements DialogInterface.OnClickListener {
    final AppStorePage page;

    PinnedMenuClickListener(AppStorePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            ChannelDetail app = (ChannelDetail) page.allApps.get(page.currentGrid.getSelectedItemPosition()
                    + (page.currentPage - 1) * 7 * 3);
            if (page.unpinnedApps.contains(app)) {
                AppStorePage.pinApp(page, page.unpinnedApps.indexOf(app));
            }
        } catch (Exception e) {
        }
        if (page.menuDialog != null && page.menuDialog.isShowing()) {
            page.menuDialog.dismiss();
        }
    }
}
