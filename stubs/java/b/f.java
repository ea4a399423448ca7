/*
 * Stand-in for the globals holder of the FTP server library that the file manager embeds (an
 * obfuscated, unserved library): the FTP root ("chroot") folder, which is also the volume the
 * file manager has open, and the last error. Only the members the code calls.
 */
package b;

import android.os.Environment;

import java.io.File;

public class f {
	private static File chrootDir;
	private static String lastError;

	/** Sets the root folder. */
	public static void a(File dir) {
		chrootDir = dir;
	}

	/** Sets the last error (null clears it). */
	public static void a(String error) {
		lastError = error;
	}

	/** The root folder; the primary storage until one is set. */
	public static File b() {
		return chrootDir != null ? chrootDir : Environment.getExternalStorageDirectory();
	}
}
