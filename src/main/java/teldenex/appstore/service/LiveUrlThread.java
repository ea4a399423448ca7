package teldenex.appstore.service;

import android.net.Uri;

import java.io.File;

import teldenex.appstore.loader.CryptoUtils;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

final class LiveUrlThread extends Thread {

	final VideoPlayerService service;
	private final String url;

	LiveUrlThread(final VideoPlayerService service, final String url) {
		super();
		this.service = service;
		this.url = url;
	}

	public final void run() {
		this.service.ready = false;
		if (this.url.startsWith("alilive")) {
			if (this.service.pendingUrl == null) {
				final File file = new File(this.service.getFilesDir(),
						"alilive.lua");
				try {
					this.service.pendingUrl = CryptoUtils.decryptFile(file
							.getAbsolutePath());
				} catch (Exception ex) {
					this.service.pendingUrl = CryptoUtils
							.decryptStream(this.getClass()
									.getResourceAsStream(
											"/assets/alilive.lua"));
				}
			}
			// the Lua script resolves the real stream address, up to three attempts
			final String[] parts = this.url.split("://");
			final LuaState luaState = LuaStateFactory.newLuaState();
			luaState.openLibs();
			luaState.LdoString(this.service.pendingUrl);
			final LuaObject luaObject = luaState.getLuaObject("getRealUrl");
			String realUrl = "";
			for (int i = 0; i < 3; ++i) {
				try {
					final Object[] results = luaObject.call(new Object[] {
							parts[0], parts[1] }, 2);
					if (results != null && results.length != 0 && results[0] != null) {
						realUrl = results[0].toString();
						if (!realUrl.equals("")) {
							break;
						}
						continue;
					}
				} catch (LuaException e) {
					e.printStackTrace();
				}
			}
			luaState.close();
			if (this.service.videoView != null && realUrl != null
					&& !realUrl.equals("")) {
				this.service.videoView.setVideoUri(Uri.parse(realUrl));
			}
			this.service.handler.sendEmptyMessage(1);
		} else {
			if (this.service.videoView != null) {
				this.service.videoView.setVideoUri(Uri.parse(this.url));
			}
			this.service.handler.sendEmptyMessage(1);
		}
	}
}
