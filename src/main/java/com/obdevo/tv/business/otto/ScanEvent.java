package com.obdevo.tv.business.otto;

/**
 * Progress of the category scanner: 1 = files of a category found, 2 = a scan of paths done,
 * 3 = a scan started, 4 = a whole scan done.
 */
public class ScanEvent extends ConsumableEvent {
	private final int type;

	public ScanEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
