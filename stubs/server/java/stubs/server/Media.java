/*
 * Part of the stand-in server (see StubServer): media.example's files. Images are solid-colour PNG
 * placeholders (the colour comes from the image's name); APK files are packaged with aapt from a manifest that
 * carries the catalogue's package name and version; streams are tiny playlists and file headers.
 */
package stubs.server;

import static stubs.server.Data.num;
import static stubs.server.Data.str;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
  private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

  private final Data data;
  private final Live live;
  private final File apkDir;

  Media(Data data, Live live) throws IOException {
    this.data = data;
    this.live = live;
    apkDir = Files.createTempDirectory("stub-apks").toFile();
  }

  StubServer.Reply serve(StubServer.Request r) {
    String path = r.path;
    String name = path.substring(path.lastIndexOf('/') + 1);
    if (path.startsWith("/img/") && name.endsWith(".png")) {
      return new StubServer.Reply(200, "image/png", png(name.substring(0, name.length() - 4)));
    }
    if (path.startsWith("/apk/") && name.endsWith(".apk")) {
      return apk(name.substring(0, name.length() - 4));
    }
    if (path.startsWith("/live/") && name.endsWith(".m3u8") && live.hasStream(name.substring(0, name.length() - 5))) {
      String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
          + "#EXTINF:10.0,\n" + Data.MEDIA + "/vod/" + name.replace(".m3u8", ".mp4") + "\n";
      return new StubServer.Reply(200, "application/vnd.apple.mpegurl",
          playlist.getBytes(StandardCharsets.UTF_8));
    }
    if (path.startsWith("/vod/") && name.endsWith(".mp4") && hasVideo(name.substring(0, name.length() - 4))) {
      // an empty MP4: one file-type box
      byte[] box = ByteBuffer.allocate(16).putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII))
          .putInt(0x200).array();
      return new StubServer.Reply(200, "video/mp4", box);
    }
    if (path.equals("/live_error.flv")) {
      // an FLV header with no tags: the error stream
      byte[] flv = {'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0};
      return new StubServer.Reply(200, "video/x-flv", flv);
    }
    return null;
  }

  /** A live stream's or carousel item's file, or an app's video in the catalogue. */
  private boolean hasVideo(String name) {
    if (live.hasStream(name)) {
      return true;
    }
    for (JsonObject app : data.byPackage.values()) {
      if (app.has("video") && str(app, "video").equals(name)) {
        return true;
      }
    }
    return false;
  }

  /** A 48x48 PNG of one colour, taken from the name so that different images look different. */
  static byte[] png(String name) {
    int rgb = name.hashCode() & 0x7f7f7f | 0x303030;
    int size = 48;
    try {
      ByteArrayOutputStream raw = new ByteArrayOutputStream();
      try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
        for (int y = 0; y < size; y++) {
          z.write(0);
          for (int x = 0; x < size; x++) {
            z.write(rgb >> 16);
            z.write(rgb >> 8);
            z.write(rgb);
          }
        }
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
      chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
          .put((byte) 0).put((byte) 0).put((byte) 0).array());
      chunk(out, "IDAT", raw.toByteArray());
      chunk(out, "IEND", new byte[0]);
      return out.toByteArray();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
    byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
    CRC32 crc = new CRC32();
    crc.update(typeBytes);
    crc.update(content);
    out.write(ByteBuffer.allocate(4).putInt(content.length).array());
    out.write(typeBytes);
    out.write(content);
    out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
  }

  /** "<package>-<versionCode>": the APK of that version, when the catalogue (or the store update) offers it. */
  private StubServer.Reply apk(String name) {
    try {
      byte[] apk = apkBytes(name);
      return apk == null ? null : new StubServer.Reply(200, "application/vnd.android.package-archive", apk);
    } catch (IllegalStateException e) {
      return StubServer.Reply.text(500, e.getMessage());
    }
  }

  /** The APK's bytes, or null when the catalogue offers no such version; packaged once. */
  byte[] apkBytes(String name) {
    int dash = name.lastIndexOf('-');
    if (dash < 0) {
      return null;
    }
    String pkg = name.substring(0, dash);
    String version = name.substring(dash + 1);
    JsonObject app = data.app(pkg);
    String label;
    String versionName;
    if (app != null && version.equals(String.valueOf(num(app, "versionCode")))) {
      label = str(app, "name");
      versionName = str(app, "versionName");
    } else if (pkg.equals(str(data.update, "package"))
        && version.equals(String.valueOf(num(data.update, "versionCode")))) {
      label = "Store";
      versionName = str(data.update, "versionName");
    } else {
      return null;
    }
    try {
      File apk = new File(apkDir, name + ".apk");
      synchronized (this) {
        if (!apk.exists()) {
          File manifest = new File(new File(apkDir, name), "AndroidManifest.xml");
          manifest.getParentFile().mkdirs();
          Files.write(manifest.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
              + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
              + "\" android:versionCode=\"" + version + "\" android:versionName=\"" + xml(versionName) + "\">\n"
              + "  <application android:label=\"" + xml(label) + "\" />\n</manifest>\n")
              .getBytes(StandardCharsets.UTF_8));
          Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I", FRAMEWORK_RES,
              "-F", apk.getPath()).redirectErrorStream(true).start();
          if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed for " + name);
          }
        }
      }
      return Files.readAllBytes(apk.toPath());
    } catch (IOException | InterruptedException e) {
      throw new IllegalStateException(e.toString());
    }
  }

  /** Text as an XML attribute value. */
  private static String xml(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
