package com.obdevo.tv.business.file.opt;

/**
 * What the user asked for.
 */
public enum OperateType {
    COPY, CUT, DELETE, RENAME, ZIP
}
