package com.obdevo.tv.business.file;

/**
 * Where a path lies: on a local volume (SD), on an SMB share, or nowhere (empty path).
 */
public enum StorageType {
    SD, SMB, UNKNOWN
}
