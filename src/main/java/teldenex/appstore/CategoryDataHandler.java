/*
 * Handles message 1 on the handler's thread and ignores every other code. It first appends four
 * category names and their matching list URLs to the owning ToolPageView. It then binds the
 * owner's already-parsed big and small items to their layouts. For each bound index it sets the
 * layout's corner mark from the item summary. It also asks the owner's callback to load the item's
 * image into that layout's image view.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.view.ImageViewRelativeLayout;

final class CategoryDataHandler extends Handler 
{
	final ToolPageView owner;
	
	CategoryDataHandler(ToolPageView view)
	{
		owner = view;
	}
    public final void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      default:
        return;
        
      // Names and URLs are appended in the same order, so typeNames index i pairs with typeUrls
      // index i. Each further message 1 appends another set of four to both lists.
      case 1:
    	  owner.typeNames.add("系统工具");
          owner.typeNames.add("生活服务");
          owner.typeNames.add("资讯阅读");
          owner.typeNames.add("健康健美");
          owner.typeUrls.add("http://apps.example/api/interface?mod=mycate&slug=xitong&page=1&limit=20&channel=SAMPLE_Web");
          owner.typeUrls.add("http://apps.example/api/interface?mod=mycate&slug=shenghuo&page=1&limit=20&channel=SAMPLE_Web");
          owner.typeUrls.add("http://apps.example/api/interface?mod=mycate&slug=zixun&page=1&limit=20&channel=SAMPLE_Web");
          owner.typeUrls.add("http://apps.example/api/interface?mod=mycate&slug=jiankang&page=1&limit=20&channel=SAMPLE_Web");
          try
          {
            // Only indices below both the item count and the layout count are bound. For example,
            // 5 items and 3 layouts binds indices 0 to 2 and leaves the rest alone.
            for (int i = 0; i < owner.bigItems.size(); i++)
              if (i < owner.bigLayouts.size())
              {
                // The summary is read as an integer mark type; blank or non-integer means no mark is set.
                ((ImageViewRelativeLayout)owner.bigLayouts.get(i)).setCornerMark(((ProgramItem)owner.bigItems.get(i)).summary);
                ImageView imageView = ((ImageViewRelativeLayout)owner.bigLayouts.get(i)).getImageView();
                // The requested size is the image view's layout-param width and height, not its
                // measured size.
                owner.callback.load(((ProgramItem)owner.bigItems.get(i)).imageUrl, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height);
              }
          }
          catch (Exception e)
          {
          }
          // A separate try, so a failure among the big items does not stop the small ones; within
          // one loop, the first bad item (other than a non-integer summary) stops the rest.
          try
          {
          	for (int j = 0; j < owner.smallItems.size(); j++)
              if (j < owner.smallLayouts.size())
              {
                ((ImageViewRelativeLayout)owner.smallLayouts.get(j)).setCornerMark(((ProgramItem)owner.smallItems.get(j)).summary);
                ImageView imageView = ((ImageViewRelativeLayout)owner.smallLayouts.get(j)).getImageView();
                owner.callback.load(((ProgramItem)owner.smallItems.get(j)).imageUrl, imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height);
              }
          }
          catch (Exception e)
          {
          }
          break;
      }
    }
  }
