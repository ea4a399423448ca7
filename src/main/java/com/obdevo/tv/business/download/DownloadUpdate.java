package com.obdevo.tv.business.download;

class DownloadUpdate implements Runnable {
	final DownloadService service;
	final DownloadTask task;
	final boolean finished;

	DownloadUpdate(DownloadService service, DownloadTask task, boolean finished) {
		this.service = service;
		this.task = task;
		this.finished = finished;
	}

	@Override
	public void run() {
		service.update(task, finished);
	}
}
