/*
 * Handles a click on a video search result, using the item's subtitle as a package name. If the
 * package has no launch intent, it logs an analytics event, shows a custom toast saying the app is
 * missing and opens the app's detail page. Otherwise it opens the video in that app through
 * VideoLauncher, with the selected group, the matching entry and that entry's app info.
 */
package teldenex.appstore;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import teldenex.appstore.model.AppInfo;
import teldenex.appstore.model.KeyValue;
import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.VideoLauncher;

final class SearchResultClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final VideoSearchActivity activity;

    SearchResultClickListener(VideoSearchActivity videosearchactivity)
    {
        activity = videosearchactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position i indexes playItems, so the list's order must match what the adapter shows.
        String s = ((ProgramItem)activity.playItems.get(i)).subtitle;
        Intent intent;
        try
        {
            // A failed lookup is treated the same as an app that is not installed.
            intent = activity.getPackageManager().getLaunchIntentForPackage(s);
        }
        catch(Exception exception)
        {
            intent = null;
        }
        // app not installed: notify and open its detail page
        if(intent == null)
        {
            // Logs an analytics event with the source app's name before the notice is shown.
            MobclickAgent.onEvent(activity, "4_VideoAppSearch", ((ProgramItem)activity.playItems.get(i)).epgText);
            LinearLayout linearlayout = new LinearLayout(activity);
            TextView textview = new TextView(activity);
            textview.setText(activity.getString(R.string.no_app));
            textview.setGravity(Gravity.CENTER);
            textview.setBackgroundResource(R.drawable.video_search_notice);
            DisplayUtil.setScaledTextSize(textview, 24F);
            // The notice is a fixed box of 644 by 113 design units, scaled to the screen.
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams((int)DisplayUtil.scaleWidth(644F), (int)DisplayUtil.scaleHeight(113F));
            linearlayout.addView(textview, layoutparams);
            Toast toast = new Toast(activity);
            // Duration 1 is Toast.LENGTH_LONG, and gravity 81 is bottom with horizontal centre,
            // raised by 90 scaled units.
            toast.setDuration(1);
            toast.setGravity(81, 0, (int)DisplayUtil.scaleHeight(90F));
            toast.setView(linearlayout);
            toast.show();
            // The detail page receives the result's link as "url" and the package as "pkg".
            Intent intent1 = new Intent(activity, DetailActivity.class);
            intent1.putExtra("url", ((ProgramItem)activity.playItems.get(i)).link);
            intent1.putExtra("pkg", s);
            activity.startActivity(intent1);
            return;
        } else
        {
            // The click position also indexes selectedGroup.items, so it must align with playItems.
            // selectedInfoMap is keyed by the KeyValue's key.
            VideoLauncher.openVideoFromSource(activity, activity.selectedGroup, (KeyValue)activity.selectedGroup.items.get(i), (AppInfo)activity.selectedInfoMap.get(((KeyValue)activity.selectedGroup.items.get(i)).key));
            return;
        }
    }
}
