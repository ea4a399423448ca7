/*
 * Fills a WheelLinearLayout with fresh child views for its first adapter positions, at most
 * visibleCount + 1 of them, and records loadedCount. Each view is set to FOCUS_AFTER_DESCENDANTS,
 * so focus goes to its own children before the view itself.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.ViewGroup;

final class WheelPopulateRunnable implements Runnable
{
  final WheelLinearLayout layout;
  
  WheelPopulateRunnable(WheelLinearLayout layout)
  {
    this.layout = layout;
  }
  
  public final void run()
  {
    int count = this.layout.adapter.getCount();
    // Example: visibleCount 5 with 20 items loads positions 0 to 5 and sets loadedCount to 5; with
    // 4 items it loads 0 to 3 and sets loadedCount to 3.
    if (count > this.layout.visibleCount + 1)
    {
      for (int i = 0; i < this.layout.visibleCount + 1; i++)
      {
        // Each view is cast to ViewGroup, so the adapter must return ViewGroups.
        View view = this.layout.adapter.getView(i, null, null);
        
        // 262144: FOCUS_AFTER_DESCENDANTS
        ((ViewGroup)view).setDescendantFocusability(262144);
        this.layout.addView(view, i);
        
        // visibleCount is read through the class name, so it is a static value shared by every
        // WheelLinearLayout.
        this.layout.loadedCount = WheelLinearLayout.visibleCount;
      }
    } else {
      for (int i = 0; i < count; i++)
      {
        View view = this.layout.adapter.getView(i, null, null);

        ((ViewGroup)view).setDescendantFocusability(262144);
        this.layout.addView(view, i);
        
        this.layout.loadedCount = (count - 1);
      }
    }
  }
}
