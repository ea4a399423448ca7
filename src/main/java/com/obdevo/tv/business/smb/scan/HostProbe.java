package com.obdevo.tv.business.smb.scan;

import com.obdevo.tv.bean.smb.SmbDeviceBean;

import java.util.List;

class HostProbe implements Runnable {
	final DeviceScanner scanner;
	final String address;
	final List<SmbDeviceBean> found;

	HostProbe(DeviceScanner scanner, String address, List<SmbDeviceBean> found) {
		this.scanner = scanner;
		this.address = address;
		this.found = found;
	}

	@Override
	public void run() {
		scanner.probe(address, found);
	}
}
