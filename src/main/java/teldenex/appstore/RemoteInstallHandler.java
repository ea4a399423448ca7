/*
 * Handles two message codes for RemoteInstallActivity. Code 1 shows msg.obj as text in the address
 * view. Code 2 treats msg.obj as a map, installs from its filePath, then reports the remaining
 * entries as a "4_Push" analytics event.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import teldenex.appstore.model.ChannelInfo;

final class RemoteInstallHandler extends Handler 
{
	final RemoteInstallActivity activity;
	
	RemoteInstallHandler(RemoteInstallActivity remoteInstallActivity)
	{
		activity = remoteInstallActivity;
	}
	
	public final void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
			case 1:
				// Concatenating with "" turns a null obj into the text "null" instead of failing.
				activity.addressView.setText(msg.obj+"");
				break;
			case 2:
				HashMap map2 = (HashMap) msg.obj;
				if (map2 != null) {
					ChannelInfo channelInfo = new ChannelInfo();
					// The file path is carried in ChannelInfo's urlCount field for installApp.
					channelInfo.urlCount =  (String) map2.get("filePath");
					RemoteInstallActivity.installApp(channelInfo, activity);
					// These four keys are removed in place after the install, so they are not sent
					// with the analytics event.
					map2.remove("versionName");
					map2.remove("fileName");
					map2.remove("filePath");
					map2.remove("iconPath");
					MobclickAgent.onEvent(activity, "4_Push", map2);
				}					
				break;
		}
	}
}
