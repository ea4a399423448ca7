package com.obdevo.tv.view.component;

import java.util.TimerTask;

class SignalRefreshTask extends TimerTask {
	final WifiSignal signal;

	SignalRefreshTask(WifiSignal signal) {
		this.signal = signal;
	}

	@Override
	public void run() {
		signal.refreshSignalIcon();
	}
}
