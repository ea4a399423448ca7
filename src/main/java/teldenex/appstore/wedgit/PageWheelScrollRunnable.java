/*
 * Loads the page that begins at adapter position pageSize into a PageWheelLinearLayout, adding at
 * most visibleCount children from index 0 upward, and updates firstIndex to the last position
 * loaded. It then sends the layout's scroller to offsetY times pageIndex and stores pageIndex as
 * the window position.
 */
package teldenex.appstore.wedgit;

import android.view.View;

final class PageWheelScrollRunnable implements Runnable
{
  final PageWheelLinearLayout layout;
  private final int offsetY;
  private final int pageIndex;
  
  PageWheelScrollRunnable(PageWheelLinearLayout layout, int offsetY, int pageIndex)
  {
    this.layout = layout;
    this.offsetY = offsetY;
    this.pageIndex = pageIndex;
  }
  
  public final void run()
  {
	  int count = this.layout.adapter.getCount();
	  
	  // Example: pageSize 6, visibleCount 6 and 20 items loads positions 6 to 11 and sets
	  // firstIndex to 11; with 9 items it loads 6 to 8 and sets firstIndex to 8; with 6 or fewer
	  // items nothing is added.
	  if (count > layout.pageSize + layout.visibleCount)
	  {
	    	
          for (int i = 0; i < layout.visibleCount; i++)
          {
            View view = layout.adapter.getView(layout.pageSize + i, null, null);
            
            layout.addView(view, i);
            
            layout.firstIndex = (layout.pageSize + layout.visibleCount - 1);
          }
      } else {
    
        for (int i = 0; i < count - layout.pageSize; i++)
        {
        	View view= layout.adapter.getView(layout.pageSize + i, null, null);

        	layout.addView(view, i);
          
          layout.firstIndex = (count - 1);
        }
    }

    // setFinalY changes only where the running scroll ends; for example, offsetY 300 and pageIndex
    // 2 end at 600.
    layout.scroller.setFinalY(offsetY * pageIndex);
    
    layout.windowPosition = (pageIndex);
  }
}
