package com.obdevo.tv.business.otto;

/**
 * An event that the first subscriber to act on it marks as consumed.
 */
public class ConsumableEvent {
	private boolean consumed;

	public boolean isConsumed() {
		return consumed;
	}

	public void consume() {
		consumed = true;
	}
}
