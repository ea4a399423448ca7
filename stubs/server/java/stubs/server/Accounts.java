/*
 * Part of the stand-in server (see StubServer): the user centre's sign-in service (store.example/user/...),
 * a plain stand-in for the real one. Accounts, coins and gifts come from stubs/server/data/user.json; a
 * session is the cookie "auth" that the login sets. Check-ins and exchanges change the coins while it runs.
 */
package stubs.server;

import static stubs.server.Data.num;
import static stubs.server.Data.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Accounts {
  private static final String CHECKED_IN = "已签到";

  private final Data data;
  private final Map<String, JsonObject> sessions = new HashMap<>();
  private final Map<Integer, LocalDate> lastCheckIn = new HashMap<>();
  /** Exchanges made while the server runs: uid -> gift id -> the code given. */
  private final Map<Integer, Map<String, String>> exchanged = new HashMap<>();

  Accounts(Data data) {
    this.data = data;
  }

  synchronized StubServer.Reply serve(StubServer.Request r) {
    JsonObject user = sessions.get(cookie(r.header("cookie"), "auth"));
    switch (r.path) {
      case "/user/login":
        return "POST".equals(r.method) ? login(r) : loginPage("");
      case "/user/back":
      case "/user/info":
        return StubServer.Reply.json(userInfo(user).toString());
      case "/user/checkin":
        return StubServer.Reply.json(checkIn(user).toString());
      case "/user/checkin_state":
        JsonObject state = new JsonObject();
        boolean done = user != null && LocalDate.now().equals(lastCheckIn.get(num(user, "uid")));
        state.addProperty("flag", done ? 0 : 1);
        state.addProperty("message", done ? CHECKED_IN : "未签到");
        return StubServer.Reply.json(state.toString());
      case "/user/gifts":
        return StubServer.Reply.json(gifts(user).toString());
      case "/user/giftlist":
        return StubServer.Reply.json(gifts(null).toString());
      case "/user/exchange":
        return StubServer.Reply.json(exchange(user, r.param("tid")).toString());
      case "/user/code":
        return StubServer.Reply.text(200, "code " + r.param("c"));
      default:
        return null;
    }
  }

  private static String cookie(String header, String name) {
    if (header != null) {
      for (String part : header.split(";")) {
        String[] kv = part.trim().split("=", 2);
        if (kv.length == 2 && kv[0].equals(name)) {
          return kv[1];
        }
      }
    }
    return null;
  }

  private StubServer.Reply loginPage(String message) {
    String html = "<html><body><p>" + message + "</p><form method=\"post\" action=\"/user/login\">"
        + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
        + "<input type=\"submit\" value=\"Sign in\"/></form></body></html>";
    return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
  }

  /** A right name and password start a session and send the browser on to the page that ends the login. */
  private StubServer.Reply login(StubServer.Request r) {
    for (JsonElement e : data.users.getAsJsonArray("users")) {
      JsonObject user = e.getAsJsonObject();
      if (str(user, "username").equals(r.param("username")) && str(user, "password").equals(r.param("password"))) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return new StubServer.Reply(302, "text/html; charset=utf-8", new byte[0])
            .header("Set-Cookie", "auth=" + token + "; Path=/")
            .header("Location", "http://store.example/user/back");
      }
    }
    return loginPage("Wrong name or password");
  }

  private static JsonObject userInfo(JsonObject user) {
    JsonObject info = new JsonObject();
    info.addProperty("uid", user == null ? 0 : num(user, "uid"));
    info.addProperty("username", user == null ? "" : str(user, "username"));
    info.addProperty("points", user == null ? "0" : String.valueOf(num(user, "points")));
    info.addProperty("avatar", user == null ? "" : Data.image("avatar_" + num(user, "uid")));
    return info;
  }

  private JsonObject checkIn(JsonObject user) {
    JsonObject reply = new JsonObject();
    if (user == null) {
      reply.addProperty("flag", 0);
      reply.addProperty("message", "nologin");
    } else if (LocalDate.now().equals(lastCheckIn.get(num(user, "uid")))) {
      reply.addProperty("flag", 0);
      reply.addProperty("message", CHECKED_IN);
    } else {
      lastCheckIn.put(num(user, "uid"), LocalDate.now());
      user.addProperty("points", num(user, "points") + num(data.users, "checkinPoints"));
      JsonObject credits = new JsonObject();
      credits.addProperty("extcredits4", String.valueOf(num(user, "points")));
      reply.addProperty("flag", 1);
      reply.addProperty("data", credits.toString());
      reply.addProperty("message", "");
    }
    return reply;
  }

  /** The gifts; for a signed-in user each also says whether, and with which code, the user has it. */
  private JsonArray gifts(JsonObject user) {
    Map<String, String> mine = user == null ? new HashMap<>() : exchanged.getOrDefault(num(user, "uid"), new HashMap<>());
    JsonArray list = new JsonArray();
    for (JsonElement e : data.users.getAsJsonArray("gifts")) {
      JsonObject gift = e.getAsJsonObject();
      String tid = str(gift, "tid");
      JsonObject item = new JsonObject();
      item.addProperty("tid", tid);
      item.addProperty("name", str(gift, "name"));
      item.addProperty("img", Data.image("gift_" + tid));
      item.addProperty("ext_price", String.valueOf(num(gift, "price")));
      item.addProperty("real_price", String.valueOf(num(gift, "realPrice")));
      item.addProperty("number", String.valueOf(num(gift, "number")));
      item.addProperty("virtual", str(gift, "virtual"));
      item.addProperty("applyed", mine.containsKey(tid) ? 1 : 0);
      item.addProperty("virtualcode", mine.containsKey(tid) && str(gift, "virtual").equals("1") ? mine.get(tid) : "");
      item.addProperty("code", mine.getOrDefault(tid, ""));
      list.add(item);
    }
    return list;
  }

  private JsonObject exchange(JsonObject user, String tid) {
    JsonObject reply = new JsonObject();
    JsonObject gift = null;
    for (JsonElement e : data.users.getAsJsonArray("gifts")) {
      if (str(e.getAsJsonObject(), "tid").equals(tid)) {
        gift = e.getAsJsonObject();
      }
    }
    String refusal = user == null ? "nologin"
        : gift == null ? "没有这个礼品"
        : num(gift, "number") <= 0 ? "已兑完"
        : num(user, "points") < num(gift, "price") ? "积分不足"
        : null;
    if (refusal != null) {
      reply.addProperty("flag", 0);
      reply.addProperty("message", refusal);
      return reply;
    }
    user.addProperty("points", num(user, "points") - num(gift, "price"));
    gift.addProperty("number", num(gift, "number") - 1);
    String code = tid + "-" + num(user, "uid") + "-" + num(gift, "number");
    exchanged.computeIfAbsent(num(user, "uid"), k -> new HashMap<>()).put(tid, code);
    reply.addProperty("flag", 1);
    reply.addProperty("message", "");
    reply.addProperty("virtualcode", str(gift, "virtual").equals("1") ? code : "");
    reply.addProperty("code", code);
    return reply;
  }
}
