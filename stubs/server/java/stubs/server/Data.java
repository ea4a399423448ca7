/*
 * Part of the stand-in server (see StubServer): the catalogue read from stubs/server/data, and the URLs that
 * replies give for its apps, images and APK files.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
  static final String STORE = "http://store.example";
  static final String MEDIA = "http://media.example";

  final JsonObject apps;
  final JsonObject home;
  final JsonObject videos;
  final JsonObject live;
  final JsonObject users;
  final JsonObject update;
  /** Apps by package name, in catalogue order. */
  final Map<String, JsonObject> byPackage = new LinkedHashMap<>();

  Data(File dir) throws IOException {
    apps = read(dir, "apps.json");
    home = read(dir, "home.json");
    videos = read(dir, "videos.json");
    live = read(dir, "live.json");
    users = read(dir, "user.json");
    update = read(dir, "update.json");
    for (JsonElement app : apps.getAsJsonArray("apps")) {
      byPackage.put(app.getAsJsonObject().get("package").getAsString(), app.getAsJsonObject());
    }
  }

  private static JsonObject read(File dir, String name) throws IOException {
    return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()),
        StandardCharsets.UTF_8)).getAsJsonObject();
  }

  JsonObject app(String pkg) {
    return byPackage.get(pkg);
  }

  /** Apps whose category is one of these, in catalogue order. */
  List<JsonObject> appsIn(Iterable<JsonElement> categories) {
    List<String> wanted = new ArrayList<>();
    for (JsonElement c : categories) {
      wanted.add(c.getAsString());
    }
    List<JsonObject> found = new ArrayList<>();
    for (JsonObject app : byPackage.values()) {
      if (wanted.contains(str(app, "category"))) {
        found.add(app);
      }
    }
    return found;
  }

  static String detailUrl(String pkg) {
    return STORE + "/api/interface?mod=appinfo&pkg=" + pkg;
  }

  static String image(String key) {
    return MEDIA + "/img/" + key + ".png";
  }

  static String apkUrl(String pkg, int versionCode) {
    return MEDIA + "/apk/" + pkg + "-" + versionCode + ".apk";
  }

  static String str(JsonObject o, String key) {
    return o.get(key).getAsString();
  }

  static int num(JsonObject o, String key) {
    return o.get(key).getAsInt();
  }

  /** Entries from..from+limit of a list, for the paged replies. */
  static <T> List<T> page(List<T> all, int from, int limit) {
    return all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()));
  }

  static JsonArray strings(String... values) {
    JsonArray a = new JsonArray();
    for (String v : values) {
      a.add(v);
    }
    return a;
  }
}
