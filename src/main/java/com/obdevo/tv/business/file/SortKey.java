package com.obdevo.tv.business.file;

/**
 * The orders FileSorter knows.
 */
public enum SortKey {
    name, size, date, type
}
