/*
 * Stand-in for the Letv P2P streaming engine's service (com.letv.pp.service.LeService), an outside SDK
 * that can't be had here. It is no engine: a() opens the engine's local proxy port on loopback, and the
 * proxy sends each /play?enc=base64&url=... request on to the stream it names (an HTTP redirect).
 */
package com.letv.pp.service;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LeService {
  /** Whether the proxy runs. */
  public static boolean a;
  public static long port;

  /** Starts the proxy. */
  public static synchronized void a() {
    if (a) {
      return;
    }
    try {
      final ServerSocket server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
      port = server.getLocalPort();
      a = true;
      Thread thread = new Thread("LeService proxy") {
        @Override
        public void run() {
          while (true) {
            try (Socket s = server.accept()) {
              answer(s);
            } catch (IOException e) {
              return;
            }
          }
        }
      };
      thread.setDaemon(true);
      thread.start();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static void answer(Socket s) throws IOException {
    String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
    String target = null;
    if (line != null && line.startsWith("GET /play?")) {
      String query = line.split(" ")[1].substring("/play?".length());
      for (String pair : query.split("&")) {
        if (pair.startsWith("url=")) {
          // the player puts the Base64 in the address as it is ('+' and '/' included), not URL-encoded
          target = new String(Base64.decode(pair.substring(4), Base64.NO_WRAP),
              StandardCharsets.UTF_8);
        }
      }
    }
    OutputStream out = s.getOutputStream();
    out.write((target == null ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n"
        : "HTTP/1.1 302 Found\r\nLocation: " + target + "\r\nContent-Length: 0\r\n\r\n")
        .getBytes(StandardCharsets.UTF_8));
    out.flush();
  }
}
