/*
 * Makes sure each Lua script named in the lua string array exists in filesDir as name.lua, copying
 * the missing ones from assets and leaving existing files untouched. It then starts channel
 * loading in the same way LiveInterfaceLoadThread's fallback branch does.
 */
package teldenex.appstore.live;

import com.pelvania.store.R;

import java.io.File;
import java.io.IOException;

import teldenex.appstore.util.CommonUtils;

final class LuaScriptExtractTask implements Runnable {
    final VideoPlayerActivity activity;

    LuaScriptExtractTask(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        /**
         * 先将缺少的lua脚本从assets拷贝到本地目录
         */
        String[] luaNames = activity.getResources().getStringArray(R.array.lua);
        for (int i = 0; i < luaNames.length; i++) {
            File luaScript = new File(activity.filesDir, luaNames[i] + ".lua");
            if (!luaScript.exists()) {
                try {
                    CommonUtils.copyStreamToFile(activity.getAssets().open(luaNames[i] + ".lua"), luaScript);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On success, live state is set up and user channels are refreshed on a new thread;
        // otherwise fetchData is called.
        if (activity.loadChannelData()) {
            VideoPlayerActivity.initLiveState(activity);
            new VideoPlayerListRefreshThread(activity).start();
        } else {
            activity.fetchData();
        }
    }
}
