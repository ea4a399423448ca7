/*
 * Carries one start of the push server: rootDir, callback, context and port go in, and PushManager
 * writes back the status code, host, URL and the last port tried. PushServer reads the context and
 * callback from the instance PushManager keeps.
 */
package com.selmetra.appstore.push;

import android.content.Context;

/**
 *
 * <b>功能：</b>服务配置类<br>
 */

public final class ServerInfo {
    /**
     * 上传文件回调接口
     */
    private PushListener callback = null;
    /**
     * 虚拟根路径
     */
    private String rootDir;
    /**
     * 服务端口号
     */
    private int port = 0;

    private PushManager manager = null;
    private Context context = null;
    private int status = 0;
    private String host = null;
    private String url = null;

    /**
     * Leaves rootDir null and port 0, both of which validate rejects.
     */
    public ServerInfo(){

    }
    /**
     * <b>功能描述:</b>构造一个服务配置对象<br>
     *
     * @param rootDir    虚拟根路径
     * @param callback   上传文件回调接口
     * @param context    上下文
     */
    public ServerInfo(String rootDir,PushListener callback,Context context) {
        this.rootDir = rootDir;
        // 12345 passes validate, which rejects ports of 5000 and below.
        this.port =12345;
        this.callback=callback;
        this.context=context;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public void setHost(String host) {
        this.host = host;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public PushListener getCallback() {
        return callback;
    }


    public String getRootDir() {
        return rootDir;
    }


    public synchronized Context getContext() {
        return context;
    }


    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

}
