/*
 * When run, passes CommonUtils.count to PushManager.notifyPush, and skips the call entirely when
 * the count is zero.
 */
package teldenex.appstore;

import com.selmetra.appstore.push.core.PushManager;

import teldenex.appstore.util.CommonUtils;

final class RemoteInstallPushTask implements Runnable 
{
	 final RemoteInstallActivity activity;
	
	 RemoteInstallPushTask(RemoteInstallActivity remoteInstallActivity)
	 {
		activity = remoteInstallActivity;
	 }
	 
	 public final void run()
	 {
		 if(CommonUtils.count != 0)
				PushManager.notifyPush(CommonUtils.count);
	 }
}
