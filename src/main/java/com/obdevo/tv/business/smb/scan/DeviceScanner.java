package com.obdevo.tv.business.smb.scan;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.obdevo.tv.bean.smb.SmbDeviceBean;
import com.obdevo.tv.business.smb.SmbHelper;
import com.obdevo.tv.utils.ErrorLogger;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Looks for SMB hosts in the device's subnet (/24): each address whose port 445 or 139 answers; a
 * host that refuses a guest needs a login.
 */
public class DeviceScanner {
	private static final int[] PORTS = {445, 139};
	private final SmbDeviceCallback callback;
	private int threads = 16;
	private int timeout = 200;
	private volatile ExecutorService executor;

	public DeviceScanner(SmbDeviceCallback callback) {
		this.callback = callback;
	}

	/** The number of addresses tried at once, and how long (ms) each port is waited for. */
	public void configure(int threads, int timeout) {
		this.threads = threads;
		this.timeout = timeout;
	}

	public List<SmbDeviceBean> scan(Context context) {
		List<SmbDeviceBean> found = new ArrayList<SmbDeviceBean>();
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
		if (ip == 0) {
			return found;
		}
		String prefix = (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + ".";
		executor = Executors.newFixedThreadPool(threads);
		for (int host = 1; host < 255; host++) {
			executor.execute(new HostProbe(this, prefix + host, found));
		}
		executor.shutdown();
		try {
			executor.awaitTermination(5, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return found;
	}

	final void probe(String address, List<SmbDeviceBean> found) {
		for (int port : PORTS) {
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(address, port), timeout);
				SmbDeviceBean device = new SmbDeviceBean(address, address);
				device.setNeedAuth(new SmbHelper(address, "", null, null).checkConnection() == 1);
				synchronized (found) {
					found.add(device);
				}
				if (callback != null) {
					callback.onDeviceFound(device);
				}
				return;
			} catch (Exception e) {
				// nothing answers there
			} finally {
				try {
					socket.close();
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		}
	}

	public void stop() {
		if (executor != null) {
			executor.shutdownNow();
		}
	}
}
