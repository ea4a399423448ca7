/*
 * Handles a click on a play source in the video grid. The source's subtitle is used as a package
 * name. If no launch intent is found for it, the code logs an analytics event, shows a custom long
 * toast and opens DetailActivity with the source's link and package. Otherwise VideoLauncher opens
 * the video, using the current group's item at the same position and the source app stored under
 * that item's key. So playSources and currentGroup.items must line up by index.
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

final class AllVideoItemClickListener implements AdapterView.OnItemClickListener {

    final AllVideoActivity activity;

    AllVideoItemClickListener(AllVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String pkg = ((ProgramItem) this.activity.playSources.get(position)).subtitle;
        Intent intent = null;
        // An exception from the package lookup leaves intent null, and the click then takes the
        // not-installed path.
        try {
            intent = this.activity.context.getPackageManager().getLaunchIntentForPackage(pkg);
        } catch (Exception e) {
        }
        if (intent == null) {
            // app not installed: show a notice and open its detail page
            MobclickAgent.onEvent(this.activity.context, "4_VideoAppInstall", ((ProgramItem) this.activity.playSources.get(position)).epgText);
            LinearLayout line2 = new LinearLayout(this.activity.context);
            TextView msg = new TextView(this.activity.context);
            msg.setText(this.activity.context.getString(R.string.no_app));
            // Below, 81 is BOTTOM | CENTER_HORIZONTAL raised 90 scaled units, and
            // duration 1 is LENGTH_LONG.
            msg.setGravity(Gravity.CENTER);
            msg.setBackgroundResource(R.drawable.video_search_notice);
            DisplayUtil.setScaledTextSize(msg, 24);
            // The notice box is 644 by 113 design units, scaled to the screen.
            line2.addView(msg, new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(644), (int) DisplayUtil.scaleHeight(113)));
            Toast toast = new Toast(this.activity.context);
            toast.setDuration(1);
            toast.setGravity(81, 0, (int) DisplayUtil.scaleHeight(90));
            toast.setView(line2);
            toast.show();
            Intent launch = new Intent(this.activity.context, DetailActivity.class);
            launch.putExtra("url", ((ProgramItem) this.activity.playSources.get(position)).link);
            launch.putExtra("pkg", pkg);
            this.activity.context.startActivity(launch);
            // Returning here means the launcher call below only runs when a launch intent exists.
            return;
        }
        // The item at this position gives both the KeyValue that is played and the key that looks
        // up its AppInfo in currentSources.
        VideoLauncher.openVideoFromSource(this.activity.context, this.activity.currentGroup, (KeyValue) this.activity.currentGroup.items.get(position),
                (AppInfo) this.activity.currentSources.get(((KeyValue) this.activity.currentGroup.items.get(position)).key));
    }
}
