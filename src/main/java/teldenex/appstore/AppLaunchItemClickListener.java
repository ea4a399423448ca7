/*
 * Launches the installed app behind a clicked shortcut cell, where each grid page holds 15 cells.
 */
package teldenex.appstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AppLaunchItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    AppLaunchItemClickListener(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> table, View view, int x, long y) {
        // The list index is page tag * 15 + cell position, e.g. tag 2, cell 4 gives 34.
        String pkg = activity.shortcutApps.get(((Integer) table.getTag()) * 5 * 3 + x).name;
        Intent intent = activity.appContext.getPackageManager().getLaunchIntentForPackage(pkg);
        // Any exception from starting the app is swallowed.
        try {
            activity.appContext.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
