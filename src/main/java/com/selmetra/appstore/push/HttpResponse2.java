package com.selmetra.appstore.push;

import java.io.InputStream;

/** A reply of the push server: a status, a content type, and a stream or a text. */
public final class HttpResponse2 {
    final HttpStatus status;
    final String mimeType;
    final InputStream stream;
    final String text;

    public HttpResponse2(HttpStatus status, String mimeType, InputStream stream) {
        this.status = status;
        this.mimeType = mimeType;
        this.stream = stream;
        this.text = null;
    }

    public HttpResponse2(HttpStatus status, String mimeType, String text) {
        this.status = status;
        this.mimeType = mimeType;
        this.stream = null;
        this.text = text;
    }

    /** A page of HTML. */
    public HttpResponse2(String html) {
        this(HttpStatus.OK, "text/html; charset=utf-8", html);
    }
}
