/*
 * Updates UpdateManagerActivity's grid when a package is installed or a download starts. For
 * either broadcast it finds the app list entry whose sourceId matches the package, and the grid
 * view at the same index. It then posts message 2 (installed) or 3 (downloading), carrying that
 * view, to the activity's handler, so the UI changes run on the handler's thread. An install also
 * deletes the file whose path is in urlCount, sets position to 6 and removes the package from the
 * database. Any exception is swallowed.
 */
package teldenex.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import java.io.File;

import teldenex.appstore.model.ExtendedChannelInfo;

final class PackageChangeReceiver extends BroadcastReceiver
{
    final UpdateManagerActivity activity;
    PackageChangeReceiver(UpdateManagerActivity updatemanageractivity)
    {
        super();
        activity = updatemanageractivity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        try
        {
            if(intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
            {
                // data string has the form "package:<name>"
                String s = intent.getDataString();
                // Skipping 8 characters drops the prefix, so "package:a.b" leaves "a.b".
                String s2 = s.substring(8, s.length());
                ExtendedChannelInfo extendedchannelinfo1 = null;
                int k = 0;
                if(activity.appList != null)
                {
                    // After the break, k holds the match's index, and gridViews must share
                    // appList's order for get(k) to return that app's view.
                    for(k = 0; k < activity.appList.size();)
                    {
                        if(((ExtendedChannelInfo)activity.appList.get(k)).sourceId.equals(s2))
                        {
                            extendedchannelinfo1 = (ExtendedChannelInfo)activity.appList.get(k);
                            break;
                        }
                        k++;
                    }

                }
                if(extendedchannelinfo1 != null)
                {
                    (new File(extendedchannelinfo1.urlCount)).delete();
                    extendedchannelinfo1.position = 6;
                    activity.database.deleteByPkg(extendedchannelinfo1.sourceId);
                    View view = (View)activity.gridViews.get(k);
                    if(view != null)
                    {
                        Message message1 = activity.handler.obtainMessage();
                        message1.what = 2;
                        message1.obj = view;
                        activity.handler.sendMessage(message1);
                    }
                }
            } else
            if(intent.getAction().equals("teldenex.appstore.download.start"))
            {
                String s1 = intent.getStringExtra("pkg");
                ExtendedChannelInfo extendedchannelinfo = null;
                int j = 0;
                do
                {
                    if(j >= activity.appList.size())
                    {
                        // When no entry matches, j is reset to 0, but the entry stays null, so no
                        // message is sent.
                        j = 0;
                        break;
                    }
                    if(((ExtendedChannelInfo)activity.appList.get(j)).sourceId.equals(s1))
                    {
                        extendedchannelinfo = (ExtendedChannelInfo)activity.appList.get(j);
                        break;
                    }
                    j++;
                } while(true);
                if(extendedchannelinfo != null)
                {
                    View view1 = (View)activity.gridViews.get(j);
                    if(view1 != null)
                    {
                        Message message = activity.handler.obtainMessage();
                        message.what = 3;
                        message.obj = view1;
                        activity.handler.sendMessage(message);
                        return;
                    }
                }
            }
        }
        catch(Exception exception) { }
    }
}
