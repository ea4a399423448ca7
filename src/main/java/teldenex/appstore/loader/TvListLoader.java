/*
 * Produces one channel's program schedule by running a decrypted Lua script and parsing the JSON
 * it returns. loadTvList runs the script's getTVList with the channel id in a fresh Lua state and
 * stores the parsed items as the single schedule in tvList. getCurrentProgram runs that load,
 * caches the schedule in the caller's map and picks the program airing at the current local time.
 */
package teldenex.appstore.loader;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import teldenex.appstore.model.ChannelLists;
import teldenex.appstore.model.VideoInfo;

/**
 * 信号源电视节目表数据加载器
 */
public final class TvListLoader {

	private String listId;
	private String encodedListId;
	private String source;
	private Context context;
	
	private String luaScript = null;
	private ChannelLists tvList = new ChannelLists();
	ArrayList programs;
	
	public TvListLoader(String listId, Context context, String source){
		this.listId = listId;
		this.encodedListId = listId;
		if (this.listId.contains("+")) {
			this.encodedListId = listId.replaceAll("\\+", "%2B");
		}
		this.source = source;
		this.context = context;
	}
	
	/**
	 * 加载信号源节目表
	 * @return 节目表列表
	 */
	public final ChannelLists loadTvList() {
		// The script is cached on the instance, so only the first call decrypts it; a copy in the
		// files directory is preferred over the bundled asset.
		if (luaScript == null) {
			File file = new File(context.getFilesDir(), "gettvlist.lua");
			if (file.exists()) {
				try {
					luaScript = CryptoUtils.decryptFile(file.getAbsolutePath());
				} catch (Exception e) {
					try {
						luaScript = CryptoUtils.decryptStream(context.getAssets().open("gettvlist.lua"));
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			} else {
				try {
					luaScript = CryptoUtils.decryptStream(context.getAssets().open("gettvlist.lua"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		LuaState luaState = LuaStateFactory.newLuaState();
        luaState.openLibs();
        luaState.LdoString(luaScript);
        LuaObject luaObj = luaState.getLuaObject("getTVList");
        String result = "";
        // Calls getTVList up to three times and stops at the first call whose first return value
        // is a non-empty string; a LuaException counts as an empty attempt.
        for (int i = 0; i < 3; i++) {
	        Object[] args = new Object[1];
	        args[0] = listId;
	        Object[] res = null;
			try {
				res = luaObj.call(args, 2);
			} catch (LuaException e) {
				e.printStackTrace();
			}
			if (res != null && res.length != 0 && res[0] != null) {
				result = res[0].toString();
				if (!result.equals("")) {
					break;
				}
			}
		}
		luaState.close();
		
        if (result != null && !result.equals("")) {
        	try {
        		JSONObject rootObj = new JSONObject(result);
				String date = rootObj.getString("date");
				
				JSONArray items = rootObj.getJSONArray("items");
				programs = new ArrayList();
				if (items != null) {
					for (int k = 0; k < items.length(); k++) {
						JSONObject tmp = items.getJSONObject(k);
						
						VideoInfo program = new VideoInfo();
						// The time field goes into title and the name field into url;
						// getCurrentProgram reads start times from title and program names from
						// url.
						program.title = tmp.getString("time");
						program.url = tmp.getString("name");
						program.playtime = tmp.getString("playtime");
						program.date = date;
						program.isHistory = false;
						program.channelId = this.listId;
						
						programs.add(program);
					}
					// The titles only change when at least one item parsed, so an empty or failed
					// result leaves the previous schedule in place.
					if (programs != null && programs.size() != 0) {
						tvList.titles.clear();
						tvList.titles.add(programs);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
		return tvList;
	}
	
	/**
	 * 获取当前正在播放的节目
	 */
	public final String getCurrentProgram(HashMap map) {
        // After loading, the schedule is cached under listId through a SoftReference, so the
        // garbage collector may drop it when memory is low.
        loadTvList();
        
        //保存数据
        map.put(this.listId, new SoftReference(tvList));
        
        if (tvList.titles != null && tvList.titles.size() != 0) {
        	Calendar a = Calendar.getInstance();
        	DateFormat format = new SimpleDateFormat("HH:mm");
        	String str = format.format(a.getTime());
        	
        	String[] temp = str.split(":");
        	// Minutes since midnight: 14:30 gives 14*60+30 = 870.
        	int now = Integer.parseInt(temp[0])*60 + Integer.parseInt(temp[1]);
        	
        	ArrayList tl = (ArrayList)(this.tvList.titles.get(0));
        	int size = tl.size();
        	for (int i = 0; i < size; i++) {
				VideoInfo item = (VideoInfo)tl.get(i);
				
				String[] a1 = item.title.split(":");
				if (a1 == null || a1.length < 2) {
					continue;
				}
				if (!TextUtils.isDigitsOnly(a1[0]) || !TextUtils.isDigitsOnly(a1[1])) {
					continue;
				}
				int time = Integer.parseInt(a1[0])*60 + Integer.parseInt(a1[1]);
				
				// The first program starting after now means its predecessor is airing. With
				// starts at 480, 720 and 1140 and now = 870, the loop stops at 1140 and returns
				// the 720 program's name. If even the first program is later, that program's own
				// name is returned.
				if (time > now) {
					String ret = null;
					if (i == 0) {
						ret = item.url;
					} else {
						VideoInfo program = (VideoInfo)tl.get(i - 1);
						ret = program.url;
					}
					return ret;
				}
			}
            // No program starts after now, so the last one counts as airing.
            VideoInfo program = (VideoInfo)tl.get(size - 1);
            return program.url;
        }
        return "";
	}
	
}
