/*
 * Handles three messages for the app-page wheel. Message 1 appends the add-app entry when fewer
 * than 7 apps are pinned, builds a new adapter over the pinned and all-app lists, and rebuilds the
 * page indicator. Message 2 focuses the wheel's first item and schedules message 3 on
 * updateHandler 200 ms later. Message 3 focuses the last child of the first page.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import teldenex.appstore.wedgit.PageWheelAdapter2;

final class WheelPageHandler extends Handler {

    final AppStorePage owner;

    WheelPageHandler(AppStorePage owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // At 7 or more pinned apps, no add-app entry is appended, so the list is not
                // extended.
                if (this.owner.pinnedApps.size() < 7) {
                    this.owner.pinnedApps.add(this.owner.addAppItem);
                }
                this.owner.adapter = new PageWheelAdapter2(
                        this.owner.context, this.owner.pinnedApps, this.owner.allApps, this.owner, this.owner, this.owner, this.owner);
                this.owner.pageWheel.setAdapter(this.owner.adapter);
                AppStorePage.rebuildPageIndicator(this.owner);
                break;
            case 2:
                this.owner.pageWheel.focusFirstItem();
                this.owner.updateHandler.sendEmptyMessageDelayed(3, 200);
                break;
            case 3:
                // focus the last item of the first page
                ViewGroup group = (ViewGroup) this.owner.pageWheel.getChildAt(0);
                // A missing first page skips the focus step. When a page is present, it needs at
                // least one child, since index count - 1 is the one focused.
                if (group != null) {
                    int count = group.getChildCount();
                    group.setFocusable(true);
                    group.getChildAt(count - 1).setFocusable(true);
                    group.getChildAt(count - 1).requestFocus();
                    break;
                }
                break;
            default:
                break;
        }
    }
}
