/*
 * Stand-in for the sign-in library's store of the signed-in user (com.selmetra.cookie_manager_jar, an in-house jar
 * that can't be had): the app puts the user's id, name, coins and check-in flag here (uid_sp, username_sp,
 * selmetra_sp, flag_sp); UserCookie reads them back.
 */
package com.selmetra.cookie_manager_jar;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

  public static void put(String key, String value, Context context) {
    prefs(context).edit().putString(key, value).commit();
  }

  static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("cookie_manager", Context.MODE_PRIVATE);
  }
}
