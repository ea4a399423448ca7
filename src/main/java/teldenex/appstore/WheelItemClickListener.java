/*
 * Pins the clicked app on the owning page and then closes the add-app dialog if it is showing.
 */
package teldenex.appstore;

import android.view.View;
import android.widget.AdapterView;

final class WheelItemClickListener implements AdapterView.OnItemClickListener {

    final AppStorePage owner;

    WheelItemClickListener(AppStorePage owner) {
        this.owner = owner;
    }

    /**
     * The grid's tag is its page number and each page holds 15 items, so position 4 on page 2 pins
     * index 2*15+4 = 34.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // each page holds 5 x 3 items
        AppStorePage.pinApp(this.owner, (((Integer) parent.getTag()) * 5 * 3) + position);
        if (this.owner.addAppDialog != null && this.owner.addAppDialog.isShowing()) {
            this.owner.addAppDialog.dismiss();
        }
    }
}
