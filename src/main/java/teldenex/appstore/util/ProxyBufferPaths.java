/*
 * Builds the ProxyBuffer/files folder path under the external storage root without creating it.
 */
package teldenex.appstore.util;

import android.os.Environment;

public final class ProxyBufferPaths {
	public static String getProxyBufferDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ProxyBuffer/files";
	}
}
