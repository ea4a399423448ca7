/*
 * Stand-in for the user centre's sign-in library (com.selmetra.cookie_manager_jar, an in-house jar that can't be
 * had), as the sign-in service's stand-in in stubs/server answers it: sends one GET with the session cookie to the
 * URL it is given and hands the reply back on the main thread, or null when the request fails. The reply's type
 * tells which of the service's requests it answers, by the URL's last path segment: 1 check-in, 2 check-in state,
 * 3 exchange, 4 the user's gifts, 5 the gift list.
 */
package com.selmetra.cookie_manager_jar;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class RequestTask extends AsyncTask<String, Void, RequestResult> {
  private static final List<String> TYPES = Arrays.asList("checkin", "checkin_state", "exchange", "gifts", "giftlist");

  private final String cookie;
  private RequestCallback callback;

  public RequestTask(String cookie) {
    this.cookie = cookie;
  }

  public void setCallback(RequestCallback callback) {
    this.callback = callback;
  }

  @Override
  protected RequestResult doInBackground(String... urls) {
    try {
      RequestResult result = new RequestResult();
      result.data = get(urls[0], cookie);
      result.type = TYPES.indexOf(Uri.parse(urls[0]).getLastPathSegment()) + 1;
      return result;
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(RequestResult result) {
    if (callback != null) {
      callback.onResponse(result);
    }
  }

  /** The body of a GET sent with this cookie. */
  static String get(String url, String cookie) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      if (cookie != null && !cookie.isEmpty()) {
        connection.setRequestProperty("Cookie", cookie);
      }
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
      }
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = connection.getInputStream()) {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
          body.write(buffer, 0, n);
        }
      }
      return body.toString("UTF-8");
    } finally {
      connection.disconnect();
    }
  }
}
