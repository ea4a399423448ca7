/*
 * Shows the start page once MainHandler has built the tabs and pages; it is posted right after
 * DefaultPageFocusRunnable. It releases a cached bitmap and settles defaultPage, then highlights
 * that tab and slides the main page straight to it. It sets the bar layout, starts the page
 * playing and moves the hover indicator under the tab. Finally it hides the loading background and
 * sends message 12 to finish loading. selectedIndex and indicatorX are left matching the shown
 * tab, which the key and click listeners read later.
 */
package teldenex.appstore;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.PlayerLayout;

final class PageSelectRunnable
    implements Runnable
{

    final MainHandler handler;

    PageSelectRunnable(MainHandler mainhandler)
    {
        super();
        handler = mainhandler;
    }

    @Override
    public final void run()
    {
        // The bitmap is recycled only once, and the activity's reference to it is then cleared.
        if(handler.activity.cachedBitmap != null && !handler.activity.cachedBitmap.isRecycled())
        {
            handler.activity.cachedBitmap.recycle();
            MainActivity.clearCachedBitmap(handler.activity);
        }
        // Same clamp and preference fallback as DefaultPageFocusRunnable. That runnable is posted
        // first, so defaultPage usually arrives here already resolved.
        if(handler.activity.tabViews.size() <= handler.activity.defaultPage)
            handler.activity.defaultPage = -1 + handler.activity.tabViews.size();
        if(handler.activity.defaultPage == -1)
        {
            SharedPreferences sharedpreferences = handler.activity.getSharedPreferences("kantvstore", 0);
            int i;
            if(handler.activity.loadedSlugs.contains("kuaibo"))
                i = 2;
            else
                i = 1;
            handler.activity.defaultPage = sharedpreferences.getInt("defaultPage", i);
        }
        ((TextView)handler.activity.tabViews.get(handler.activity.defaultPage)).setFocusable(true);
        ((TextView)handler.activity.tabViews.get(handler.activity.defaultPage)).setFocusableInTouchMode(true);
        handler.activity.topTypeHover.setImageResource(R.drawable.type_text_hover);
        MainActivity.markTabFocused(handler.activity);
        // Passes 10 here, where tab clicks pass 300.
        handler.activity.mainPage.slideToIndex(DisplayUtil.getScreenWidth(), handler.activity.defaultPage, 10);
        float f;
        // Page 0 swaps the bottom bar for the left bar and removes focus from the top tabs and
        // page items. Any other page restores both.
        if(handler.activity.defaultPage == 0)
        {
            handler.activity.bottomBar.setVisibility(View.GONE);
            handler.activity.leftBar.setVisibility(View.VISIBLE);
            // currentPage is set to 2 only when page 0 is shown; the other branch leaves it as it
            // was.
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
        // The selected tab gets a scaled text size of 30 and color -1, which is ARGB 0xFFFFFFFF,
        // opaque white.
        DisplayUtil.setScaledTextSize((TextView)handler.activity.tabViews.get(handler.activity.defaultPage), 30F);
        ((TextView)handler.activity.tabViews.get(handler.activity.defaultPage)).setTextColor(-1);
        ((PlayerLayout)handler.activity.pageViews.get(handler.activity.defaultPage)).play();
        // horizontal position of the hover indicator under the selected tab
        switch(handler.activity.defaultPage)
        {
        // Tab 0 sits at 40 design px, and tabs 1 to 6 step by 200 from 290 to 1290, each scaled by
        // scaleWidth. Any other index puts the indicator at 0.
        default:
            f = 0.0F;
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

        case 5:
            f = DisplayUtil.scaleWidth(1090F);
            break;

        case 6:
            f = DisplayUtil.scaleWidth(1290F);
            break;

        case 4:
            f = DisplayUtil.scaleWidth(890F);
            break;
        }
        // Slides from the last stored x to the new one; fill-after keeps it there. Storing f makes
        // the next slide start from this spot.
        TranslateAnimation translateanimation = new TranslateAnimation(handler.activity.indicatorX, f, 0.0F, 0.0F);
        translateanimation.setFillAfter(true);
        translateanimation.setDuration(10L);
        handler.activity.topTypeHover.startAnimation(translateanimation);
        handler.activity.indicatorX = f;
        handler.activity.selectedIndex = handler.activity.defaultPage;
        ((TextView)handler.activity.tabViews.get(handler.activity.defaultPage)).requestFocus();
        handler.activity.loadBg.setVisibility(View.GONE);
        // Message 12 makes the handler refocus this tab and then complete loading through message
        // 14.
        handler.activity.handler.sendEmptyMessage(12);
    }
}
