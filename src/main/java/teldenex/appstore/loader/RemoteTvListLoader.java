/*
 * Fetches a channel list by HTTP POST and parses the response with the same header/content layout
 * as the local loader. It fills the channels list and the itemsById map that getItemsById returns.
 * The two load methods differ in two ways: only the timeout variant sets 4000 ms connection and
 * socket timeouts, and only the plain variant replaces channels with a fresh list before parsing.
 * Neither method clears itemsById.
 */
package teldenex.appstore.loader;


import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.model.AdItem;
import teldenex.appstore.model.ChannelInfo2;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程节目列表加载器 
 */
public final class RemoteTvListLoader {

	/**
	 * Keyed by channel id and holding each channel's item list; it builds up across calls, and a
	 * duplicate id overwrites the earlier entry.
	 */
	HashMap itemsById = new HashMap();
	ArrayList channels = new ArrayList();
	ChannelInfo2 current = null;
	ArrayList currentItems = null;
	int count = 0;
	
	/**
	 * 获取远程节目列表（与loadRemoteListWithTimeout的区别在于这个方法没有超时机制）
	 */
	public final ArrayList loadRemoteList(String url) {
		String json = null;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		HttpResponse response = null;
		try {
			response = client.execute(post);
			// Only a 200 status reads the body. Any other status, like an I/O failure, leaves json
			// null, so the method closes the client and returns null.
			if (response.getStatusLine().getStatusCode() == 200) {
				json = EntityUtils.toString(response.getEntity());
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (json != null && !json.equals("")) {
			// Starting a new list here means this method returns only the channels from this
			// response.
			channels = new ArrayList();
			try {
				JSONObject jsonObject = new JSONObject(json);
				
				JSONArray list = jsonObject.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					try {
					JSONObject tmp = list.getJSONObject(i);
					
					// A missing required header key throws and is caught per entry, so one bad
					// channel is skipped while the rest still load; epg and uname are optional,
					// and uname defaults to alilive.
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
					// A content object lacking any listed key drops the whole channel, and a
					// channel with no items is skipped before it is recorded.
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
			// Reached even when the top-level JSON is malformed, so the result is the possibly
			// empty list rather than null; the client is closed on both branches.
			if (client != null) {
				client.close();
			}
			return channels;
		} else {
			if (client != null) {
				client.close();
			}
			return null;
		}
	}
	
	/**
	 * 获取远程节目列表（带超时机制）
	 */
	public final ArrayList loadRemoteListWithTimeout(String url) {
		String json = null;
		DefaultHttpClient client = new DefaultHttpClient();
		// Both values are in milliseconds, so a stalled connect or read fails after 4 seconds,
		// which leads to a null result.
		client.getParams().setParameter("http.connection.timeout", 4000);
		client.getParams().setParameter("http.socket.timeout", 4000);
		HttpPost post = new HttpPost(url);
		HttpResponse response = null;
		try {
			response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				json = EntityUtils.toString(response.getEntity());
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Channels is not reset here, so the channels parsed now are appended to those from
		// earlier calls on this instance.
		if (json != null && !json.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				
				JSONArray list = jsonObject.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					try {
					JSONObject tmp = list.getJSONObject(i);
					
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
			if (client != null) {
				client.close();
			}
			return channels;
		} else {
			if (client != null) {
				client.close();
			}
			return null;
		}
	}
	
	/**
	 * Returns the field itself, so later loads change the map a caller already holds.
	 */
	public final HashMap getItemsById() {
		return itemsById;
	}
	
}
