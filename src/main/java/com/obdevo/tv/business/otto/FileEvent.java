package com.obdevo.tv.business.otto;

/**
 * A change of the volumes: type 1 = the volume at path was mounted or removed.
 */
public class FileEvent extends ConsumableEvent {
	public int type;
	public String path;

	public FileEvent(int type, String path) {
		this.type = type;
		this.path = path;
	}

	public boolean isHandled() {
		return isConsumed();
	}

	public void markHandled() {
		consume();
	}
}
