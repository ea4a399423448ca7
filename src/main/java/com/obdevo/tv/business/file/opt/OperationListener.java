package com.obdevo.tv.business.file.opt;

/**
 * Told when an operation starts and when it has finished (on the worker's thread).
 */
public interface OperationListener {
    void onStart();

    void onFinish();
}
