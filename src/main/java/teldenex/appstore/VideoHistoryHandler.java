/*
 * Drives VideoHistoryActivity's page wheel through numbered messages on the handler's looper
 * thread. Message 1 builds the page adapter, resets the wheel, updates the page indicator, starts
 * the tip blink and starts ChildCountWaiter, which later sends 3 to focus the first item. Message
 * 4 loads history on a new thread, 5 rebinds the adapter to fresh items and slides the hover
 * image, and 2 steps the blink. The blink and the waiter post to activity.handler2.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.AppPageAdapter;

final class VideoHistoryHandler extends Handler {
    final VideoHistoryActivity activity;

    VideoHistoryHandler(VideoHistoryActivity videohistoryactivity) {
        super();
        activity = videohistoryactivity;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
        default:
            break;

        case 2:
            // blink the tip image by toggling its alpha ten times
            int i;
            // An even pageOffsetNow fades out and an odd one fades in, so successive steps alternate.
            if(activity.pageOffsetNow % 2 == 0)
                i = 1;
            else
                i = 0;
            AlphaAnimation alphaanimation;
            VideoHistoryActivity videohistoryactivity1;
            if(i != 0)
                alphaanimation = new AlphaAnimation(1.0F, 0.0F);
            else
                alphaanimation = new AlphaAnimation(0.0F, 1.0F);
            alphaanimation.setFillAfter(true);
            alphaanimation.setDuration(500L);
            activity.tipImage.startAnimation(alphaanimation);
            videohistoryactivity1 = activity;
            // pageOffsetNow is read, then incremented, and a next step is posted while the old
            // value is below 9. Starting from 0, the steps run for values 0 to 9, which makes ten
            // animations, 500 ms apart.
            int i1 = videohistoryactivity1.pageOffsetNow;
            videohistoryactivity1.pageOffsetNow = i1 + 1;
            if(i1 < 9)
                activity.handler2.sendMessageDelayed(activity.handler2.obtainMessage(2), 500L);
            break;

        case 4:
            (new Thread(new HistoryLoadRunnable(this))).start();
            break;

        case 5:
            if(activity.pageAdapter == null || activity.appItems == null)
                break;
            activity.pageAdapter.setItems(activity.appItems);
            activity.pageAdapter.notifyDataSetChanged();
            float f = DisplayUtil.scaleWidth(76F);
            float f1 = DisplayUtil.scaleHeight(158F);
            // The animation starts offset by the hover image's current x and y beyond the target
            // of 76 by 158 scaled units, and it ends at that target.
            TranslateAnimation translateanimation = new TranslateAnimation(DisplayUtil.scaleWidth(76F) + activity.hoverImage.getX(), f, DisplayUtil.scaleHeight(158F) + activity.hoverImage.getY(), f1);
            translateanimation.setFillAfter(true);
            translateanimation.setDuration(300L);
            activity.hoverImage.startAnimation(translateanimation);
            break;

        case 3:
            ViewGroup viewgroup = (ViewGroup)activity.pageWheel.getChildAt(0);
            if(viewgroup != null)
            {
                // The first child of the first page is made focusable first, because requestFocus
                // fails on a view that cannot take focus.
                viewgroup.getChildAt(0).setFocusable(true);
                viewgroup.getChildAt(0).requestFocus();
            }
            break;

        case 1:
            activity.pageAdapter = new AppPageAdapter(activity, activity.appItems, activity, activity, activity, activity);
            activity.pageWheel.setAdapterAndReset(activity.pageAdapter, true, 0);
            activity.pageCount = activity.pageAdapter.getCount();
            // With no pages the indicator is hidden. Otherwise it shows page 1 of pageCount, for
            // example 1/3 followed by the page label.
            if(activity.pageCount == 0)
                activity.pageIndicator.setVisibility(View.GONE);
            else
            {
                if(activity.pageIndicator.getVisibility() == View.GONE)
                    activity.pageIndicator.setVisibility(View.VISIBLE);
                activity.pageIndicator.setText((new StringBuilder("1/")).append(activity.pageCount).append("页").toString());
            }
            activity.handler2.sendEmptyMessage(2);
            (new Thread(new ChildCountWaiter(this))).start();
            break;
        }
    }
}
