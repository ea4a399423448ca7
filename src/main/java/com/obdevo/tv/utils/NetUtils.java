package com.obdevo.tv.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.obdevo.tv.AppInitializer;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The device's address and network on the LAN, from the Wi-Fi connection.
 */
public class NetUtils {

	private static WifiInfo getWifiInfo() {
		WifiManager wifi = (WifiManager) AppInitializer.appContext.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifi == null ? null : wifi.getConnectionInfo();
	}

	/** The device's address, or null without one. */
	public static InetAddress getLocalInetAddress() throws UnknownHostException {
		WifiInfo info = getWifiInfo();
		int ip = info == null ? 0 : info.getIpAddress();
		if (ip == 0) {
			return null;
		}
		return InetAddress.getByAddress(new byte[] {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
	}

	/** The device's address as text, or null without one. */
	public static String getIpAddress() {
		try {
			InetAddress address = getLocalInetAddress();
			return address == null ? null : address.getHostAddress();
		} catch (UnknownHostException e) {
			return null;
		}
	}

	/** The name of the Wi-Fi network. */
	public static String getWifiName() {
		WifiInfo info = getWifiInfo();
		return info == null ? "" : info.getSSID().replace("\"", "");
	}
}
