package com.obdevo.tv.business.file.opt;

/**
 * A step that knows how many bytes of its file it has done.
 */
interface ProgressReporter {
    long getTotalSize();

    long getCopiedSize();
}
