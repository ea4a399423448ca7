/*
 * Resolves a play address for the item at lunboIndex in lunboList with a Lua script named after
 * the item's step_from in the app's files directory. The script text comes from channelExtras or
 * is decrypted with CryptoUtils and cached there. A fresh LuaState runs it, and the first result
 * of its getByUrl function, given the item url, goes through VideoUrlParser. The outcome is posted
 * as message 41, carrying the title and either a one-element array or null.
 */
package teldenex.appstore.wedgit;

import android.os.Bundle;
import android.os.Message;

import java.io.File;

import teldenex.appstore.loader.CryptoUtils;
import teldenex.appstore.loader.VideoUrlParser;
import teldenex.appstore.model.AdItem;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

final class LuaUrlResolver extends Thread
{

    @Override
    public final void run()
    {
        String as1[];
        AdItem appentry;
        // The item is read once at the start, so the posted title and address belong to the same
        // entry even if lunboIndex changes during the run.
        appentry = (AdItem)task.controller.lunboList.get(task.controller.lunboIndex);
        File f = new File(task.controller.context.getFilesDir(), (new StringBuilder(String.valueOf(appentry.step_from))).append(".lua").toString());
        // Simply check if the ".lua" file exists
        if(f.exists()) {
            String s;
            // First try to get the plain code from cache
            if(task.controller.channelExtras.containsKey(appentry.step_from))
            {
                s = (String)task.controller.channelExtras.get(appentry.step_from);
            } else
            {
                // Decrypt the script and cache the plain code
                s = CryptoUtils.decryptFile((new File(task.controller.context.getFilesDir(), (new StringBuilder(String.valueOf(appentry.step_from))).append(".lua").toString())).getAbsolutePath());
                // Later runs for the same step_from use the cached text and skip decryption.
                task.controller.channelExtras.put(appentry.step_from, s);
            }
            // Each run builds its own LuaState and closes it before posting the message.
            LuaState luastate = LuaStateFactory.newLuaState();
            luastate.openLibs();
            luastate.LdoString(s);
            LuaObject luaobject = luastate.getLuaObject("getByUrl");
            Object aobj[];
            try {
                // One return value is requested; a LuaException is printed and handled the same as
                // no result.
                aobj = luaobject.call(new Object[] {
                    appentry.url
                }, 1);
            } catch(LuaException e) {
                e.printStackTrace();
                aobj = null;
            }
            // If getByUrl returns nil, aobj[0] is null and the message carries a null array.
            if (aobj != null && aobj.length != 0 && aobj[0] != null) {
                String s2 = VideoUrlParser.parseVideoUrl(aobj[0].toString());
                // An empty parsed address is also sent as null rather than as an array holding "".
                as1 = s2.equals("") ? null : new String[] { s2 };
            } else {
                as1 = null;
            }
            luastate.close();
        } else {
            as1 = null;
        }
        Message message;
        Bundle bundle;
        bundle = new Bundle();
        // The null case is still put under "url", so the handler always receives the key.
        bundle.putStringArray("url", as1);
        bundle.putString("name", appentry.title);
        message = new Message();
        message.setData(bundle);
        message.what = 41;
        task.controller.handler.sendMessage(message);
    }

    final LuaTaskLauncher task;

    LuaUrlResolver(LuaTaskLauncher launcher)
    {
        task = launcher;
    }
}
