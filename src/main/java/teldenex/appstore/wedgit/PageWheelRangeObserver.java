/*
 * Forwards adapter notifications to a PageWheelLinearLayout: a data change reloads the fixed
 * start-to-end range given at construction, and invalidation only redraws the layout.
 */
package teldenex.appstore.wedgit;

import android.database.DataSetObserver;

final class PageWheelRangeObserver extends DataSetObserver
{
  final PageWheelLinearLayout layout;
  private final int start;
  private final int end;
  
  PageWheelRangeObserver(PageWheelLinearLayout layout, int start, int end)
  {
    this.layout = layout;
    this.start = start;
    this.end = end;
  }
  
  public final void onChanged()
  {
    super.onChanged();
    this.layout.reloadFrom(this.start, this.end);
  }
  
  public final void onInvalidated()
  {
    super.onInvalidated();
    this.layout.invalidate();
  }
}
