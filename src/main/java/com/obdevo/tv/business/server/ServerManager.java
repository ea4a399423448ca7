package com.obdevo.tv.business.server;

import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.utils.ErrorLogger;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * The file manager's HTTP server on this device: it streams files of SMB shares ("/smb/host/...")
 * to the players that open them. It starts the first time its address is asked for.
 */
public class ServerManager extends NanoHTTPD {
	private static final int PORT = 8089;
	private static final ServerManager instance = new ServerManager();

	private ServerManager() {
		super("127.0.0.1", PORT);
	}

	public static ServerManager getInstance() {
		return instance;
	}

	public int getPort() {
		return getListeningPort() > 0 ? getListeningPort() : PORT;
	}

	public boolean isRunning() {
		return isAlive();
	}

	public synchronized String getBaseUrl() {
		if (!isAlive()) {
			try {
				start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}
		return "http://127.0.0.1:" + getPort();
	}

	@Override
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		try {
			if (uri.startsWith("/smb")) {
				Response response = SmbFileService.getInstance().createResponse(uri);
				if (response != null) {
					return response;
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
	}
}
