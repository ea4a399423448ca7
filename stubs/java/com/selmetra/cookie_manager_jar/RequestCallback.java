/*
 * Stand-in for the sign-in library's reply callback (see RequestTask), called on the main thread.
 */
package com.selmetra.cookie_manager_jar;

public interface RequestCallback {
  void onResponse(RequestResult result);
}
