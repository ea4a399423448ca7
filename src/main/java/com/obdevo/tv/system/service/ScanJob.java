package com.obdevo.tv.system.service;

import android.content.Intent;

import com.obdevo.tv.utils.ErrorLogger;

class ScanJob implements Runnable {
	final BackgroundService service;
	final Intent intent;

	ScanJob(BackgroundService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			service.handle(intent);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
