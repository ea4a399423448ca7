/*
 * Reacts to four broadcasts for the main activity. On a package install it removes the package's
 * first entry from TeldenexStoreApplication.appList, deletes matching downloaded files with their
 * download records, and adds the package to the home page. On removal it takes the package off the
 * home page. A completed download is queued in pendingList and passed to the settings manager. The
 * push action posts message 8 carrying MainActivity.sharedMap. Any exception, such as a null
 * action or data string, is swallowed.
 */
package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.model.ExtendedChannelInfo;

final class PackageEventReceiver extends BroadcastReceiver {
    final MainActivity activity;

    PackageEventReceiver(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {

            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

                // strip the "package:" prefix
                String temp = intent.getDataString();
                // The data string is "package:" plus the name, e.g. "package:com.a.b" becomes
                // "com.a.b".
                String pkg = temp.substring(8, temp.length());

                ArrayList<ExtendedChannelInfo> list = TeldenexStoreApplication.appList;
                if (list != null) {
                    // Only the first matching entry is removed; the break stops the loop right
                    // after the removal shifts the list.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).sourceId.equals(pkg)) {
                            list.remove(i);
                            break;
                        }
                    }
                }

                // urlCount is used as a file path. The file and the record are deleted only if the
                // file exists, and the entry stays in pendingList.
                for (int i = 0; i < activity.pendingList.size(); i++) {
                    ChannelInfo ci = activity.pendingList.get(i);
                    if (ci.sourceId.equals(pkg)) {
                        File f = new File(ci.urlCount);
                        if (f.exists()) {
                            f.delete();
                            activity.downloadManager.deleteByPkg(ci.sourceId);
                        }
                    }
                }

                // The home page is told true only when tab 0 is selected and the tab bar is not
                // focused.
                if (activity.selectedIndex == 0 && !activity.tabFocused) {
                    activity.homePage.addApp(pkg, true);
                } else {
                    activity.homePage.addApp(pkg, false);
                }
            } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                String temp = intent.getDataString();
                String pkg = temp.substring(8, temp.length());
                if (activity.selectedIndex == 0 && !activity.tabFocused) {
                    activity.homePage.removeApp(pkg, true);
                } else {
                    activity.homePage.removeApp(pkg, false);
                }
            } else if (intent.getAction().equals("teldenex.appstore.download.compelet")) {

                // The "apk" extra carries a ChannelInfo, which is queued before the settings
                // manager sees it.
                ChannelInfo channelInfo = (ChannelInfo) intent.getSerializableExtra("apk");
                activity.pendingList.add(channelInfo);
                activity.settingsManager.onDownloadComplete(channelInfo, activity);
                MobclickAgent.onEvent(activity, "4_Download", channelInfo.id);

            } else if (intent.getAction().equals("teldenex.appstore.download.tuisong.down")) {
                // what = 8 with the shared map as its payload, handled on the main activity's
                // handler.
                android.os.Message msg = new android.os.Message();
                msg.what = 8;
                msg.obj = MainActivity.sharedMap;
                activity.handler.sendMessage(msg);
            }

        } catch (Exception e) {
        }
    }
}
