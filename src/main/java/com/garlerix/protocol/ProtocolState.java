/*
 * Holds one process-wide ready flag that starts false and can only be switched on through
 * setReady.
 */
package com.garlerix.protocol;

public final class ProtocolState {

	private static ProtocolState instance = new ProtocolState();
	private boolean ready = false;

	private ProtocolState() {
	}

	public static ProtocolState getInstance() {
		return instance;
	}

	public final void setReady() {
		this.ready = true;
	}

}
