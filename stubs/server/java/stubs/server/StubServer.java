/*
 * Stand-in for the program's servers (the *.example hosts, which can't be had here): one HTTP server on
 * 127.0.0.1:80 that answers every host the code calls, and the same over HTTPS on port 443 with a self-signed
 * certificate made at run time, which the JVM is made to trust. The hosts file next to this folder points those
 * names at this machine (-Djdk.net.hosts.file). Replies are computed from the request and from the data files in
 * stubs/server/data; see Store, Live, Accounts and Media for each host's endpoints.
 *
 * Run on its own: mvn -q test-compile exec:java -Dexec.mainClass=stubs.server.StubServer -Dexec.classpathScope=test
 * Tests and the start command call StubServer.ensureStarted(); StubServer.received() lists what was posted.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

  private static StubServer running;
  private static final String PASSWORD = "stubpass";

  private final HttpServer server;
  private final HttpsServer tls;
  private final Store store;
  private final Live live;
  private final Accounts accounts;
  private final Media media;
  /** What clients posted that has no reply to show for it (telemetry, stats files, device registrations). */
  private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

  public StubServer(int port, int tlsPort, File keystore, File dataDir) throws IOException {
    Data data = new Data(dataDir);
    live = new Live(data);
    media = new Media(data, live);
    store = new Store(data, media);
    accounts = new Accounts(data);
    server = HttpServer.create(new InetSocketAddress(host(), port), 0);
    server.createContext("/", this::handle);
    tls = HttpsServer.create(new InetSocketAddress(host(), tlsPort), 0);
    tls.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
    tls.createContext("/", this::handle);
    server.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "stub-server");
      t.setDaemon(true);
      return t;
    }));
    tls.setExecutor(server.getExecutor());
  }

  private static SSLContext sslContext(File keystore) throws IOException {
    try (InputStream in = new FileInputStream(keystore)) {
      KeyStore ks = KeyStore.getInstance("PKCS12");
      ks.load(in, PASSWORD.toCharArray());
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, PASSWORD.toCharArray());
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(kmf.getKeyManagers(), null, null);
      return context;
    } catch (GeneralSecurityException e) {
      throw new IOException(e);
    }
  }

  /**
   * Starts the server once for this JVM (ports from -Dstub.port and -Dstub.tlsport, default 80 and 443).
   * Robolectric loads this class once per sandbox, so a copy that finds the port answered by the server leaves it
   * be.
   */
  public static synchronized void ensureStarted() throws IOException {
    File keystore = keystore();
    if (running != null || answering()) {
      return;
    }
    StubServer s = new StubServer(port(), Integer.getInteger("stub.tlsport", 443), keystore,
        new File(System.getProperty("stub.data", "stubs/server/data")));
    s.server.start();
    s.tls.start();
    running = s;
  }

  /**
   * The HTTPS side's key and self-signed certificate, for every name in the hosts file: made by keytool once per
   * JVM into a temporary PKCS12 file (-Dstub.keystore names it), which is made the JVM's trust store on each call,
   * so that clients check the certificate and the host name as they would a real one.
   */
  private static File keystore() throws IOException {
    String path = System.getProperty("stub.keystore");
    if (path == null) {
      File file = File.createTempFile("stub", ".p12");
      file.delete();
      file.deleteOnExit();
      String names = Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts")))
          .stream().filter(line -> !line.startsWith("#"))
          .flatMap(line -> Arrays.stream(line.trim().split("\\s+")).skip(1))
          .map(name -> "dns:" + name).collect(Collectors.joining(","));
      Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
          "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "stub",
          "-keyalg", "RSA", "-dname", "CN=stub", "-validity", "2", "-ext", "SAN=" + names).inheritIO().start();
      try {
        if (keytool.waitFor() != 0) {
          throw new IOException("keytool failed");
        }
      } catch (InterruptedException e) {
        throw new IOException(e);
      }
      path = file.getPath();
      System.setProperty("stub.keystore", path);
    }
    System.setProperty("javax.net.ssl.trustStore", path);
    System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    return new File(path);
  }

  /** The loopback address it listens on (-Dstub.host, default 127.0.0.1); the hosts file must name the same. */
  private static String host() {
    return System.getProperty("stub.host", "127.0.0.1");
  }

  private static int port() {
    return Integer.getInteger("stub.port", 80);
  }

  private static boolean answering() {
    try {
      received();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** What clients posted that the server kept (see route), each as "what: content", oldest first. */
  public static List<String> received() throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL("http://" + host() + ":" + port() + "/stub/received")
        .openConnection();
    try (InputStream in = c.getInputStream()) {
      List<String> list = new ArrayList<>();
      for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
          .getAsJsonArray()) {
        list.add(e.getAsString());
      }
      return list;
    }
  }

  public static void main(String[] args) throws IOException, InterruptedException {
    if (args.length > 0) {
      System.setProperty("stub.port", args[0]);
    }
    ensureStarted();
    System.out.println("stand-in server on " + host() + ":" + port());
    Thread.currentThread().join();
  }

  private void handle(HttpExchange exchange) throws IOException {
    Request request = new Request(exchange);
    Reply reply;
    try {
      reply = route(request);
    } catch (RuntimeException e) {
      reply = Reply.text(500, e.toString());
    }
    if (reply == null) {
      reply = Reply.text(404, "not found: " + request.path);
    }
    for (Map.Entry<String, String> h : reply.headers.entrySet()) {
      exchange.getResponseHeaders().add(h.getKey(), h.getValue());
    }
    exchange.getResponseHeaders().set("Content-Type", reply.type);
    byte[] body = reply.body;
    exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private Reply route(Request r) {
    String path = r.path;
    if (path.startsWith("/img/") || path.startsWith("/apk/") || path.startsWith("/live/")
        || path.startsWith("/vod/") || path.equals("/live_error.flv")) {
      return media.serve(r);
    }
    if (path.equals("/stub/received")) {
      JsonArray list = new JsonArray();
      synchronized (received) {
        received.forEach(list::add);
      }
      return Reply.json(list.toString());
    }
    if (path.startsWith("/user/")) {
      return accounts.serve(r);
    }
    if (path.startsWith("/liveInterface")) {
      return live.serve(r);
    }
    if (path.equals("/zbuploadsfile.php")) {
      received.add("upload: " + r.part("uploadfile"));
      return Reply.text(200, "ok");
    }
    if (path.endsWith("/WeiVideo/save.html")) {
      received.add("device: " + r.param("id") + " " + r.param("ip") + " " + r.param("name"));
      return Reply.json("{\"ret\":true,\"code\":\"0\"}");
    }
    if ("box".equals(r.param("mod"))) {
      received.add("box: " + r.param("info"));
      return Reply.json("{}");
    }
    return store.serve(r);
  }

  /** One request: method, host, path, query and form parameters, headers and body. */
  static final class Request {
    final String method;
    final String host;
    final String path;
    final String query;
    final Map<String, String> params = new HashMap<>();
    final Map<String, String> headers = new HashMap<>();
    final byte[] body;

    Request(HttpExchange exchange) throws IOException {
      method = exchange.getRequestMethod();
      path = exchange.getRequestURI().getRawPath();
      query = exchange.getRequestURI().getRawQuery();
      for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
        headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
      }
      String hostHeader = header("host");
      host = hostHeader == null ? "store.example" : hostHeader.replaceFirst(":\\d+$", "");
      try (InputStream in = exchange.getRequestBody()) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
        body = out.toByteArray();
      }
      parseForm(query);
      String type = header("content-type");
      if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
        parseForm(new String(body, StandardCharsets.UTF_8));
      }
    }

    private void parseForm(String form) {
      if (form == null || form.isEmpty()) {
        return;
      }
      for (String pair : form.split("&")) {
        int eq = pair.indexOf('=');
        String key = eq < 0 ? pair : pair.substring(0, eq);
        String value = eq < 0 ? "" : pair.substring(eq + 1);
        try {
          params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        } catch (IOException | IllegalArgumentException e) {
          params.put(key, value);
        }
      }
    }

    String header(String name) {
      return headers.get(name.toLowerCase());
    }

    String param(String name) {
      return params.get(name);
    }

    int intParam(String name, int fallback) {
      try {
        return Integer.parseInt(params.get(name).trim());
      } catch (RuntimeException e) {
        return fallback;
      }
    }

    /** The content of the multipart part with this field name, as text; null when there is none. */
    String part(String field) {
      String type = header("content-type");
      int at = type == null ? -1 : type.indexOf("boundary=");
      if (at < 0) {
        return null;
      }
      String boundary = "--" + type.substring(at + 9).trim();
      String text = new String(body, StandardCharsets.ISO_8859_1);
      for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
        int split = part.indexOf("\r\n\r\n");
        if (split > 0 && part.substring(0, split).contains("name=\"" + field + "\"")) {
          String content = part.substring(split + 4);
          content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
          return new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
      }
      return null;
    }

    /** The base of a URL back to this host, e.g. "http://apps.example". */
    String base() {
      return "http://" + host;
    }
  }

  /** A reply: status, content type, extra headers and body. */
  static final class Reply {
    final int status;
    final String type;
    final byte[] body;
    final Map<String, String> headers = new HashMap<>();

    Reply(int status, String type, byte[] body) {
      this.status = status;
      this.type = type;
      this.body = body;
    }

    static Reply json(String json) {
      return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String text) {
      return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    Reply header(String name, String value) {
      headers.put(name, value);
      return this;
    }
  }
}
