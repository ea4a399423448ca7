package com.obdevo.tv.business.file.opt;

/**
 * Whether the worker goes on with its next job after a failed one (INTERRUPT: it stops).
 */
public enum WorkerFlag {
    CONTINUE, INTERRUPT
}
