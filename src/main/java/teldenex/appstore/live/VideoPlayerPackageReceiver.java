/*
 * Broadcast receiver that turns three intents into player actions. The custom channel intent asks
 * the player, through message 5, to switch to the named channel in the given menu. A connectivity
 * change sends message 15. An added package has its downloaded APK, named after the app's label,
 * deleted from filesDir/qipotv.
 */
package teldenex.appstore.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import java.io.File;

final class VideoPlayerPackageReceiver extends BroadcastReceiver {
    final VideoPlayerActivity activity;

    VideoPlayerPackageReceiver(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.example.test.RECEIVER")) {
            // Message 5 goes out only when the name or the menu differs from what is playing. The
            // Integer from menuIds is unboxed, so the ids are compared by value, and a missing
            // menuId extra reads as 0.
            if (!activity.currentChannel.name.equals(intent.getStringExtra("name")) ||
                    activity.menuIds.get(activity.menuIndex) != intent.getIntExtra("menuId", 0)) {
                Message message = activity.messageHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putBoolean("isalibaba", true);
                data.putString("name", intent.getStringExtra("name"));
                data.putInt("menuId", intent.getIntExtra("menuId", 0));
                message.setData(data);
                message.what = 5;
                activity.messageHandler.sendMessage(message);
            }
        } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // The network came back or went: message 15 closes the network dialog once it is back.
            activity.messageHandler.sendEmptyMessage(15);
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            String dataString = intent.getDataString();
            // The data string has the form package:com.example.app, so cutting off the 8-character
            // prefix leaves com.example.app.
            String packageName = dataString.substring("package:".length(), dataString.length());
            PackageManager packageManager = activity.getPackageManager();
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                String appName = appInfo.loadLabel(packageManager).toString();
                File apkFile = new File(activity.filesDir + "/qipotv/" + appName + ".apk");
                if (apkFile.exists()) {
                    apkFile.delete();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
