/*
 * Worker-thread job that MainHandler starts for a pushed download request. It packs the pushed
 * values into a ChannelInfo, shows a progress message through the activity, and asks the settings
 * manager to download it when one exists. It then sends the rest of the push map as a "4_Push"
 * analytics event. The map is the same object the handler read the values from, and it is modified
 * here.
 */
package teldenex.appstore;

import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.util.CommonUtils;

final class DownloadPushRunnable
    implements Runnable
{

    final MainHandler handler;
    private final HashMap data;
    private final String apkId;
    private final String icon;
    private final String name;
    private final String packages;
    private final String url;

    DownloadPushRunnable(MainHandler mainhandler, String s, String s1, String s2, String s3, String s4, HashMap hashmap)
    {
        super();
        handler = mainhandler;
        packages = s;
        url = s1;
        icon = s2;
        name = s3;
        apkId = s4;
        data = hashmap;
    }

    @Override
    public final void run()
    {
        ChannelInfo channelinfo = new ChannelInfo();
        channelinfo.sourceId = packages;
        // The name field carries the download url with the channel parameter appended. For
        // example, "a.apk?id=7" becomes "a.apk?id=7&channel=QIPO_Web". The handler only starts
        // this job for a non-empty url.
        channelinfo.name = (new StringBuilder(String.valueOf(url))).append("&channel=QIPO_Web").toString();
        channelinfo.thumbnail = icon;
        channelinfo.id = name;
        // An apk id such as "42" becomes category 42. Any value isNumeric rejects gives category
        // 0.
        if(CommonUtils.isNumeric(apkId))
            channelinfo.category = Integer.parseInt(apkId);
        else
            channelinfo.category = 0;
        try
        {
            Thread.sleep(10L);
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        // this worker thread needs its own looper to show the message
        Looper.prepare();
        MainActivity.showPushUrlDialog(handler.activity, (new StringBuilder(String.valueOf(name))).append("\u6B63\u5728\u4E0B\u8F7D...").toString());
        if(handler.activity.settingsManager != null)
            handler.activity.settingsManager.download(channelinfo);
        // These five keys are removed so the event carries only the map's remaining entries.
        data.remove("url");
        data.remove("name");
        data.remove("icon");
        data.remove("packages");
        data.remove("apkid");
        MobclickAgent.onEvent(handler.activity, "4_Push", data);
        // loop() does not return until this thread's looper is quit, so the thread stays alive
        // after the download is requested.
        Looper.loop();
    }
}
