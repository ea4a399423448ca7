/*
 * Stand-in for the sign-in library's user-info request (com.selmetra.cookie_manager_jar, an in-house jar that
 * can't be had): GETs the URL it is given with the session cookie and reads the user from the JSON reply
 * {"uid","username","points","avatar"}; hands it back on the main thread, or null when the request fails. Nobody
 * signed in reads as uid 0.
 */
package com.selmetra.cookie_manager_jar;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class UserInfoTask extends AsyncTask<String, Void, UserInfo> {
  private final String cookie;
  private UserInfoCallback callback;

  public UserInfoTask(String cookie) {
    this.cookie = cookie;
  }

  public void setCallback(UserInfoCallback callback) {
    this.callback = callback;
  }

  @Override
  protected UserInfo doInBackground(String... urls) {
    try {
      JSONObject json = new JSONObject(RequestTask.get(urls[0], cookie));
      UserInfo info = new UserInfo();
      info.uid = json.optInt("uid");
      info.userName = json.optString("username");
      info.selmetraCount = json.optString("points");
      info.avatarUrl = json.optString("avatar");
      return info;
    } catch (IOException | JSONException e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(UserInfo info) {
    if (callback != null) {
      callback.onUserInfo(info);
    }
  }
}
