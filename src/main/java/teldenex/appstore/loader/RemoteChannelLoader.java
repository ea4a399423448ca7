/*
 * Fetches the channel list by sending an HTTP POST without a body to the given URL. On a 200
 * response it parses the JSON body into a ChannelBundle the same way the cached-file loader does.
 * The header provides the server, the class table and a probability value saved to the "alilive"
 * preferences, and each content item becomes a ChannelInfo2 with parallel URL and name lists. Any
 * non-200 status or I/O failure returns null, while a JSON error keeps the channels parsed so far.
 */
package teldenex.appstore.loader;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.model.ChannelBundle;
import teldenex.appstore.model.ChannelInfo2;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for loading channels from remote server
 */
public final class RemoteChannelLoader {
    
    /**
     * Load channels from remote server
     */
    public static ChannelBundle loadRemote(String url, Context context) {
        ChannelBundle data = new ChannelBundle();
        String s;
        ArrayList<ChannelInfo2> entries = new ArrayList<>();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        HttpResponse response = null;

        try {
            response = httpClient.execute(httppost);
            // Only status 200 yields a body. Any other status, for example 404 or 500, leaves s
            // null, and the method then returns null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                s = EntityUtils.toString(response.getEntity());
            } else {
                s = null;
            }

        } catch (IOException e) {
            // An I/O failure is handled like a bad status: s stays null and no bundle is returned.
            e.printStackTrace();
            s = null;
        }
        if (s != null) {
            try {

                JSONObject jsonmessage = new JSONObject(s);

                JSONObject jsonZblist = jsonmessage.getJSONObject("zblist");

                JSONObject jsonHeader = jsonZblist.getJSONObject("header");

                data.server = jsonHeader.getString("server");
                // Each item is trimmed and split on '-', so it needs a '-' with an integer before
                // it. For example, " 3-Movies,7-Kids" gives classNames {3=Movies, 7=Kids} and
                // classIds [3, 7].
                s = jsonHeader.getString("classes");
                if(s != null) {
                    HashMap<Integer, String> classes = new HashMap<>();
                    ArrayList<Integer> nClasses = new ArrayList<>();
                    s = s.trim();
                    String[] arClasses = s.split(",");

                    for (int p = 0 ; p < arClasses.length ; p++) {

                        String[] tmps = arClasses[p].trim().split("-");
                        classes.put(Integer.parseInt(tmps[0]), tmps[1]);
                        nClasses.add(Integer.parseInt(tmps[0]));
                    }
                    data.classNames = classes;
                    data.classIds = nClasses;
                }

                s = jsonHeader.getString("probability");
                if (s != null) {
                    // Mode 0 is private mode, and commit blocks until the value is written. This
                    // save happens before any channel is parsed.
                    SharedPreferences shared = context.getSharedPreferences("alilive", 0);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("probability", s);
                    editor.commit();
                }

                JSONArray jsonContent = jsonZblist.getJSONArray("content");

                for (int i = 0; i < jsonContent.length(); i++) {
                    JSONObject tmpContent = jsonContent.getJSONObject(i);

                    JSONObject jsonChannel = tmpContent.getJSONObject("channel");

                    ChannelInfo2 channelinfo = new ChannelInfo2();

                    ArrayList<String> list = new ArrayList<String>();
                    ArrayList<Integer> barr = new ArrayList<Integer>();
                    ArrayList<String> descs = new ArrayList<String>();

                    ChannelInfo2 tEntry = new ChannelInfo2();

                    // A missing id, classnum, epg, icon, name, class, uname, urls or url key
                    // throws JSONException and stops the loop. Channels added before that point
                    // remain in the result.
                    tEntry.id = jsonChannel.getString("id"); // required

                    tEntry.classNumber = jsonChannel.getString("classnum");

                    tEntry.epg = jsonChannel.getString("epg"); // required
                    tEntry.icon = jsonChannel.getString("icon"); // required
                    tEntry.name = jsonChannel.getString("name"); // required

                    tEntry.className = jsonChannel.getString("class");
                    String uname = jsonChannel.getString("uname");
                    if (uname == null || uname.length() == 0) {
                        tEntry.userName = "alilive";
                    } else {
                        tEntry.userName = uname;
                    }

                    JSONArray jsonUrls = tmpContent.getJSONArray("urls");

                    for (int j = 0 ; j < jsonUrls.length() ; j++) {
                        JSONObject urlObject = jsonUrls.getJSONObject(j);
                        // This fallback label is kept when a URL object has no name key.
                        String urlname = "\u6807\u6e05";
                        try {
                            urlname = urlObject.getString("name");
                        } catch (Exception msg) {
                        }
                        String urldata = urlObject.getString("url");

                        descs.add(urlname);
                        list.add(urldata);

                    }
                    // Channels whose urls array is empty are skipped, so every returned entry has
                    // a urlCount of at least one.
                    if (list.size() == 0) continue;

                    tEntry.urls = list;
                    tEntry.urlCount = list.size();
                    tEntry.urlNames = descs;
                    tEntry.urlExtras = barr;
                    entries.add(tEntry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This is also set after a JSONException, giving a possibly partial channel list.
            data.channels = entries;
        } else {
            data = null;
        }
        // The client is closed on both the parsed path and the null path before returning.
        if (httpClient != null) {
            httpClient.close();
        }
        return data;
    }
}
