/*
 * Stand-in for the push service's core (com.selmetra.appstore.push.core.PushManager), which tells an outside
 * push service that the TV's push server runs on a port. That service can't be had here: it tells nobody.
 */
package com.selmetra.appstore.push.core;

public final class PushManager {

    public static void notifyPush(int port) {
    }
}
