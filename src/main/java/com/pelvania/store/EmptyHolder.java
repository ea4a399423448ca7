package com.pelvania.store;

/**
 * Has no members; nothing in it can be called or read.
 */
public final class EmptyHolder {
}
