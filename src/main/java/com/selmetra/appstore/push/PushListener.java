package com.selmetra.appstore.push;

import java.util.Map;

/**
 * Told when the push server has started (its address, port and status: 0 started, 1 bad settings, 2 no
 * address, 3 port taken, 4 running already) and of each upload or push request (the saved file and the
 * request's details).
 */
public interface PushListener {
    void onStarted(String url, int port, int status);

    void onUpload(String location, Map params);
}
