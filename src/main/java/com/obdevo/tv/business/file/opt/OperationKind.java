package com.obdevo.tv.business.file.opt;

/**
 * What one step of a plan does.
 */
public enum OperationKind {
    COPY, DELETE, RENAME, ZIP
}
