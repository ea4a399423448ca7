/*
 * Worker started by ListKeyListener.selectItem. The script is found by the item's step_from name
 * in the app's files directory. It is run in a fresh Lua state, and the first value returned by
 * its getByUrl is passed through VideoUrlParser. Message 41 then carries the url array under "url"
 * and the item title under "name".
 */
package teldenex.appstore.wedgit;

import android.os.Bundle;
import android.os.Message;

import java.io.File;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import teldenex.appstore.loader.CryptoUtils;
import teldenex.appstore.loader.VideoUrlParser;
import teldenex.appstore.model.AdItem;

/*
 * Resolves the playable url of controller.lunboList[index] with its Lua
 * script and posts it to the controller's handler.
 */
final class LuaUrlThread extends Thread {

	final ListKeyListener parent;
	private final int index;

	LuaUrlThread(ListKeyListener listener, int i) {
		super();
		parent = listener;
		 index = i;
	}

	@Override
	public final void run() {
		String response[] = null;
		AdItem appEntry =  parent.controller.lunboList.get(index);
		if (new File( parent.controller.context.getFilesDir(), appEntry.step_from + ".lua")
				.exists()) {
			String lua;
			// Decrypted script text is cached in channelExtras by step_from, so each script file
			// is decrypted once while the map keeps it.
			if ( parent.controller.channelExtras.containsKey(appEntry.step_from)) {
				lua =  parent.controller.channelExtras.get(appEntry.step_from);
			} else {
				lua = CryptoUtils
						.decryptFile(new File( parent.controller.context.getFilesDir(),
								appEntry.step_from + ".lua")
								.getAbsolutePath());
				 parent.controller.channelExtras.put(appEntry.step_from, lua);
			}
			// call getByUrl, get the real url
			LuaState luaState = LuaStateFactory.newLuaState();
			luaState.openLibs();
			luaState.LdoString(lua);
			LuaObject getByUrl = luaState.getLuaObject("getByUrl");
			Object[] objects = {};
			// A LuaException leaves objects null; this, an empty result or an empty parser result
			// all leave response null.
			try {
				objects = getByUrl
						.call(new Object[] { appEntry.url }, 1);
			} catch (LuaException e) {
				e.printStackTrace();
				objects = null;
			}
			// The Lua state is closed before the result is used, both after a successful call and
			// after a LuaException.
			luaState.close();
			if (objects != null && objects.length != 0 && objects[0] != null) {
				String u = objects[0].toString();
				u = VideoUrlParser.parseVideoUrl(u);
				if (u.equals("")) {
				} else {
					response = new String[] { u };
				}
			}
		}

		Bundle bundle = new Bundle();
		// response stays null when the script file is missing or no url was found, so the handler
		// receives a null url array together with the title.
		bundle.putStringArray("url", response);
		bundle.putString("name", appEntry.title);
		Message message = new Message();
		message.setData(bundle);
		message.what = 41;
		parent.controller.handler.sendMessage(message);
	}
}
