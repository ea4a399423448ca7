package com.obdevo.tv.utils.http;

import com.obdevo.tv.utils.http.base.HttpResult;
import com.obdevo.tv.utils.http.base.callback.HttpCallback;
import com.obdevo.tv.utils.http.base.client.RequestMethod;

import org.apache.http.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an HTTP request on a thread of its own and tells the callback the reply.
 */
public class HttpHelper {

	public void send(final RequestMethod method, final String url, final HttpCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection c = null;
				try {
					c = (HttpURLConnection) new URL(url).openConnection();
					c.setRequestMethod(method.name());
					if (c.getResponseCode() / 100 != 2) {
						callback.onFailure(new HttpException("HTTP " + c.getResponseCode()), url);
						return;
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try (InputStream in = c.getInputStream()) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) != -1; ) {
							body.write(buf, 0, n);
						}
					}
					callback.onSuccess(new HttpResult(body.toString("UTF-8")));
				} catch (Exception e) {
					callback.onFailure(new HttpException(e.toString()), e.toString());
				} finally {
					if (c != null) {
						c.disconnect();
					}
				}
			}
		}).start();
	}
}
