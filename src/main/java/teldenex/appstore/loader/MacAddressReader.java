/*
 * Returns the eth0 MAC address text, trimmed, and tries wlan0 only when opening or reading eth0
 * throws; an empty string means nothing was read.
 */
package teldenex.appstore.loader;

import java.io.FileInputStream;

/**
 * MAC地址读取器
 */
public final class MacAddressReader {
	
	public static String getMacAddress() {
		String mac = null;
		try {
			FileInputStream fis = new FileInputStream("sys/class/net/eth0/address");
			byte[] buffer = new byte[8192];
			int byteCount = fis.read(buffer);
			if (byteCount > 0) {
				mac = new String(buffer, 0, byteCount, "utf-8");
			}
			// If eth0 gives zero bytes, this returns an empty string without trying wlan0.
			if (mac == null) {
				fis.close();
				return "";
			} else {
				fis.close();
			}
		} catch (Exception e) {
			try {
				FileInputStream fis = new FileInputStream("sys/class/net/wlan0/address");
				byte[] buffer = new byte[8192];
				int byteCount = fis.read(buffer);
				if (byteCount > 0) {
					mac = new String(buffer, 0, byteCount, "utf-8");
				}
				fis.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		if (mac == null) {
			return "";
		} else {
			return mac.trim();
		}
	}
	
}
