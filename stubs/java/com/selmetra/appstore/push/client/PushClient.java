/*
 * Stand-in for the push service's client (com.selmetra.appstore.push.client.PushClient), which announces the
 * TV's push port to an outside push service that can't be had here. It announces nothing.
 */
package com.selmetra.appstore.push.client;

public final class PushClient {

    public static void register(int port) {
    }
}
