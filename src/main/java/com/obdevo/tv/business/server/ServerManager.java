package com.obdevo.tv.business.server;

import com.google.gson.Gson;
import com.obdevo.tv.bean.weixin.WxResInfo;
import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.business.weixin.WeiXinBusiness;
import com.obdevo.tv.utils.ErrorLogger;

import java.io.DataInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * The file manager's HTTP server on this device: it streams files of SMB shares ("/smb/host/...")
 * to the players that open them, and takes the WeiXin phone's commands ("/playurl?...",
 * "/openintent?uri=..." or a POST of the intent to "/openintent", "/install?..."). It listens on
 * every address, or on the one that the setting fm.bind names.
 */
public class ServerManager extends NanoHTTPD {
	private static final int PORT = 8089;
	private static final ServerManager instance = new ServerManager();

	private ServerManager() {
		super(System.getProperty("fm.bind"), PORT);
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

	/** Starts the server unless it runs, and registers the device with the WeiXin host. */
	public synchronized void startServer() {
		if (!isAlive()) {
			try {
				start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
			} catch (IOException e) {
				ErrorLogger.log(e);
			}
		}
		WeiXinBusiness.getInstance().reportDevice(true, null);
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
		String url = uri + "?" + session.getQueryParameterString();
		Response response = null;
		try {
			WeiXinBusiness weixin = WeiXinBusiness.getInstance();
			if (uri.startsWith("/smb")) {
				response = SmbFileService.getInstance().createResponse(uri);
			} else if (uri.equals("/playurl")) {
				boolean played = weixin.handlePlayUrl(url);
				response = newFixedLengthResponse(Response.Status.OK, "application/json",
						new Gson().toJson(new WxResInfo(played, played ? "1" : "-1")));
			} else if (uri.equals("/openintent") && session.getMethod() == Method.POST) {
				String length = session.getHeaders().get("content-length");
				byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
				new DataInputStream(session.getInputStream()).readFully(body);
				response = weixin.handleIntentBytes(body);
			} else if (uri.equals("/openintent")) {
				response = weixin.handleIntentUri(url);
			} else if (uri.equals("/install")) {
				response = weixin.handleInstall(url);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return response != null ? response
				: newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
	}
}
