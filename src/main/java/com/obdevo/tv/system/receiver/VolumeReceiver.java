package com.obdevo.tv.system.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.business.otto.FileEvent;
import com.obdevo.tv.business.setting.SettingManager;
import com.obdevo.tv.system.service.BackgroundService;
import com.obdevo.tv.utils.VolumeManager;
import com.obdevo.tv.view.dialog.UsbDialog;

/**
 * A volume was mounted (type 0) or went away (type 1): the volumes are read again and the screens
 * told; a new volume is scanned, and offered in the USB dialog when the setting says so.
 */
public class VolumeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null) {
			return;
		}
		String path = intent.getData().getPath();
		VolumeManager.rescanVolumes();
		boolean mounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
		EventBus.post(new FileEvent(mounted ? 0 : 1, path));
		if (mounted) {
			context.startService(new Intent(context, BackgroundService.class).putExtra("action", 1));
			if (SettingManager.isShowUsbDialog()) {
				new UsbDialog(path);
			}
		}
	}
}
