/*
 * Part of the stand-in server (see StubServer): the live-TV hosts (live.example, api.example). The channel
 * list, the carousel ("rec") schedule and the player's images are built from stubs/server/data/live.json.
 */
package stubs.server;

import static stubs.server.Data.num;
import static stubs.server.Data.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Live {
  private final Data data;

  Live(Data data) {
    this.data = data;
  }

  StubServer.Reply serve(StubServer.Request r) {
    switch (r.path) {
      case "/liveInterface.php":
        return StubServer.Reply.json(channels().toString());
      case "/liveInterfaceRec.php":
        return StubServer.Reply.json(carousel().toString());
      case "/liveInterfaceImg.php":
        return StubServer.Reply.json(images(r.intParam("number", 1)).toString());
      default:
        return null;
    }
  }

  private JsonObject channels() {
    JsonObject live = data.live;
    StringBuilder classes = new StringBuilder();
    for (JsonElement c : live.getAsJsonArray("classes")) {
      classes.append(classes.length() == 0 ? "" : ",")
          .append(num(c.getAsJsonObject(), "id")).append('-').append(str(c.getAsJsonObject(), "name"));
    }
    JsonObject header = new JsonObject();
    header.addProperty("server", Data.MEDIA + "/img/");
    header.addProperty("classes", classes.toString());
    header.addProperty("probability", str(live, "probability"));
    JsonArray content = new JsonArray();
    for (JsonElement e : live.getAsJsonArray("channels")) {
      JsonObject ch = e.getAsJsonObject();
      int id = num(ch, "id");
      JsonObject channel = new JsonObject();
      channel.addProperty("id", String.valueOf(id));
      channel.addProperty("classnum", str(ch, "classnum"));
      channel.addProperty("epg", str(ch, "epg"));
      channel.addProperty("icon", "channel_" + id + ".png");
      channel.addProperty("name", str(ch, "name"));
      channel.addProperty("class", className(str(ch, "classnum").split(",")[0].trim()));
      channel.addProperty("uname", "");
      JsonArray urls = new JsonArray();
      JsonArray sources = ch.getAsJsonArray("sources");
      for (int k = 0; k < sources.size(); k++) {
        JsonObject url = new JsonObject();
        url.addProperty("name", sources.get(k).getAsString());
        url.addProperty("url", Data.MEDIA + "/live/channel_" + id + "_" + k + ".m3u8");
        urls.add(url);
      }
      JsonObject entry = new JsonObject();
      entry.add("channel", channel);
      entry.add("urls", urls);
      content.add(entry);
    }
    JsonObject list = new JsonObject();
    list.add("header", header);
    list.add("content", content);
    JsonObject root = new JsonObject();
    root.add("zblist", list);
    return root;
  }

  private String className(String id) {
    for (JsonElement c : data.live.getAsJsonArray("classes")) {
      if (String.valueOf(num(c.getAsJsonObject(), "id")).equals(id)) {
        return str(c.getAsJsonObject(), "name");
      }
    }
    return "";
  }

  /** Each carousel channel plays its items one after another; playing_time is an item's start in the cycle. */
  private JsonObject carousel() {
    JsonArray list = new JsonArray();
    for (JsonElement e : data.live.getAsJsonArray("rec")) {
      JsonObject rec = e.getAsJsonObject();
      String code = str(rec, "code");
      JsonArray content = new JsonArray();
      int start = 0;
      JsonArray items = rec.getAsJsonArray("items");
      for (int k = 0; k < items.size(); k++) {
        JsonObject item = items.get(k).getAsJsonObject();
        JsonObject out = new JsonObject();
        out.addProperty("id", String.valueOf(k + 1));
        out.addProperty("src", Data.MEDIA + "/vod/" + code + "_" + k + ".mp4");
        out.addProperty("duration", String.valueOf(num(item, "duration")));
        out.addProperty("playing_time", String.valueOf(start));
        out.addProperty("title", str(item, "title"));
        // a carousel of ads offers a catalogue app: its APK
        JsonObject app = rec.has("app") ? data.app(str(rec, "app")) : null;
        out.addProperty("dowload_url", app == null ? ""
            : Data.MEDIA + "/apk/" + str(app, "package") + "-" + num(app, "versionCode") + ".apk");
        out.addProperty("is_ad", app != null);
        // the Lua script (files/<name>.lua on the device) that resolves the item's address, if any
        out.addProperty("step_from", rec.has("script") ? str(rec, "script") : "");
        out.addProperty("qrimg", "");
        content.add(out);
        start += num(item, "duration");
      }
      JsonObject header = new JsonObject();
      header.addProperty("id", String.valueOf(num(rec, "id")));
      header.addProperty("total_playing_time", String.valueOf(start));
      header.addProperty("code", code);
      header.addProperty("icon", code + ".png");
      header.addProperty("name", str(rec, "name"));
      header.addProperty("icon_watermark", code + "_mark.png");
      header.addProperty("isloop", rec.get("isloop").getAsBoolean());
      header.addProperty("epg", str(rec, "epg"));
      header.addProperty("uname", "");
      JsonObject channel = new JsonObject();
      channel.add("header", header);
      channel.add("content", content);
      list.add(channel);
    }
    JsonObject root = new JsonObject();
    root.add("list", list);
    return root;
  }

  /** The player's loading background and up to number - 1 ad images. */
  private JsonObject images(int number) {
    JsonArray names = data.live.getAsJsonArray("images");
    JsonArray ads = new JsonArray();
    for (int i = 1; i < names.size() && i < number; i++) {
      ads.add(Data.image(names.get(i).getAsString()));
    }
    JsonObject reply = new JsonObject();
    reply.addProperty("loadbg", Data.image(names.get(0).getAsString()));
    reply.add("ads", ads);
    return reply;
  }

  /** Whether a stream name (channel_<id>_<source> or <code>_<item>) is one that the lists give. */
  boolean hasStream(String name) {
    for (JsonElement e : data.live.getAsJsonArray("channels")) {
      JsonObject ch = e.getAsJsonObject();
      for (int k = 0; k < ch.getAsJsonArray("sources").size(); k++) {
        if (name.equals("channel_" + num(ch, "id") + "_" + k)) {
          return true;
        }
      }
    }
    for (JsonElement e : data.live.getAsJsonArray("rec")) {
      JsonObject rec = e.getAsJsonObject();
      for (int k = 0; k < rec.getAsJsonArray("items").size(); k++) {
        if (name.equals(str(rec, "code") + "_" + k)) {
          return true;
        }
      }
    }
    return false;
  }
}
