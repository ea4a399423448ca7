package com.obdevo.tv.business.file.opt;

/**
 * What a copy does with a target that exists: write over it, or pick a new name.
 */
public enum ConflictPolicy {
    OVERRIDE, NEWNAME
}
