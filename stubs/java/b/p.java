/*
 * Stand-in for the UI updater of the FTP server library that the file manager embeds (an
 * obfuscated, unserved library): the screens' handlers that hear when the server starts or stops.
 * Only the members the code calls.
 */
package b;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class p {
	private static final List<Handler> clients = new ArrayList<Handler>();

	/** Registers a handler (once). */
	public static synchronized void a(Handler client) {
		if (!clients.contains(client)) {
			clients.add(client);
		}
	}

	/** Unregisters a handler. */
	public static synchronized void b(Handler client) {
		clients.remove(client);
	}

	/** Tells every handler that the server's state changed (an empty message 0). */
	public static synchronized void c() {
		for (Handler client : clients) {
			client.sendEmptyMessage(0);
		}
	}
}
