package com.obdevo.tv.business.file.opt;

import java.io.IOException;
import java.util.List;

/**
 * The steps of one job and the order they run in. The main step runs on each item of the job in
 * turn; a step returning false skipped its item, a step throwing failed it and ends the job.
 */
abstract class OperationPlan {
    /** The main step. */
    FileOperation operation;
    /** The job being run. */
    TaskEntry executor;
    volatile boolean cancelled;

    public abstract OperateType getType();

    /** Takes the steps when they are the kinds this plan needs, in its order. */
    public abstract boolean accept(FileOperation[] operations);

    boolean matchesKinds(FileOperation[] operations, OperationKind[] kinds) {
        if (operations == null || operations.length != kinds.length) {
            return false;
        }
        for (int i = 0; i < kinds.length; i++) {
            if (operations[i] == null || operations[i].getOperation() != kinds[i]) {
                return false;
            }
        }
        return true;
    }

    public boolean execute(TaskEntry entry) {
        executor = entry;
        OperationState state = entry.progress;
        for (FileTask task : order(entry.items)) {
            if (cancelled) {
                return false;
            }
            state.task = task;
            if (!run(task, state)) {
                return false;
            }
        }
        return finish(entry);
    }

    /** The order the items are worked in. */
    List<FileTask> order(List<FileTask> items) {
        return items;
    }

    /** Runs the main step on one item and counts it. */
    boolean run(FileTask task, OperationState state) {
        if (operation == null) {
            state.setError(OperationError.ANALYSE_FAILED);
            return false;
        }
        try {
            task.selected = operation.execute(task);
            task.finished = !cancelled;
        } catch (OperationException e) {
            fail(state, e.getError(), e);
            return false;
        } catch (IOException e) {
            fail(state, cancelled ? OperationError.CANCEL : OperationError.WRITE_FILE_IN_PART, e);
            return false;
        } catch (RuntimeException e) {
            fail(state, OperationError.WRITE_FILE_IN_PART, e);
            return false;
        }
        state.processedCount++;
        if (task.source != null && !task.source.directory) {
            state.fileCount++;
            state.doneCount++;
            state.doneBytes += task.source.size;
        }
        return !cancelled;
    }

    /** Work after all items are done; nothing by default. */
    boolean finish(TaskEntry entry) {
        return true;
    }

    void fail(OperationState state, OperationError error, Exception e) {
        OptLog.error("file operation", String.valueOf(e));
        if (state.getError() == OperationError.NO_ERROR) {
            state.setError(error);
        }
        if (error == OperationError.READONLY) {
            OperationState.flag = WorkerFlag.INTERRUPT;
        }
    }

    public void cancel() {
        cancelled = true;
        if (operation != null) {
            operation.cancel();
        }
        if (executor != null && executor.progress.task != null) {
            executor.progress.task.cancelled = true;
        }
    }
}
