/*
 * Forwards adapter notifications to a WheelLinearLayout, reloading it on a data change and only
 * redrawing it on invalidation.
 */
package teldenex.appstore.wedgit;

import android.database.DataSetObserver;

final class WheelDataObserver2 extends DataSetObserver
{
  final WheelLinearLayout layout;
  
  WheelDataObserver2(WheelLinearLayout layout)
  {
    this.layout = layout;
  }
  
  public final void onChanged()
  {
    super.onChanged();
    this.layout.reload();
  }
  
  public final void onInvalidated()
  {
    super.onInvalidated();
    this.layout.invalidate();
  }
}
