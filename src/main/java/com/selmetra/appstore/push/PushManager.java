/*
 * Lazily created singleton that validates a ServerInfo, starts the HTTP server and reports the
 * outcome through the info's callback. Only an info that passes validation is stored as config,
 * which PushServer reads back through getConfig for the context and the listener.
 */
package com.selmetra.appstore.push;

import android.util.Log;

/**
 *
 * <b>功能：</b>服务管理类<br>
 */

public final class PushManager {
    private static PushManager instance = null;
    private ServerInfo config = null;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (instance == null)
            instance = new PushManager();
        return instance;
    }

    public final ServerInfo getConfig() {
        return config;
    }

    /**
     * <b>功能描述:</b>启动服务<br>
     *
     * @param info 服务启动参数
     */
    public final void start(ServerInfo info) {
        if (info != null) {

            int status = PushUtils.validate(info);
            if (status != 0) {
                Log.w(PushConfig.logTag, "helper验证失败!");
                info.setStatus(status);
                // A failed validation still reports through the callback, with a null URL and the
                // requested port.
                if (info.getCallback() != null)
                    info.getCallback().onStarted(null, info.getPort(), status);
            } else {
                this.config = info;
                int port = info.getPort();
                status = ServerController.startServer(info.getPort());
                int tryNum = 0;
                // 端口被占用时依次尝试下一个端口
                while (status == 3 && tryNum < 10) {
                    status = ServerController.startServer(++port);
                    tryNum++;
                }

                info.setStatus(status);
                // This is the last port tried, so it is the listening port only when status is 0.
                info.setPort(port);
                String ip = PushUtils.buildUrl("http", PushConfig.host,
                        info.getPort());
                info.setHost(PushConfig.host);
                info.setUrl(ip);
                Log.w(PushConfig.logTag, "ip:" + ip + ",port:" + port);

                if (info.getCallback() != null)
                    info.getCallback().onStarted(ip, port, status);
            }
        }
    }

    /**
     * <b>功能描述:</b>停止服务<br>
     *
     */
    public static void stop() {
        ServerController.stopServer();
    }

}
