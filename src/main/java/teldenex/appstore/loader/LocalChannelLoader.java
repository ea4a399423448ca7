/*
 * Reads a cached channel list from qipotv/7potv1.xml under the app's files directory, parses the
 * file's contents as JSON and returns a ChannelBundle. The header supplies the server, the class
 * table and a probability string that is saved to shared preferences. Each content item becomes a
 * ChannelInfo2 with parallel lists of stream URLs and stream names. A missing or unreadable file
 * yields null, while a JSON error keeps whatever channels were parsed before it.
 */
package teldenex.appstore.loader;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.model.ChannelBundle;
import teldenex.appstore.model.ChannelInfo2;
import teldenex.appstore.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for loading channels from local cache or storage
 */
public final class LocalChannelLoader {
    
    /**
     * Load channels from local cache files
     */
    public static ChannelBundle loadLocal(Context context) {
        ChannelBundle data = new ChannelBundle();
        String s;
        ArrayList<ChannelInfo2> entries = new ArrayList<>();

        String path = context.getFilesDir().toString() + "/";
        FileInputStream fis2;
        String path2 = path + "qipotv";
        File f2 = new File(path2, "7potv1.xml");
        // The file can be unusable in three ways: it is absent, it fails to open, or it reads as
        // null. Each of these returns null rather than an empty bundle, so callers must check for
        // null.
        if (f2.exists() == true) {
            try {
                fis2 = new FileInputStream(f2);
            } catch (Exception ex) {
                return null;
            }
            s = CommonUtils.readStreamToString(fis2);
            if (s == null) return null;
        } else {
            return null;
        }
        try {

            JSONObject jsonmessage = new JSONObject(s);

            JSONObject jsonZblist = jsonmessage.getJSONObject("zblist");

            JSONObject jsonHeader = jsonZblist.getJSONObject("header");

            data.server = jsonHeader.getString("server");
            // The classes value is a comma-separated list of id-name items. For example, "1-News,
            // 2-Sports" gives classNames {1=News, 2=Sports} and classIds [1, 2]. A repeated id
            // keeps the last name in the map but appears twice in the list.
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
                // The value is saved before the content array is read, so it persists even if a
                // later channel fails to parse. commit writes synchronously.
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

                // getString throws JSONException when a key is absent, which ends the whole loop.
                // Channels added before that point are still returned.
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
                    JSONObject url = jsonUrls.getJSONObject(j);
                    // This default stream name is kept when a URL object has no name key. The url
                    // key itself is mandatory.
                    String urlname = "\u6807\u6e05";
                    try {
                        urlname = url.getString("name");
                    } catch (Exception msg) {
                    }
                    String urldata = url.getString("url");

                    // descs and list grow together, so urlNames.get(j) labels urls.get(j).
                    descs.add(urlname);
                    list.add(urldata);

                }
                // A channel without any stream URL is dropped and never reaches the result.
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

        // This line is also reached after a JSONException, so the bundle can then carry a partial
        // channel list and possibly no server or class data.
        data.channels = entries;
        return data;
    }
}
