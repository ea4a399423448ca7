/*
 * Handles clicks on the live channel list, where each item's subtitle is a package name. The fixed
 * shortcut value opens the in-app video player and an installed package is launched. A package
 * without a launch intent opens its detail page with an install hint toast. Both launch paths log
 * two Umeng events and store the package as default_live in the kantvstore preferences. The
 * download path logs one event and stores nothing.
 */
package teldenex.appstore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import teldenex.appstore.live.VideoPlayerActivity;
import teldenex.appstore.util.DisplayUtil;

final class LiveChannelItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    LiveChannelItemClickListener(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent;
        // The subtitle holds the package name, and arg2 is the clicked position in recommendApps.
        String pkg = activity.recommendApps.get(arg2).subtitle;

        // This fixed value stands for the built-in player and is itself saved as default_live.
        if (pkg.equals("com.example.teldenex.store.shotcut")) {
            MobclickAgent.onEvent(activity.appContext, "5_Function", "直播");
            MobclickAgent.onEvent(activity.appContext, "5_Live", "默认直播");

            intent = new Intent(activity.appContext, VideoPlayerActivity.class);
            activity.appContext.startActivity(intent);

            activity.prefs = activity.getSharedPreferences("kantvstore", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("default_live", pkg);
            // commit writes synchronously; its boolean result is ignored.
            editor.commit();

        } else {
            // A null launch intent means the package is not installed or has no launcher entry.
            if (activity.appContext.getPackageManager().getLaunchIntentForPackage(pkg) == null) {
                MobclickAgent.onEvent(activity.appContext, "5_Live", "下载直播" + pkg);

                intent = new Intent(activity.appContext, DetailActivity.class);

                // The detail page receives the item's link and package.
                intent.putExtra("url", activity.recommendApps.get(arg2).link);
                intent.putExtra("pkg", activity.recommendApps.get(arg2).subtitle);
                activity.appContext.startActivity(intent);

                LinearLayout eview = new LinearLayout(activity.appContext);
                TextView content = new TextView(activity.appContext);
                // The toast has empty text; its look comes entirely from the install drawable,
                // sized 504 x 133 scaled.
                content.setText("");
                content.setBackgroundResource(R.drawable.install);

                eview.addView(content, new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(504F), (int) DisplayUtil.scaleHeight(133F)));

                Toast message = new Toast(activity.appContext);
                // 1 is the value of Toast.LENGTH_LONG.
                message.setDuration(1);
                // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL (80 | 1), lifted by a scaled 90 from
                // the bottom.
                message.setGravity(81, 0, (int) DisplayUtil.scaleHeight(90F));
                message.setView(eview);
                message.show();
            } else {
                MobclickAgent.onEvent(activity.appContext, "5_Function", "直播");
                MobclickAgent.onEvent(activity.appContext, "5_Live", "其他直播:" + pkg);

                activity.appContext.startActivity(activity.appContext.getPackageManager().getLaunchIntentForPackage(pkg));

                // This path takes the preferences from appContext with the same name and mode, so
                // both paths write the same key.
                activity.prefs = activity.appContext.getSharedPreferences("kantvstore", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("default_live", pkg);
                editor.commit();
            }
        }
    }
}
