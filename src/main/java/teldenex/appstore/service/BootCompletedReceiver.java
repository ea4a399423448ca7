package teldenex.appstore.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import teldenex.appstore.util.CommonUtils;

/**
 * The system has started: when the start-on-boot setting is on (system_start 0), starts the store
 * through startAppService.
 */
public final class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
				&& CommonUtils.getSettingInt("system_start", context) == 0) {
			context.startService(new Intent(context, startAppService.class));
		}
	}
}
