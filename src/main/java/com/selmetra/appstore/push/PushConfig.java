/*
 * Mutable static settings shared by the push classes: the root, host and port filled in during
 * startup, and upload statuses keyed by file name.
 */
package com.selmetra.appstore.push;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * <b>功能：</b>常量类<br>
 */

public final class PushConfig {

    // 虚拟根路径
    static String rootDir = "/";

    // 本服务器地址
    public static String host = "";
    // HTTP服务端口号
    static int port = 0;

    final static Map uploadStatusMap = new HashMap(1);

    public static String logTag = "推送服务";
}
