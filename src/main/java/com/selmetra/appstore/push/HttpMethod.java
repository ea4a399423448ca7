package com.selmetra.appstore.push;

/** A request's method: GET asks for a page; anything else carries an upload. */
public enum HttpMethod {
    GET, POST
}
