package com.obdevo.tv.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdevo.tv.business.file.scan.FileScanner;
import com.obdevo.tv.business.file.scan.ScanType;
import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.business.otto.ScanEvent;
import com.obdevo.tv.business.smb.SmbDeviceScanner;
import com.obdevo.tv.utils.VolumeManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The file manager's background work, one request after the other, by the extra "action":
 * 1 scan the volumes not scanned yet; 2 scan the volume scan_volume_path again; 4 take in what was
 * added at scan_path; 11 drop what was deleted at scan_path; 6 scan every volume again for the
 * category scan_type (a ScanType ordinal); 7 have the lists read again; 9 make the thumbnail of
 * scan_path; 21 scan the LAN for SMB hosts. The screens hear of it through ScanEvents (3 started,
 * 1 a scan done, 2 a path done, 4 lists to read again), and of the LAN scan through SmbEvents.
 */
public class BackgroundService extends Service {
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			executor.execute(new ScanJob(this, intent));
		}
		return START_NOT_STICKY;
	}

	final void handle(Intent intent) {
		FileScanner scanner = FileScanner.getInstance();
		String path = intent.getStringExtra("scan_path");
		String volume = intent.getStringExtra("scan_volume_path");
		if (volume == null && path != null) {
			volume = VolumeManager.getVolumePathFor(path);
		}
		switch (intent.getIntExtra("action", 0)) {
		case 1:
			EventBus.post(new ScanEvent(3));
			scanner.scanNewVolumes();
			EventBus.post(new ScanEvent(1));
			break;
		case 2:
			EventBus.post(new ScanEvent(3));
			scanner.scanVolume(volume, null);
			EventBus.post(new ScanEvent(1));
			break;
		case 6:
			EventBus.post(new ScanEvent(3));
			scanner.rescanAll(ScanType.values()[intent.getIntExtra("scan_type", 0)]);
			EventBus.post(new ScanEvent(1));
			break;
		case 4:
			scanner.scanPath(volume, path);
			EventBus.post(new ScanEvent(2));
			break;
		case 11:
			scanner.removePath(volume, path);
			EventBus.post(new ScanEvent(2));
			break;
		case 7:
			EventBus.post(new ScanEvent(4));
			break;
		case 21:
			SmbDeviceScanner.getInstance().scanDevices(null);
			break;
		case 9:
			if (scanner.makeThumbnail(volume, path)) {
				EventBus.post(new ScanEvent(4));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
