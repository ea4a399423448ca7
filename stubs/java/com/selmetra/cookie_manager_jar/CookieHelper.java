/*
 * Stand-in for the sign-in library's session cookie (com.selmetra.cookie_manager_jar, an in-house jar that can't be
 * had): the cookies the sign-in page's WebView holds for a URL, and the session the app saved from them.
 */
package com.selmetra.cookie_manager_jar;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieHelper {

  public static String getCookie(String url) {
    return CookieManager.getInstance().getCookie(url);
  }

  public static String getCookie(Context context) {
    return PrefsHelper.prefs(context).getString("cookie", "");
  }

  public static void saveCookie(String cookie, Context context) {
    PrefsHelper.prefs(context).edit().putString("cookie", cookie).commit();
  }
}
