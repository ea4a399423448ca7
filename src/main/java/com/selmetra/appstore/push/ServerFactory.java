/*
 * Returns the cached PushServer if its listening port equals the requested one, otherwise creates
 * and caches a new one.
 */
package com.selmetra.appstore.push;

/**
 *
 * <b>功能：</b>HTTPServer工厂类<br>
 */

public final class ServerFactory {

    private static PushServer httpd;

    static PushServer getServer(int port) {
        if (httpd == null || httpd.getListeningPort() != port)
            httpd = new PushServer(port);
        return httpd;
    }

}
