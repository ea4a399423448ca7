package com.selmetra.appstore.push;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The push server's HTTP layer, handed on to NanoHTTPD. A GET reaches serve with header upload_status 60; an
 * upload's file is saved in PushConfig.rootDir under its own name (params "file"), with upload_status 10, or
 * 13 when the request carried no file. It listens on every address, or on the one that the setting
 * push.bind names.
 */
public abstract class HttpServer extends NanoHTTPD {

    public HttpServer(int port) {
        super(System.getProperty("push.bind"), port);
    }

    public abstract HttpResponse2 serve(String uri, HttpMethod method, Map header, Map params);

    @Override
    public final Response serve(IHTTPSession session) {
        Map<String, String> header = new HashMap<String, String>(session.getHeaders());
        Map<String, String> params = new HashMap<String, String>();
        HttpMethod method = session.getMethod() == Method.GET ? HttpMethod.GET : HttpMethod.POST;
        try {
            Map<String, String> files = new HashMap<String, String>();
            if (method == HttpMethod.GET) {
                header.put("upload_status", "60");
            } else {
                session.parseBody(files);
                header.put("upload_status", "13");
            }
            params.putAll(session.getParms());
            for (Map.Entry<String, String> part : files.entrySet()) {
                String name = new File(String.valueOf(session.getParms().get(part.getKey()))).getName();
                copy(new File(part.getValue()), new File(PushConfig.rootDir, name));
                params.put("file", name);
                header.put("upload_status", "10");
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.toString());
        }
        HttpResponse2 reply = serve(session.getUri(), method, header, params);
        if (reply.text != null) {
            return newFixedLengthResponse(Response.Status.OK, reply.mimeType, reply.text);
        }
        if (reply.stream == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
        }
        return newChunkedResponse(Response.Status.OK, reply.mimeType, reply.stream);
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out;
        try {
            out = new FileOutputStream(to);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
