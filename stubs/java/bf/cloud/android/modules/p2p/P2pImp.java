/*
 * Stand-in for the BaofengCloud P2P client (bf.cloud.android.modules.p2p.P2pImp), an outside SDK that
 * can't be had here. It joins no P2P network: a live task opens the client's local stream port on
 * loopback and reports its state at once; the port answers every request with 404, as a client with no
 * peers would have nothing to serve.
 */
package bf.cloud.android.modules.p2p;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class P2pImp {
  public interface callback {
    void stateCallback();
  }

  private static P2pImp instance;
  private callback cb;
  private ServerSocket server;

  public static synchronized P2pImp getInstance(String dataDir, int netType) {
    if (instance == null) {
      instance = new P2pImp();
    }
    return instance;
  }

  public void setCallback(callback cb) {
    this.cb = cb;
  }

  /** 0: ready. */
  public int init() {
    return 0;
  }

  /** 0: the task runs and its stream is served on getStreamPort(). */
  public int startLiveTask(String url, String token) {
    try {
      server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
    } catch (IOException e) {
      return -1;
    }
    final ServerSocket socket = server;
    Thread thread = new Thread("P2P stream") {
      @Override
      public void run() {
        while (true) {
          try (Socket s = socket.accept()) {
            s.getInputStream().read(new byte[4096]);
            OutputStream out = s.getOutputStream();
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
          } catch (IOException e) {
            return;
          }
        }
      }
    };
    thread.setDaemon(true);
    thread.start();
    if (cb != null) {
      cb.stateCallback();
    }
    return 0;
  }

  public int getStreamPort() {
    return server == null ? 0 : server.getLocalPort();
  }

  public void stopLiveTask() {
    try {
      if (server != null) {
        server.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    server = null;
  }

  public void uninit() {
  }
}
