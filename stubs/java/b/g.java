/*
 * Stand-in for the logger of the FTP server library that the file manager embeds (an obfuscated,
 * unserved library): a tagged message at an android.util.Log level. Only the members the code calls.
 */
package b;

import android.util.Log;

public class g {
	private final String tag;

	public g(String tag) {
		this.tag = tag;
	}

	/** Logs msg at level (Log.DEBUG, Log.INFO...); the flag is the library's and changes nothing here. */
	public void a(int level, String msg, boolean flag) {
		Log.println(level, tag, msg);
	}
}
