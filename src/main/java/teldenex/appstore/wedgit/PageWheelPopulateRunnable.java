/*
 * Fills a PageWheelLinearLayout with fresh child views for its first adapter positions, capped at
 * visibleCount, and leaves firstIndex at the last position loaded. When smoothScroll is set, it
 * then makes the child at targetPosition, inside the page at windowPosition, focusable and
 * selected, and moves focus to that page. Any exception from the fill or the focus steps is caught
 * and logged. A failure therefore leaves the layout partly filled instead of ending the posting
 * thread.
 */
package teldenex.appstore.wedgit;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

final class PageWheelPopulateRunnable implements Runnable
{
  final PageWheelLinearLayout layout;
  private final boolean smoothScroll;
  private final int targetPosition;
  
  PageWheelPopulateRunnable(PageWheelLinearLayout layout, boolean smoothScroll, int targetPosition)
  {
    this.layout = layout;
    this.smoothScroll = smoothScroll;
    this.targetPosition = targetPosition;
  }
  
  public final void run()
  {
    try
    {
      int count = this.layout.adapter.getCount();
      
      // Example: 20 items with visibleCount 6 loads positions 0 to 5 and leaves firstIndex at 5; 4
      // items loads 0 to 3 and leaves it at 3.
      if (count > this.layout.visibleCount)
      {
    	
          for (int i = 0; i < this.layout.visibleCount; i++)
          {
            // A null convertView and parent make the adapter build a new view for every position.
            View view = this.layout.adapter.getView(i, null, null);
            
            this.layout.addView(view, i);
            
            layout.firstIndex = (this.layout.visibleCount - 1);
            
          }
      } else {
    
        for (int i = 0; i < count; i++)
        {
          View view= this.layout.adapter.getView(i, null, null);

          this.layout.addView(view, i);
          
          layout.firstIndex = (count - 1);
        }
      }
    
      // Needs the page at windowPosition to be a ViewGroup holding at least targetPosition + 1
      // children; otherwise the cast or the null child throws, and only the log records it.
      if (this.smoothScroll)
      {
        ((ViewGroup)this.layout.getChildAt(layout.windowPosition)).getChildAt(this.targetPosition).setFocusable(true);
        
        ((ViewGroup)this.layout.getChildAt(layout.windowPosition)).getChildAt(this.targetPosition).setSelected(true);
        
        this.layout.getChildAt(layout.windowPosition).requestFocus();
        
        this.layout.getChildAt(layout.windowPosition).setSelected(true);
      }
    }
    catch (Exception e)
    {
      // Failures while filling the children are logged
      Log.e("PageWheelPopulateRunnable", "Failed to populate or focus the wheel", e);
    }
  }
}
