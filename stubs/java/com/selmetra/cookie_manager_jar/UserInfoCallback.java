/*
 * Stand-in for the sign-in library's user-info callback (see UserInfoTask), called on the main thread.
 */
package com.selmetra.cookie_manager_jar;

public interface UserInfoCallback {
  void onUserInfo(UserInfo info);
}
