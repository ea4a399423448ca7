package com.obdevo.tv.business.file.opt;

/**
 * The state of the running operation as the screens read it.
 */
public interface Operation {
    OperationError getError();

    boolean isSuccess();

    boolean isCanceled();

    FileTask getCurrentTask();

    OperationAction getState();

    /** Files done. */
    int getDoneCount();

    /** Files to do. */
    int getTotalCount();

    /** Items (files and folders) handled so far. */
    int getProcessedCount();

    /** Files handled, done or not. */
    int getFileCount();
}
