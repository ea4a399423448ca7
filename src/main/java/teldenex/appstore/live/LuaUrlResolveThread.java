/*
 * Resolves the playable address for the current channel by running the Lua script named by
 * currentAdItem.step_from. The decrypted script text is cached in playRecords, so a script that
 * loads is read and decrypted only once. The script's getByUrl function receives currentUrl, and
 * its result goes through VideoUrlParser. The outcome reaches the main thread as a message: 20 or
 * 69 on success, and 67 when no script text or no address is found.
 */
package teldenex.appstore.live;

import java.io.File;
import java.io.IOException;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import teldenex.appstore.loader.CryptoUtils;
import teldenex.appstore.loader.VideoUrlParser;

/**
 * 解析Lua脚本，获取真实的播放地址
 */
final class LuaUrlResolveThread extends Thread {
    final VideoPlayerActivity activity;
    /**
     * Selects the success message: 20 when true, 69 when false.
     */
    boolean shouldPlay = false;
    /**
     * Name of the channel the lookup was started for; results apply only while it still equals
     * currentChannel.name.
     */
    String channelName;

    public LuaUrlResolveThread(VideoPlayerActivity activity, boolean shouldPlay, String channelName) {
        this.activity = activity;
        this.shouldPlay = shouldPlay;
        this.channelName = channelName;
    }

    @Override
    public final void run() {
        String luaScript;
        if (activity.playRecords.containsKey(activity.currentAdItem.step_from)) {
            luaScript = activity.playRecords.get(activity.currentAdItem.step_from);
        } else {
            // Source order: cached text, then the decrypted file in filesDir, then the asset of
            // the same name when the file is absent or fails to decrypt.
            File scriptFile = new File(activity.filesDir, activity.currentAdItem.step_from + ".lua");
            if (scriptFile.exists()) {
                try {
                    luaScript = CryptoUtils.decryptFile(scriptFile.getAbsolutePath());
                } catch (Exception e) {
                    try {
                        luaScript = CryptoUtils.decryptStream(activity.getAssets().open(activity.currentAdItem.step_from + ".lua"));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        luaScript = null;
                    }
                }
            } else {
                try {
                    luaScript = CryptoUtils.decryptStream(activity.getAssets().open(activity.currentAdItem.step_from + ".lua"));
                } catch (IOException e) {
                    e.printStackTrace();
                    luaScript = null;
                }
            }
            // Null or empty script text sends 67 and is not cached, so the next attempt reads the
            // sources again.
            if (luaScript == null || luaScript.equals("")) {
                activity.messageHandler.sendEmptyMessage(67);
                return;
            } else {
                activity.playRecords.put(activity.currentAdItem.step_from, luaScript);
            }
        }

        LuaState luaState = LuaStateFactory.newLuaState();
        luaState.openLibs();
        luaState.LdoString(luaScript);
        LuaObject luaFunc = luaState.getLuaObject("getByUrl");
        String m3u8Url = "";
        // Up to three calls; the loop stops at the first non-empty parsed address, and a
        // LuaException costs only that attempt.
        for (int i = 0; i < 3; i++) {
            try {
                // The second argument asks Lua for one return value, and only the first element is
                // used.
                Object[] retObj = luaFunc.call(new Object[]{activity.currentUrl}, 1);
                if (retObj != null && retObj.length != 0 && retObj[0] != null) {
                    m3u8Url = VideoUrlParser.parseVideoUrl(retObj[0].toString());
                    if (!m3u8Url.equals("")) {
                        break;
                    }
                }
            } catch (LuaException e) {
                e.printStackTrace();
            }
        }
        luaState.close();
        // Each send checks the channel name again, so a user who switched channels while the
        // script ran gets no stale message.
        if (!m3u8Url.equals("")) {
            if (channelName.equals(activity.currentChannel.name)) {
                activity.currentUrl = m3u8Url;
            }
            if (shouldPlay) {
                // Messages go out only if this channel is still current. The resolved URL is
                // stored only in that case too.
                if (channelName.equals(activity.currentChannel.name)) {
                    activity.messageHandler.sendEmptyMessage(20);
                }
            } else if (channelName.equals(activity.currentChannel.name)) {
                activity.messageHandler.sendEmptyMessage(69);
            }
        } else if (channelName.equals(activity.currentChannel.name)) {
            activity.messageHandler.sendEmptyMessage(67);
        }
    }
}
