/*
 * Stand-in for the sign-in library's user (see UserInfoTask); clear forgets the signed-in user that the app
 * stored through PrefsHelper (the session cookie stays: CookieHelper keeps it).
 */
package com.selmetra.cookie_manager_jar;

import android.content.Context;

public class UserInfo {
  public int uid;
  public String userName;
  public String selmetraCount;
  public String avatarUrl;

  public static void clear(Context context) {
    PrefsHelper.prefs(context).edit().remove("uid_sp").remove("username_sp").remove("selmetra_sp")
        .remove("flag_sp").commit();
  }
}
