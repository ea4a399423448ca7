package com.obdevo.tv.view.component;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Shows the Wi-Fi strength, or the wired icon while the device is on Ethernet.
 */
class SignalUpdateRunnable implements Runnable {
	final WifiSignal signal;

	SignalUpdateRunnable(WifiSignal signal) {
		this.signal = signal;
	}

	@Override
	public void run() {
		ConnectivityManager cm = (ConnectivityManager) signal.getContext().getSystemService(
				android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_ETHERNET) {
			signal.setImageResource(WifiSignal.wiredIcon);
		} else {
			signal.setImageResource(WifiSignal.signalIcons[signal.getSignal()]);
		}
	}
}
