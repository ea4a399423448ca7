package com.obdevo.tv.business.file.opt;

/**
 * The progress of an operation, shared by the worker, its plans and the screens.
 */
public class OperationState implements Operation {
    /** Set by a plan whose failure should stop the jobs after it. */
    static WorkerFlag flag = WorkerFlag.CONTINUE;

    private volatile OperationAction action = OperationAction.start;
    private volatile OperationError error = OperationError.NO_ERROR;
    /** The item being worked on. */
    volatile FileTask task;
    int totalCount;
    volatile int doneCount;
    volatile int processedCount;
    volatile int fileCount;
    long totalBytes;
    volatile long doneBytes;

    OperationState() {
        flag = WorkerFlag.CONTINUE;
    }

    public void setAction(OperationAction action) {
        this.action = action;
    }

    public void setError(OperationError error) {
        this.error = error;
    }

    @Override
    public OperationError getError() {
        return error;
    }

    @Override
    public boolean isSuccess() {
        return error == OperationError.NO_ERROR;
    }

    @Override
    public boolean isCanceled() {
        return error == OperationError.CANCEL;
    }

    @Override
    public FileTask getCurrentTask() {
        return task;
    }

    @Override
    public OperationAction getState() {
        return action;
    }

    @Override
    public int getDoneCount() {
        return doneCount;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int getProcessedCount() {
        return processedCount;
    }

    @Override
    public int getFileCount() {
        return fileCount;
    }

    /** Files still to do. */
    public int getPendingCount() {
        return totalCount - doneCount;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getDoneBytes() {
        return doneBytes;
    }

    /** 0: progress by the count of files; 1: by bytes, where the steps report bytes. */
    public int getMode() {
        return totalBytes > 0 || (task != null && task.operation instanceof ProgressReporter) ? 1 : 0;
    }
}
