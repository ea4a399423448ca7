/*
 * Builds a channel list from a JSON document stored as qipotv/selftv.xml under the app's files
 * directory. Each entry of the top-level list array gives one channel from its header object and
 * its playable items from its content array. Channels are appended to the channels field, and
 * their items are stored in itemsById under the channel id, which getItemsById exposes after
 * loading.
 */
package teldenex.appstore.loader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.model.AdItem;
import teldenex.appstore.model.ChannelInfo2;
import teldenex.appstore.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地节目列表加载器
 */
public final class LocalTvListLoader {

	/**
	 * Maps a channel id to that channel's item list; a later channel with the same id replaces the
	 * earlier list here while both stay in channels.
	 */
	HashMap itemsById = new HashMap();
	ArrayList channels = new ArrayList();
	ChannelInfo2 current = null;
	ArrayList currentItems = null;
	
	int count = 0;
	
	/**
	 * 加载本地节目列表
	 */
	public final ArrayList loadLocalList(Context context) {
		String filePath = context.getFilesDir().toString() + "/";
		String dirInfo = filePath + "qipotv";
		File dir = new File(dirInfo);
		File file = new File(dir, "selftv.xml");
		// A missing file returns null before any parsing.
		if (!file.exists()) return null;
		
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}
		String result = CommonUtils.readStreamToString(inputStream);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				
				JSONArray list = jsonObject.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					try {
					JSONObject tmp = list.getJSONObject(i);
					
					// Every header key except epg and uname is required: a missing one throws
					// JSONException, which the per-entry catch turns into skipping only this
					// channel.
					JSONObject header = tmp.getJSONObject("header");
					current = new ChannelInfo2();
					current.id = header.getString("id");
					current.totaltime = header.getString("total_playing_time");
					current.code = header.getString("code");
					current.desc = header.getString("icon");
					current.name = header.getString("name");
					current.qipoicon = header.getString("icon_watermark");
					current.isloop = header.getBoolean("isloop");
					
					String s = null;
					try {
						s = header.getString("epg");
					} catch (Exception e) {}
					
					if (s != null) {
						current.epg = s;
					}
					current.type = 1;
					current.num = "102";
					
					String uname = null;
					try {
						uname = header.getString("uname");
					} catch (Exception e) {}
					if (uname == null || uname.length() == 0) {
						current.uname = "alilive";
					} else {
						current.uname = uname;
					}
					current.urls = new ArrayList();
					currentItems = new ArrayList();
					
					JSONArray contentArr = tmp.getJSONArray("content");
					// A content object missing any of these keys aborts the whole channel, not
					// just that item, because the exception escapes to the per-entry catch.
					for (int j = 0; j < contentArr.length(); j++) {
						JSONObject content = contentArr.getJSONObject(j);
						
						AdItem adItem = new AdItem();
						adItem.id = content.getString("id");
						adItem.url = content.getString("src");
						adItem.duration = content.getString("duration");
						adItem.startTime = content.getString("playing_time");
						adItem.title = content.getString("title");
						adItem.dowloadUrl = content.getString("dowload_url");
						adItem.isAd = content.getBoolean("is_ad");
						adItem.step_from = content.getString("step_from");
						adItem.qrimg = content.getString("qrimg");
						currentItems.add(adItem);
					}
					// Channels with an empty content array are skipped and never reach channels or
					// itemsById.
					if (currentItems == null || currentItems.size() == 0) {
						continue;
					}
					
					itemsById.put(current.id, currentItems);
					channels.add(current);
					currentItems = null;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached even when the top-level parse fails, so a malformed file returns the
			// channels collected so far, possibly an empty list, rather than null.
			return channels;
		}
		return null;
	}
	
	/**
	 * 获取数据
	 */
	public final HashMap getItemsById() {
		return itemsById;
	}
	
}
