/*
 * Message dispatcher for the activity, keyed on what. Message 2 builds the tab bar and page list
 * once the loaded menu slugs are known. Messages 6, 4, 9 and 7 drive the clean spinner and the
 * optimize result dialog. Messages 5 and 8 install pushed files and start pushed downloads.
 * Messages 12, 14, 13 and 15 run the loading hand-off after the start page is shown. The cases
 * read and write the activity's fields directly and share its selectedIndex, defaultPage, tabViews
 * and pageViews with the listeners and runnables built here.
 */
package teldenex.appstore;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import teldenex.appstore.model.ChannelDetail;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.AppMenuDialog2;
import teldenex.appstore.wedgit.OneKeyOptimizeDialog;

final class MainHandler extends Handler
{

    final MainActivity activity;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object, so every message is handled on that thread.
     */
    MainHandler(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final void handleMessage(Message message1)
    {
        switch(message1.what)
        {
        case 0:
        {
            // The "app" parcelable list holds one element, which is itself the list of
            // ChannelDetail; only element 0 is read. shortcutApps is replaced, not appended to.
            List list = (List)message1.getData().getParcelableArrayList("app").get(0);
            activity.shortcutApps = new ArrayList();
            // entries named "-1" are placeholders and are skipped
            for(ChannelDetail channeldetail : (List<ChannelDetail>)list)
            {
                if(!channeldetail.name.equals("-1"))
                    activity.shortcutApps.add(channeldetail);
            }
            break;
        }

        case 2:
        {
            // Tabs and pages are appended in pairs, so tabViews index i matches pageViews index i,
            // as TabClickListener and PageSelectRunnable assume. "kuaibo" comes first, then home,
            // then each known slug in loadedSlugs order. For example, "kuaibo", "1" and "games"
            // give kuaibo 0, home 1, video 2 and games 3.
            Intent intent = new Intent("com.selmetra.init.compelete");
            activity.sendBroadcast(intent);
            if(activity.loadedSlugs.contains("kuaibo"))
            {
                activity.pageViews.add(activity.kuaiboPage);
                activity.tabViews.add(activity.aggregationTab);
                // nextFocusDownId fixes where a down press on the tab lands on the page.
                activity.aggregationTab.setNextFocusDownId(activity.kuaiboPage.getUpBigView().getId());
                activity.aggregationTab.setVisibility(View.VISIBLE);
                activity.aggregationTab.setText((CharSequence)activity.menuNames.get("kuaibo"));
            }
            activity.pageViews.add(activity.recommendPage);
            activity.tabViews.add(activity.homeTab);
            activity.homeTab.setNextFocusDownId(activity.recommendPage.getDefaultFocusView().getId());
            activity.homeTab.setVisibility(View.VISIBLE);
            activity.homeTab.setOnKeyListener(new NextDownFocusKeyListener(this));
            for(int i = 0; i < activity.loadedSlugs.size(); i++)
            {
                String s2 = (String)activity.loadedSlugs.get(i);
                if(s2.equals("1"))
                {
                    // Both adds come before the focus-view lookup. If the lookup throws, the lists
                    // stay the same length, but the tab gets no down target, visibility or text.
                    try
                    {
                        activity.pageViews.add(activity.category1Page);
                        activity.tabViews.add(activity.videoTab);
                        activity.videoTab.setNextFocusDownId(activity.category1Page.getFirstBigLayout().getId());
                        activity.videoTab.setVisibility(View.VISIBLE);
                        activity.videoTab.setText((CharSequence)activity.menuNames.get("1"));
                    }
                    catch(Exception exception1) { }
                } else
                if(s2.equals("games"))
                {
                    try
                    {
                        activity.pageViews.add(activity.gamesPage);
                        activity.tabViews.add(activity.gameTab);
                        activity.gameTab.setNextFocusDownId(activity.gamesPage.getInitialFocusView().getId());
                        activity.gameTab.setVisibility(View.VISIBLE);
                        activity.gameTab.setText((CharSequence)activity.menuNames.get("games"));
                        activity.gameTab.setOnKeyListener(new GamesDownFocusKeyListener(this));
                    }
                    catch(Exception exception) { }
                } else
                if(s2.equals("2"))
                {
                    try
                    {
                        activity.pageViews.add(activity.category2Page);
                        activity.tabViews.add(activity.educationTab);
                        activity.educationTab.setNextFocusDownId(activity.category2Page.getBig1Layout().getId());
                        activity.educationTab.setVisibility(View.VISIBLE);
                        activity.educationTab.setText((CharSequence)activity.menuNames.get("2"));
                    }
                    catch(Exception exception2) { }
                } else
                if(s2.equals("3"))
                {
                    try
                    {
                        activity.pageViews.add(activity.category3Page);
                        activity.tabViews.add(activity.toolTab);
                        activity.toolTab.setNextFocusDownId(activity.category3Page.getBigLayout1().getId());
                        activity.toolTab.setVisibility(View.VISIBLE);
                        activity.toolTab.setText((CharSequence)activity.menuNames.get("3"));
                    }
                    catch(Exception exception3) { }
                }
            }

            // The two runnables are posted with zero delay, so they run after this message
            // returns, in post order: focus resolution first, then the page display.
            activity.mainPage.setItems(activity.pageViews);
            activity.recommendPage.loadData();
            activity.handler.postDelayed(new DefaultPageFocusRunnable(this), 0L);
            activity.handler.postDelayed(new PageSelectRunnable(this), 0L);
            activity.category1Page.startLoading();
            activity.gamesPage.startLoading();
            activity.category2Page.loadData();
            activity.category3Page.loadData();
            // Focus and click listeners are attached only after every tab has been created above.
            MainActivity.setTabFocusListeners(activity, new TabFocusChangeListener(this));
            MainActivity.setTabClickListeners(activity, new TabClickListener(this));
            break;
        }

        case 3:
            MainActivity.resetExitToastShown(activity);
            break;

        case 4:
        {
            // The spinner's self-reposting message 6 is stopped, and message 9 restores the icon
            // after 600 ms.
            activity.handler.removeMessages(6);
            activity.handler.sendEmptyMessageDelayed(9, 600L);
            // obj must be an Integer here; a null or other type throws.
            activity.maxMemoryPercent = ((Integer)message1.obj).intValue();
            // The dialog is created once and reused on later optimize results.
            if(activity.optimizeDialog == null)
                activity.optimizeDialog = new OneKeyOptimizeDialog(activity, (byte)0);
            activity.optimizeDialog.setSizes(activity.cleanedCacheSize, activity.freedMemory, activity.cleanableSize);
            activity.optimizeDialog.show();
            // Width and height are set after show(), scaled from a 995 by 395 design size. Message
            // 7 then closes the dialog after 3 seconds.
            WindowManager.LayoutParams layoutparams = activity.optimizeDialog.getWindow().getAttributes();
            layoutparams.width = (int)DisplayUtil.scaleWidth(995F);
            layoutparams.height = (int)DisplayUtil.scaleHeight(395F);
            activity.optimizeDialog.getWindow().setAttributes(layoutparams);
            activity.handler.sendEmptyMessageDelayed(7, 3000L);
            MainActivity.clearCleanRunning(activity);
            break;
        }

        case 5:
        {
            // A null map is ignored. Otherwise "filePath" is passed as urlCount to installApp, and
            // four file keys are removed before the map is sent as a "4_Push" event.
            HashMap hashmap = (HashMap)message1.obj;
            if(hashmap != null)
            {
                ChannelInfo channelinfo = new ChannelInfo();
                channelinfo.urlCount = (String)hashmap.get("filePath");
                RemoteInstallActivity.installApp(channelinfo, activity);
                hashmap.remove("versionName");
                hashmap.remove("fileName");
                hashmap.remove("filePath");
                hashmap.remove("iconPath");
                MobclickAgent.onEvent(activity, "4_Push", hashmap);
            }
            break;
        }

        case 6:
            // Each run reposts itself after 600 ms, so the spin repeats until case 4 removes
            // message 6.
            activity.cleanImg.startAnimation(activity.rotateAnim);
            activity.leftCleanImg.startAnimation(activity.rotateAnim);
            activity.handler.sendEmptyMessageDelayed(6, 600L);
            break;

        case 7:
            // Dismisses only if the dialog exists and is still showing, since this message arrives
            // 3 s later.
            if(activity.optimizeDialog != null && activity.optimizeDialog.isShowing())
                activity.optimizeDialog.dismiss();
            break;

        case 8:
        {
            // A push without a non-empty url is dropped. The download runs on a new thread because
            // DownloadPushRunnable sleeps and then runs its own looper.
            HashMap hashmap1 = (HashMap)message1.obj;
            if(hashmap1 != null)
            {
                String s = (String)hashmap1.get("url");
                String s1 = (String)hashmap1.get("name");
                String s3 = (String)hashmap1.get("icon");
                String s4 = (String)hashmap1.get("packages");
                String s5 = (String)hashmap1.get("apkid");
                if(s != null && s.length() > 0)
                    (new Thread(new DownloadPushRunnable(this, s4, s, s3, s1, s5, hashmap1))).start();
            }
            break;
        }

        case 9:
            activity.cleanImg.setImageResource(R.drawable.clean_img);
            activity.leftCleanImg.setImageResource(R.drawable.clean_img);
            break;

        case 10:
        {
            // Starts a new MainActivity through the application context, then finishes this one.
            Intent intent1 = new Intent(activity.appContext, MainActivity.class);
            activity.appContext.startActivity(intent1);
            activity.finish();
            break;
        }

        case 11:
        {
            MobclickAgent.onEvent(activity, "5_Function", "\u9ED8\u8BA4\u76F4\u64AD");
            // Opens the menu dialog with a copy of the recommended apps and sizes it after show()
            // to a scaled 1800 by 500.
            AppMenuDialog2 appmenudialog2 = new AppMenuDialog2(activity, activity.copyRecommendApps(), activity.appMenuClickListener, activity.config);
            appmenudialog2.show();
            WindowManager.LayoutParams layoutparams1 = appmenudialog2.getWindow().getAttributes();
            layoutparams1.width = (int)DisplayUtil.scaleWidth(1800F);
            layoutparams1.height = (int)DisplayUtil.scaleHeight(500F);
            appmenudialog2.getWindow().setAttributes(layoutparams1);
            break;
        }

        case 12:
            // PageSelectRunnable sends this message after showing the start page. It acts only
            // while isLoading, and it needs defaultPage to be a valid tab index.
            if(activity.isLoading)
            {
                MainActivity.clearLoading(activity);
                ((TextView)activity.tabViews.get(activity.defaultPage)).setFocusableInTouchMode(true);
                ((TextView)activity.tabViews.get(activity.defaultPage)).setFocusable(true);
                ((TextView)activity.tabViews.get(activity.defaultPage)).requestFocus();
                activity.handler.sendEmptyMessage(14);
            }
            break;

        case 13:
            // Message 15 follows one second later and starts a LooperThread.
            activity.handler.sendEmptyMessageDelayed(15, 1000L);
            break;

        case 14:
            activity.setTabsFocusable();
            activity.finishLoading();
            break;

        case 15:
            (new LooperThread(activity)).start();
            break;

        case 16:
            // Focus goes to tab 0 only when at least one tab exists.
            if(activity.tabViews.size() > 0)
            {
                TextView textview = (TextView)activity.tabViews.get(0);
                textview.setFocusableInTouchMode(true);
                textview.setFocusable(true);
                textview.requestFocus();
            }
            break;

        default:
            break;
        }
    }
}
