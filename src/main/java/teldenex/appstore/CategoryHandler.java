/*
 * Fills a VideoPage once its data is ready. On message 1 it appends four category names and their
 * matching list request addresses to the page's two lists, then binds each big and small program
 * item to the layout at the same index. Binding sets the item's corner mark and loads its image at
 * the image view's layout size. Other message codes are ignored.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.view.ImageViewRelativeLayout;

final class CategoryHandler extends Handler {
    final VideoPage activity;

    CategoryHandler(VideoPage videopage) {
        super();
        activity = videopage;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1:
            // Names and addresses are appended in the same order, so typeNames index i pairs with
            // typeUrls index i; a second message 1 appends a duplicate set.
            activity.typeNames.add("\u76F4\u64AD");
            activity.typeNames.add("\u70B9\u64AD");
            activity.typeNames.add("\u97F3\u4E50");
            activity.typeNames.add("\u7279\u8272");
            activity.typeUrls.add("http://store.example/api/interface?mod=mycate&slug=zhibo&page=1&limit=20&channel=DEMO_Web");
            activity.typeUrls.add("http://store.example/api/interface?mod=mycate&slug=dianbo&page=1&limit=20&channel=DEMO_Web");
            activity.typeUrls.add("http://store.example/api/interface?mod=mycate&slug=music&page=1&limit=20&channel=DEMO_Web");
            activity.typeUrls.add("http://store.example/api/interface?mod=mycate&slug=tese&page=1&limit=20&channel=DEMO_Web");

            // Items beyond the number of layouts are skipped. A failure in one item, other than a
            // non-integer summary, ends the rest of this loop, leaving later items unbound.
            try
            {
                for(int i = 0; i < activity.bigItems.size(); i++)
                    if(i < activity.bigLayouts.size())
                    {
                        // A blank or non-integer summary means no corner mark.
                        ((ImageViewRelativeLayout)activity.bigLayouts.get(i)).setCornerMark(((ProgramItem)activity.bigItems.get(i)).summary);
                        ImageView imageview = ((ImageViewRelativeLayout)activity.bigLayouts.get(i)).getImageView();
                        // The image is requested at the view's layout width and height, so a
                        // layout sized 300 by 200 asks for a 300 by 200 image; the layouts need
                        // explicit sizes before this runs.
                        activity.dataSource.load(((ProgramItem)activity.bigItems.get(i)).imageUrl, imageview, imageview.getLayoutParams().width, imageview.getLayoutParams().height);
                    }

            }
            catch(Exception exception) { }
            // A separate try block lets the small items still bind after a failure among the big
            // items.
            try
            {
                for(int j = 0; j < activity.smallItems.size(); j++)
                    if(j < activity.smallLayouts.size())
                    {
                        ((ImageViewRelativeLayout)activity.smallLayouts.get(j)).setCornerMark(((ProgramItem)activity.smallItems.get(j)).summary);
                        ImageView imageview1 = ((ImageViewRelativeLayout)activity.smallLayouts.get(j)).getImageView();
                        activity.dataSource.load(((ProgramItem)activity.smallItems.get(j)).imageUrl, imageview1, imageview1.getLayoutParams().width, imageview1.getLayoutParams().height);
                    }

            }
            catch(Exception exception1) { }
            break;
        }
    }
}
