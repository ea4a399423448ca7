package com.selmetra.appstore.push;

import com.selmetra.appstore.push.client.PushClient;

/** Announces the port that the push server started on, off the main thread. */
final class BackgroundTask implements Runnable {
    final ToastUploadListener listener;
    private final int port;

    BackgroundTask(ToastUploadListener listener, int port) {
        this.listener = listener;
        this.port = port;
    }

    @Override
    public final void run() {
        PushClient.register(port);
    }
}
