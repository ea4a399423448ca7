/*
 * Links an adapter's data events to a HorizontalWheelLinearLayout: a data change calls its
 * reload(), and an invalidation calls only its invalidate().
 */
package teldenex.appstore.wedgit;

import android.database.DataSetObserver;

final class WheelDataObserver extends DataSetObserver {

    final HorizontalWheelLinearLayout wheel;

    WheelDataObserver(HorizontalWheelLinearLayout wheelListener1) {
        super();
        wheel = wheelListener1;
    }

    public final void onChanged() {
        super.onChanged();
        wheel.reload();
    }

    public final void onInvalidated() {
        super.onInvalidated();
        wheel.invalidate();
    }
}
