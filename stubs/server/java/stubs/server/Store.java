/*
 * Part of the stand-in server (see StubServer): the app store's hosts (store.example, apps.example,
 * store.appstore.example, store.vendo.example, catalog.example, updates.example). Each reply is built from
 * the catalogue in stubs/server/data and the request's parameters (paging, slug, keyword, versions).
 */
package stubs.server;

import static stubs.server.Data.detailUrl;
import static stubs.server.Data.image;
import static stubs.server.Data.num;
import static stubs.server.Data.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Store {
  /** The video search signs its keyword with this salt (SearchUrlRunnable). */
  private static final String SEARCH_SALT = "SEARCH_SALT_PLACEHOLDER";

  private final Data data;
  private final Media media;

  Store(Data data, Media media) {
    this.data = data;
    this.media = media;
  }

  StubServer.Reply serve(StubServer.Request r) {
    switch (r.path) {
      case "/api/store/update":
        return updateXml();
      case "/api/video/list":
        return videoList(r);
      case "/api/video/search":
        return videoSearch(r);
      case "/api/interface":
      case "/api/v5/interface":
        break;
      default:
        return null;
    }
    String mod = r.param("mod");
    if (mod == null) {
      return null;
    }
    switch (mod) {
      case "allpageinfo":
        return allPageInfo(r);
      case "heji":
        return heji(r);
      case "mycate":
        return category(r);
      case "appinfo":
        return detail(r.param("pkg"));
      case "topic":
        return topic(r.intParam("id", 0));
      case "vtopic":
        return videoTopic(r.intParam("id", 0));
      case "vcate":
        return videoTopicGroup(r);
      case "rank":
        return rank();
      case "itemdetail":
        return "game_hot_list".equals(r.param("slug")) ? gameHotList() : null;
      case "dser":
        return appSearch(r);
      case "checkupdated":
        JsonObject reply = new JsonObject();
        reply.add("packages", updates(r.param("packages")));
        return StubServer.Reply.json(reply.toString());
      default:
        return null;
    }
  }

  // ---- home data ----

  private StubServer.Reply allPageInfo(StubServer.Request r) {
    JsonArray menu = new JsonArray();
    for (JsonElement e : data.home.getAsJsonArray("menu")) {
      String slug = str(e.getAsJsonObject(), "slug");
      JsonObject entry = new JsonObject();
      entry.addProperty("slug", slug);
      JsonObject text = new JsonObject();
      text.addProperty("zh", str(e.getAsJsonObject(), "name"));
      entry.add("text", text);
      if (slug.equals("kuaibo")) {
        entry.add("data", aggregationPage());
      } else if (data.home.getAsJsonObject("pages").has(slug)) {
        entry.add("data", tilePage(slug));
      }
      menu.add(entry);
    }
    JsonObject root = new JsonObject();
    root.add("main_menu", menu);
    JsonObject updated = new JsonObject();
    updated.add("packages", updates(r.param("packages")));
    root.add("updated_info", updated);
    String body = root.toString();
    String tag = "\"" + md5(body).substring(0, 16) + "\"";
    if (tag.equals(r.header("If-None-Match"))) {
      return new StubServer.Reply(304, "application/json; charset=utf-8", new byte[0]).header("ETag", tag);
    }
    return StubServer.Reply.json(body).header("ETag", tag);
  }

  /** A tile page: each section (b = groups of tiles, c and d = tile lists) with its tiles filled in. */
  private JsonObject tilePage(String slug) {
    JsonObject layout = data.home.getAsJsonObject("pages").getAsJsonObject(slug);
    JsonObject page = new JsonObject();
    for (String section : layout.keySet()) {
      JsonArray out = new JsonArray();
      JsonArray in = layout.getAsJsonArray(section);
      for (int i = 0; i < in.size(); i++) {
        if (in.get(i).isJsonArray()) {
          JsonArray group = new JsonArray();
          JsonArray refs = in.get(i).getAsJsonArray();
          for (int j = 0; j < refs.size(); j++) {
            group.add(tile(refs.get(j).getAsJsonObject(), "tile_" + slug + "_" + section + i + "_" + j));
          }
          out.add(group);
        } else {
          out.add(tile(in.get(i).getAsJsonObject(), "tile_" + slug + "_" + section + i));
        }
      }
      page.add(section, out);
    }
    return page;
  }

  /** An app tile (cate 5, opens its detail) or a topic tile (cate 3 with a background, else 1). */
  private JsonObject tile(JsonObject ref, String imageKey) {
    JsonObject tile = new JsonObject();
    if (ref.has("app")) {
      String pkg = str(ref, "app");
      tile.addProperty("cate", 5);
      tile.addProperty("url", detailUrl(pkg));
      tile.addProperty("package", pkg);
    } else {
      JsonObject topic = findById(data.home.getAsJsonArray("topics"), num(ref, "topic"));
      boolean hasBg = topic.get("bg").getAsBoolean();
      tile.addProperty("cate", hasBg ? 3 : 1);
      tile.addProperty("url", Data.STORE + "/api/interface?mod=topic&id=" + num(topic, "id"));
      if (hasBg) {
        tile.addProperty("bg", image("topic_bg_" + num(topic, "id")));
      }
      JsonObject name = new JsonObject();
      name.addProperty("zh", str(topic, "name"));
      tile.add("name", name);
    }
    tile.addProperty("img", image(imageKey));
    tile.addProperty("sub_tag", ref.has("mark") ? str(ref, "mark") : "");
    return tile;
  }

  private JsonObject aggregationPage() {
    JsonObject page = new JsonObject();
    JsonArray main = new JsonArray();
    for (JsonElement e : data.videos.getAsJsonArray("topics")) {
      int id = num(e.getAsJsonObject(), "id");
      JsonObject t = new JsonObject();
      t.addProperty("url", Data.STORE + "/api/interface?mod=vtopic&id=" + id);
      t.addProperty("img", image("vtopic_" + id));
      t.addProperty("img2", image("vtopic_" + id + "_2"));
      t.addProperty("img3", image("vtopic_" + id + "_3"));
      t.addProperty("name", str(e.getAsJsonObject(), "name"));
      t.addProperty("bg", image("vtopic_bg_" + id));
      main.add(t);
    }
    page.add("main", main);
    JsonObject videos = new JsonObject();
    videos.add("source", sources());
    JsonArray items = new JsonArray();
    for (JsonElement id : data.videos.getAsJsonArray("featured")) {
      JsonObject item = video(findById(data.videos.getAsJsonArray("videos"), id.getAsInt()));
      item.addProperty("img", image("featured_" + id.getAsInt()));
      items.add(item);
    }
    videos.add("items", items);
    page.add("videos", videos);
    JsonArray categories = new JsonArray();
    for (JsonElement e : data.videos.getAsJsonArray("topicGroups")) {
      categories.add(named(str(e.getAsJsonObject(), "name"),
          Data.STORE + "/api/interface?mod=vcate&id=" + num(e.getAsJsonObject(), "id") + "&page=1&limit=6"));
    }
    page.add("categories", categories);
    JsonArray types = new JsonArray();
    for (JsonElement e : data.videos.getAsJsonArray("types")) {
      types.add(named(str(e.getAsJsonObject(), "name"),
          Data.STORE + "/api/video/list?type=" + str(e.getAsJsonObject(), "id") + "&page=1&limit=12"));
    }
    page.add("vodTypes", types);
    return page;
  }

  /** The installed packages (JSON {"packages":[{"code","name"}]}) that the catalogue has a newer version of. */
  private JsonArray updates(String installed) {
    JsonArray out = new JsonArray();
    if (installed == null || installed.isEmpty()) {
      return out;
    }
    for (JsonElement e : JsonParser.parseString(installed).getAsJsonObject().getAsJsonArray("packages")) {
      JsonObject app = data.app(str(e.getAsJsonObject(), "name"));
      if (app != null && num(app, "versionCode") > num(e.getAsJsonObject(), "code")) {
        JsonObject u = new JsonObject();
        u.addProperty("app_name", str(app, "name"));
        u.addProperty("app_icon", image(str(app, "package")));
        u.addProperty("package_name", str(app, "package"));
        u.addProperty("apk_url", Data.apkUrl(str(app, "package"), num(app, "versionCode")));
        u.addProperty("version_name", str(app, "versionName"));
        u.addProperty("app_size", str(app, "size"));
        out.add(u);
      }
    }
    return out;
  }

  // ---- app lists ----

  private StubServer.Reply heji(StubServer.Request r) {
    String slug = r.param("slug");
    String listKey = "recomend_live".equals(slug) ? "liveApps" : "search".equals(slug) ? "searchApps"
        : "newest".equals(slug) ? "newestApps" : "game_newest".equals(slug) ? "newestGames" : null;
    if (listKey == null) {
      return null;
    }
    List<JsonObject> apps = new ArrayList<>();
    for (JsonElement pkg : data.home.getAsJsonArray(listKey)) {
      JsonObject app = data.app(pkg.getAsString());
      if (app != null) {
        apps.add(app);
      }
    }
    int limit = r.intParam("limit", 20);
    JsonArray list = new JsonArray();
    for (JsonObject app : Data.page(apps, (r.intParam("page", 1) - 1) * limit, limit)) {
      list.add(listItem(app, "appurl"));
    }
    JsonObject reply = new JsonObject();
    reply.add("hejiapps", list);
    return StubServer.Reply.json(reply.toString());
  }

  private StubServer.Reply category(StubServer.Request r) {
    String slug = r.param("slug");
    List<JsonObject> apps = data.appsIn(Data.strings(slug == null ? "" : slug));
    int page = r.intParam("page", 1);
    int limit = r.intParam("limit", 20);
    JsonObject reply = new JsonObject();
    reply.addProperty("apps_total", apps.size());
    reply.addProperty("url", page * limit < apps.size()
        ? r.base() + r.path + "?mod=mycate&slug=" + slug + "&page=" + (page + 1) + "&limit=" + limit
            + "&channel=" + r.param("channel")
        : "");
    JsonArray list = new JsonArray();
    for (JsonObject app : Data.page(apps, (page - 1) * limit, limit)) {
      list.add(listItem(app, "appinfourl"));
    }
    reply.add("apps", list);
    return StubServer.Reply.json(reply.toString());
  }

  private StubServer.Reply appSearch(StubServer.Request r) {
    String keyword = r.param("keyword") == null ? "" : r.param("keyword").toUpperCase(Locale.ROOT);
    List<JsonObject> found = new ArrayList<>();
    for (JsonObject app : data.byPackage.values()) {
      if (!keyword.isEmpty() && matches(app, "name", keyword)) {
        found.add(app);
      }
    }
    JsonArray list = new JsonArray();
    for (JsonObject app : Data.page(found, 0, r.intParam("limit", 60))) {
      list.add(listItem(app, "appinfourl"));
    }
    JsonObject reply = new JsonObject();
    reply.addProperty("app_total", found.size());
    reply.add("apps", list);
    return StubServer.Reply.json(reply.toString());
  }

  /** A keyword typed on the letter keys matches the initials, or a run of letters in the name. */
  private static boolean matches(JsonObject item, String nameKey, String keyword) {
    return str(item, "initials").startsWith(keyword)
        || str(item, nameKey).toUpperCase(Locale.ROOT).replace(" ", "").contains(keyword);
  }

  private static JsonObject listItem(JsonObject app, String urlKey) {
    JsonObject item = new JsonObject();
    item.addProperty(urlKey, detailUrl(str(app, "package")));
    item.addProperty("appicon", image(str(app, "package")));
    item.addProperty("appname", str(app, "name"));
    item.addProperty("appscore", num(app, "score"));
    item.addProperty("package", str(app, "package"));
    return item;
  }

  private static JsonObject rankItem(JsonObject app) {
    JsonObject item = new JsonObject();
    item.addProperty("url", detailUrl(str(app, "package")));
    item.addProperty("icon", image(str(app, "package")));
    item.addProperty("name", str(app, "name"));
    item.addProperty("score", num(app, "score"));
    item.addProperty("package", str(app, "package"));
    return item;
  }

  private StubServer.Reply topic(int id) {
    JsonObject topic = findById(data.home.getAsJsonArray("topics"), id);
    if (topic == null) {
      return null;
    }
    JsonArray items = new JsonArray();
    for (JsonElement pkg : topic.getAsJsonArray("apps")) {
      items.add(rankItem(data.app(pkg.getAsString())));
    }
    JsonObject reply = new JsonObject();
    reply.add("items", items);
    return StubServer.Reply.json(reply.toString());
  }

  /** Apps of the columns' categories, most downloaded first. */
  private List<JsonObject> ranked(JsonObject column) {
    List<JsonObject> apps = data.appsIn(column.getAsJsonArray("categories"));
    apps.sort(Comparator.comparingInt((JsonObject a) -> num(a, "downloads")).reversed());
    return apps;
  }

  private StubServer.Reply rank() {
    JsonObject reply = new JsonObject();
    JsonArray columns = data.home.getAsJsonArray("ranks");
    for (int i = 0; i < columns.size(); i++) {
      JsonObject column = columns.get(i).getAsJsonObject();
      JsonArray list = new JsonArray();
      for (JsonObject app : ranked(column)) {
        list.add(rankItem(app));
      }
      reply.add("rank" + (i + 1), list);
      reply.addProperty("rank" + (i + 1) + "_name", str(column, "name"));
      reply.addProperty("rank" + (i + 1) + "_img", image("rank_" + (i + 1)));
    }
    return StubServer.Reply.json(reply.toString());
  }

  private StubServer.Reply gameHotList() {
    JsonArray reply = new JsonArray();
    JsonArray columns = data.home.getAsJsonArray("gameRanks");
    for (int i = 0; i < columns.size(); i++) {
      JsonObject column = columns.get(i).getAsJsonObject();
      JsonObject out = new JsonObject();
      JsonObject name = new JsonObject();
      name.addProperty("zh", str(column, "name"));
      out.add("name", name);
      out.addProperty("icon", image("game_rank_" + (i + 1)));
      JsonArray list = new JsonArray();
      for (JsonObject app : Data.page(ranked(column), 0, 6)) {
        list.add(rankItem(app));
      }
      out.add("apps", list);
      reply.add(out);
    }
    return StubServer.Reply.json(reply.toString());
  }

  private StubServer.Reply detail(String pkg) {
    JsonObject app = pkg == null ? null : data.app(pkg);
    if (app == null) {
      return null;
    }
    JsonObject d = new JsonObject();
    d.addProperty("qrcode_img", app.has("qrcode") ? image(str(app, "qrcode")) : "");
    JsonArray related = new JsonArray();
    for (JsonObject other : data.appsIn(Data.strings(str(app, "category")))) {
      if (other != app) {
        JsonObject item = rankItem(other);
        item.addProperty("size", str(other, "size"));
        item.addProperty("down_num", String.valueOf(num(other, "downloads")));
        item.addProperty("id", index(other));
        related.add(item);
      }
    }
    d.add("related_apps", related);
    d.addProperty("captures", image(pkg + "_shot1") + "," + image(pkg + "_shot2") + "," + image(pkg + "_shot3"));
    d.addProperty("apk_md5", md5(media.apkBytes(pkg + "-" + num(app, "versionCode"))));
    d.addProperty("style", str(app, "style"));
    d.addProperty("apk_url", Data.apkUrl(pkg, num(app, "versionCode")));
    d.addProperty("name", str(app, "name"));
    d.addProperty("package", pkg);
    d.addProperty("is_dead", app.has("is_dead") ? num(app, "is_dead") : 0);
    d.addProperty("update_log", "Version " + str(app, "versionName"));
    d.addProperty("video_img", app.has("video") ? image(str(app, "video")) : "");
    d.addProperty("versioncode", String.valueOf(num(app, "versionCode")));
    d.addProperty("score", num(app, "score"));
    d.addProperty("versionname", str(app, "versionName"));
    d.addProperty("owner", str(app, "owner"));
    d.addProperty("desc", str(app, "desc"));
    d.addProperty("size", str(app, "size"));
    d.addProperty("id", index(app));
    d.addProperty("down_num", String.valueOf(num(app, "downloads")));
    d.addProperty("video_bf", app.has("video") ? Data.MEDIA + "/vod/" + str(app, "video") + ".mp4" : "");
    d.addProperty("icon", image(pkg));
    d.add("attest", app.get("attest"));
    return StubServer.Reply.json(d.toString());
  }

  private int index(JsonObject app) {
    return new ArrayList<>(data.byPackage.values()).indexOf(app) + 1;
  }

  // ---- videos ----

  /** Every play source, as the video replies list them (the apps that play a video). */
  private JsonArray sources() {
    JsonArray out = new JsonArray();
    for (JsonElement e : data.videos.getAsJsonArray("sources")) {
      String pkg = str(e.getAsJsonObject(), "package");
      JsonObject s = new JsonObject();
      s.addProperty("package", pkg);
      s.addProperty("appname", str(data.app(pkg), "name"));
      s.addProperty("appinfourl", detailUrl(pkg));
      s.addProperty("slug", str(e.getAsJsonObject(), "slug"));
      s.addProperty("icon", image(pkg));
      out.add(s);
    }
    return out;
  }

  private static JsonObject video(JsonObject v) {
    JsonObject item = new JsonObject();
    item.addProperty("icon", image("poster_" + num(v, "id")));
    item.addProperty("title", str(v, "title"));
    JsonArray links = new JsonArray();
    for (JsonElement l : v.getAsJsonArray("links")) {
      JsonObject link = new JsonObject();
      link.addProperty("source_slug", str(l.getAsJsonObject(), "slug"));
      link.addProperty("link_data", str(l.getAsJsonObject(), "data"));
      links.add(link);
    }
    item.add("data", links);
    return item;
  }

  private StubServer.Reply videoList(StubServer.Request r) {
    List<JsonObject> found = new ArrayList<>();
    for (JsonElement e : data.videos.getAsJsonArray("videos")) {
      if (str(e.getAsJsonObject(), "type").equals(r.param("type"))) {
        found.add(e.getAsJsonObject());
      }
    }
    int page = r.intParam("page", 1);
    int limit = r.intParam("limit", 12);
    JsonObject reply = new JsonObject();
    reply.addProperty("video_total", found.size());
    reply.addProperty("next_page", page * limit < found.size()
        ? r.base() + r.path + "?type=" + r.param("type") + "&page=" + (page + 1) + "&limit=" + limit : "");
    reply.add("source", sources());
    JsonArray items = new JsonArray();
    for (JsonObject v : Data.page(found, (page - 1) * limit, limit)) {
      items.add(video(v));
    }
    reply.add("items", items);
    return StubServer.Reply.json(reply.toString());
  }

  private StubServer.Reply videoSearch(StubServer.Request r) {
    String keyword = r.param("keyword") == null ? "" : r.param("keyword");
    JsonObject reply = new JsonObject();
    if (keyword.isEmpty() || !md5(keyword + SEARCH_SALT).equals(r.param("code"))) {
      reply.addProperty("total", 0);
      reply.addProperty("error_code", 2);
      return StubServer.Reply.json(reply.toString());
    }
    JsonArray items = new JsonArray();
    for (JsonElement e : data.videos.getAsJsonArray("videos")) {
      if (matches(e.getAsJsonObject(), "title", keyword.toUpperCase(Locale.ROOT))) {
        items.add(video(e.getAsJsonObject()));
      }
    }
    reply.addProperty("total", items.size());
    reply.addProperty("error_code", 0);
    reply.add("source", sources());
    reply.add("items", items);
    return StubServer.Reply.json(reply.toString());
  }

  private StubServer.Reply videoTopic(int id) {
    JsonObject topic = findById(data.videos.getAsJsonArray("topics"), id);
    if (topic == null) {
      return null;
    }
    JsonArray items = new JsonArray();
    for (JsonElement vid : topic.getAsJsonArray("videos")) {
      JsonObject v = findById(data.videos.getAsJsonArray("videos"), vid.getAsInt());
      JsonObject link = v.getAsJsonArray("links").get(0).getAsJsonObject();
      JsonObject item = new JsonObject();
      item.addProperty("title", str(v, "title"));
      item.addProperty("icon", image("poster_" + vid.getAsInt()));
      item.addProperty("link_data", str(link, "data"));
      item.addProperty("source_slug", str(link, "slug"));
      items.add(item);
    }
    JsonObject reply = new JsonObject();
    reply.addProperty("name", str(topic, "name"));
    reply.add("source", sources());
    reply.add("items", items);
    return StubServer.Reply.json(reply.toString());
  }

  /** A group of video topics ("more topics"), in pages. */
  private StubServer.Reply videoTopicGroup(StubServer.Request r) {
    JsonObject group = findById(data.videos.getAsJsonArray("topicGroups"), r.intParam("id", 0));
    if (group == null) {
      return null;
    }
    List<JsonObject> topics = new ArrayList<>();
    for (JsonElement id : group.getAsJsonArray("topics")) {
      topics.add(findById(data.videos.getAsJsonArray("topics"), id.getAsInt()));
    }
    int page = r.intParam("page", 1);
    int limit = r.intParam("limit", 6);
    JsonObject reply = new JsonObject();
    reply.addProperty("total", topics.size());
    reply.addProperty("next_page", page * limit < topics.size()
        ? r.base() + r.path + "?mod=vcate&id=" + num(group, "id") + "&page=" + (page + 1) + "&limit=" + limit : "");
    JsonArray items = new JsonArray();
    for (JsonObject t : Data.page(topics, (page - 1) * limit, limit)) {
      JsonObject item = new JsonObject();
      item.addProperty("url", Data.STORE + "/api/interface?mod=vtopic&id=" + num(t, "id"));
      item.addProperty("img", image("vtopic_" + num(t, "id")));
      item.addProperty("name", str(t, "name"));
      item.addProperty("bg", image("vtopic_bg_" + num(t, "id")));
      items.add(item);
    }
    reply.add("items", items);
    return StubServer.Reply.json(reply.toString());
  }

  // ---- the store's own update ----

  private StubServer.Reply updateXml() {
    JsonObject u = data.update;
    String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n  <data>\n"
        + "    <versioncode>" + num(u, "versionCode") + "</versioncode>\n"
        + "    <name>" + str(u, "versionName") + "</name>\n"
        + "    <url>" + Data.apkUrl(str(u, "package"), num(u, "versionCode")) + "</url>\n"
        + "    <detail>" + str(u, "detail") + "</detail>\n"
        + "    <imgcode>" + num(u, "imageVersion") + "</imgcode>\n"
        + "    <imgurl>" + image("splash_" + num(u, "imageVersion")) + "</imgurl>\n"
        + "  </data>\n</update>\n";
    return new StubServer.Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
  }

  // ---- helpers ----

  private static JsonObject findById(JsonArray list, int id) {
    for (JsonElement e : list) {
      if (num(e.getAsJsonObject(), "id") == id) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }

  private static JsonObject named(String name, String url) {
    JsonObject o = new JsonObject();
    o.addProperty("name", name);
    o.addProperty("url", url);
    return o;
  }

  static String md5(String text) {
    return md5(text.getBytes(StandardCharsets.UTF_8));
  }

  static String md5(byte[] bytes) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
      return String.format("%032x", new BigInteger(1, digest));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
