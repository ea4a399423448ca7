/*
 * Stand-in for the sign-in library's view of the signed-in user (see PrefsHelper): the user's id (0 when nobody is
 * signed in) and coins, as the app stored them.
 */
package com.selmetra.cookie_manager_jar;

import android.content.Context;

public class UserCookie {

  public static int getUserId(Context context) {
    try {
      return Integer.parseInt(PrefsHelper.prefs(context).getString("uid_sp", "0"));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public static String getCoins(Context context) {
    return PrefsHelper.prefs(context).getString("selmetra_sp", "");
  }
}
