package com.obdevo.tv.business.download;

public enum DownloadState {
	Pending, Running, Finished, Failed, Canceled
}
