package teldenex.appstore;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import teldenex.appstore.model.ChannelDetail;
import teldenex.appstore.wedgit.PageWheelAdapter2;

/**
 * The app menu's "cancel common" button on the pinned row: unpins the selected app (it goes back
 * to the apps that can be pinned, and the add tile comes back), rebuilds the wheel, sends the
 * pinned list as pinning does, then closes the menu.
 */
final class AppListHolder implements DialogInterface.OnClickListener {
    final AppStorePage page;

    AppListHolder(AppStorePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            ChannelDetail app = (ChannelDetail) page.pinnedApps.get(page.currentGrid.getSelectedItemPosition());
            page.pinnedApps.remove(app);
            page.appStore.removeLocalApp(app.name);
            page.unpinnedApps.add(app);
            if (!page.pinnedApps.contains(page.addAppItem)) {
                page.pinnedApps.add(page.addAppItem);
            }
            page.adapter = new PageWheelAdapter2(page.context, page.pinnedApps, page.allApps, page, page, page, page);
            page.lastPage = 0;
            page.currentPage = 0;
            page.pageWheel.setAdapterAndReset(page.adapter, true, 1);
            new Thread(new HolderDelayedMessageRunnable(this)).start();
            page.buildPageIndicator(0);

            Message data = new Message();
            Bundle b = new Bundle();
            ArrayList appData = new ArrayList();
            appData.add(page.pinnedApps);
            b.putParcelableArrayList("app", appData);
            data.setData(b);
            data.what = 0;
            page.resultHandler.sendMessage(data);
        } catch (Exception e) {
        }
        if (page.menuDialog != null && page.menuDialog.isShowing()) {
            page.menuDialog.dismiss();
        }
    }
}
