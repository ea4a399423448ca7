/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), an outside
 * service that can't be had here. It records and sends nothing: each call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }

  public static void onEvent(Context context, String eventId, String label) {
  }

  public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
  }

  public static void onKillProcess(Context context) {
  }
}
