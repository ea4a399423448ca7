package com.selmetra.appstore.push;

/** A reply's status. */
public enum HttpStatus {
    OK
}
