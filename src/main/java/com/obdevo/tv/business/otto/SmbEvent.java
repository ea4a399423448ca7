package com.obdevo.tv.business.otto;

import java.util.List;

/**
 * Progress of the LAN scan: type 2 while scanning, any other when done, with the hosts found.
 */
public class SmbEvent extends ConsumableEvent {
	private final int type;
	private final List devices;

	public SmbEvent(int type, List devices) {
		this.type = type;
		this.devices = devices;
	}

	public int getType() {
		return type;
	}

	public List getDevices() {
		return devices;
	}
}
