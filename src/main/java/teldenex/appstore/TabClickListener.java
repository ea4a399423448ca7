/*
 * Switches pages when a top tab is clicked. The tab's Integer tag is its index, matching
 * pageViews. The listener sets the bar layout for page 0 or the others, posts a scroll in the
 * right direction and releases both players. It then restyles the old and new tabs, starts the new
 * page playing and animates the hover indicator. Last, it stores the new index in selectedIndex.
 */
package teldenex.appstore;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.PlayerLayout;

final class TabClickListener
    implements android.view.View.OnClickListener
{

    final MainHandler handler;

    TabClickListener(MainHandler mainhandler)
    {
        super();
        handler = mainhandler;
    }

    @Override
    public final void onClick(View view)
    {
        handler.activity.topTypeHover.setImageResource(R.drawable.type_text_hover);
        MainActivity.markTabFocused(handler.activity);
        int i = ((Integer)view.getTag()).intValue();
        float f;
        if(i == 0)
        {
            handler.activity.bottomBar.setVisibility(View.GONE);
            handler.activity.leftBar.setVisibility(View.VISIBLE);
            MainActivity.currentPage = 2;
            MainActivity.setBottomToolsFocusable(handler.activity, false);
            handler.activity.kuaiboPage.setAllFocusable(false);
            handler.activity.recommendPage.setItemsFocusable(false);
        } else
        {
            handler.activity.bottomBar.setVisibility(View.VISIBLE);
            handler.activity.leftBar.setVisibility(View.GONE);
            MainActivity.setBottomToolsFocusable(handler.activity, true);
            handler.activity.kuaiboPage.setAllFocusable(true);
            handler.activity.recommendPage.setItemsFocusable(true);
        }
        // The direction comes from comparing with selectedIndex, which is still the old tab here.
        // From 1, clicking 3 scrolls forward and clicking 0 scrolls back. Clicking the current tab
        // posts no scroll and releases nothing.
        if(i > handler.activity.selectedIndex)
        {
            handler.activity.handler.postDelayed(new ScrollForwardRunnable(TabClickListener.this, i), 0L);
            ((PlayerLayout)handler.activity.pageViews.get(i)).release();
            ((PlayerLayout)handler.activity.pageViews.get(handler.activity.selectedIndex)).release();
        } else
        if(i < handler.activity.selectedIndex)
        {
            handler.activity.handler.postDelayed(new ScrollBackRunnable(TabClickListener.this, i), 0L);
            ((PlayerLayout)handler.activity.pageViews.get(i)).release();
            ((PlayerLayout)handler.activity.pageViews.get(handler.activity.selectedIndex)).release();
        }
        // The old tab goes back to size 27 and gray before the new one gets 30 and white. When
        // both are the same tab, the later calls win, so it ends highlighted.
        DisplayUtil.setScaledTextSize((TextView)handler.activity.tabViews.get(handler.activity.selectedIndex), 27F);
        ((TextView)handler.activity.tabViews.get(handler.activity.selectedIndex)).setTextColor(handler.activity.getResources().getColor(R.color.bargray));
        DisplayUtil.setScaledTextSize((TextView)handler.activity.tabViews.get(i), 30F);
        ((TextView)handler.activity.tabViews.get(i)).setTextColor(-1);
        ((PlayerLayout)handler.activity.pageViews.get(i)).play();
        // horizontal position of the hover indicator under the clicked tab
        switch(i)
        {
        default:
            f = 0.0F;
            break;

        case 5:
            f = DisplayUtil.scaleWidth(1090F);
            break;

        case 6:
            f = DisplayUtil.scaleWidth(1290F);
            break;

        case 4:
            f = DisplayUtil.scaleWidth(890F);
            break;

        case 0:
            f = DisplayUtil.scaleWidth(40F);
            break;

        case 1:
            f = DisplayUtil.scaleWidth(290F);
            break;

        case 2:
            f = DisplayUtil.scaleWidth(490F);
            break;

        case 3:
            f = DisplayUtil.scaleWidth(690F);
            break;
        }
        // 100 ms slide from the stored x. Going from tab 1 to tab 3 moves the indicator from a
        // scaled 290 to a scaled 690.
        TranslateAnimation translateanimation = new TranslateAnimation(handler.activity.indicatorX, f, 0.0F, 0.0F);
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(100L);
        handler.activity.topTypeHover.startAnimation(translateanimation);
        handler.activity.indicatorX = f;
        handler.activity.selectedIndex = i;
    }
}
