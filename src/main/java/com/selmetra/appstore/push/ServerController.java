/*
 * Starts and stops one PushServer, tracking it in isStarted. startServer returns 0 on success, 4
 * if already running, 3 when start throws IOException, which makes PushManager try the next port,
 * and 1 for any other exception.
 */
package com.selmetra.appstore.push;

import android.util.Log;

import java.io.IOException;

/**
 * 
 * <b>功能：</b>HTTP服务控制功能类<br>
 */

public final class ServerController {

	/** HTTP服务 */
	private static PushServer httpd;
	/** HTTP启动状态 **/
	static boolean isStarted = false;

	/**
	 * <b>功能描述:</b>启动HTTP服务<br>
	 * 
	 * @param port
	 *            服务端口号
	 * @return 启动状态码
	 */
	static int startServer(int port) {
		int status = 0;
		if (!isStarted) {
			// While stopped, the factory gives a server for the requested port, so a retry on a
			// new port gets a new server.
			httpd = ServerFactory.getServer(port);
		}
		try {
			if (!isStarted) {
				PushConfig.port = port;
				httpd.start();
				isStarted = true;
			} else {
				status = 4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.w(PushConfig.logTag, "端口:" + port + "," + e.getMessage());
			status = 3;
		} catch (IllegalArgumentException e) {
			Log.w(PushConfig.logTag, "端口:" + port + "," + e.getMessage());
			e.printStackTrace();
			status = 1;
		} catch (Exception e) {
			Log.w(PushConfig.logTag, "端口:" + port + "," + e.getMessage());
			e.printStackTrace();
			status = 1;
		}
		return status;
	}

	/**
	 * <b>功能描述:</b>停止HTTP服务<br>
	 * 
	 */
	static void stopServer() {
		if (httpd != null) {
			httpd.stop();
			isStarted = false;
		}
	}

}
