/*
 * Relays adapter notifications to a PageWheelLinearLayout. On a data change it calls reloadItems
 * with the smoothScroll flag and target position fixed at construction, and on invalidation it
 * only asks the layout to redraw.
 */
package teldenex.appstore.wedgit;

import android.database.DataSetObserver;

final class PageWheelSelectObserver extends DataSetObserver
{
  final PageWheelLinearLayout layout;
  private final boolean smoothScroll;
  private final int targetPosition;
  
  PageWheelSelectObserver(PageWheelLinearLayout layout, boolean smoothScroll, int targetPosition)
  {
    this.layout = layout;
    this.smoothScroll = smoothScroll;
    this.targetPosition = targetPosition;
  }
  
  public final void onChanged()
  {
    super.onChanged();
    this.layout.reloadItems(this.smoothScroll, this.targetPosition);
  }
  
  public final void onInvalidated()
  {
    super.onInvalidated();
    this.layout.invalidate();
  }
}
