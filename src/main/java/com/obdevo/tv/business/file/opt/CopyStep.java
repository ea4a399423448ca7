package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.business.file.FileItem;

/**
 * Copy, then (for a move) delete the sources. A copy cut short leaves no partial file: the delete
 * step on the target removes it.
 */
class CopyStep extends OperationPlan {
    private final OperateType type;
    /** Deletes on the source's storage (moves only). */
    FileOperation sourceDelete;
    /** Deletes on the target's storage. */
    FileOperation targetDelete;

    CopyStep(OperateType type) {
        this.type = type;
    }

    @Override
    public OperateType getType() {
        return type;
    }

    @Override
    public boolean accept(FileOperation[] operations) {
        if (type == OperateType.COPY
                && matchesKinds(operations, new OperationKind[]{OperationKind.COPY, OperationKind.DELETE})) {
            operation = operations[0];
            targetDelete = operations[1];
            return true;
        }
        if (type == OperateType.CUT && matchesKinds(operations,
                new OperationKind[]{OperationKind.COPY, OperationKind.DELETE, OperationKind.DELETE})) {
            operation = operations[0];
            sourceDelete = operations[1];
            targetDelete = operations[2];
            return true;
        }
        return false;
    }

    /** A move deletes its sources once all are copied, the items in a folder before the folder. */
    @Override
    boolean finish(TaskEntry entry) {
        if (sourceDelete == null) {
            return true;
        }
        for (int i = entry.items.size() - 1; i >= 0; i--) {
            FileTask task = entry.items.get(i);
            if (!task.finished) {
                continue;
            }
            FileTask delete = new FileTask();
            delete.source = task.source;
            try {
                sourceDelete.execute(delete);
            } catch (Exception e) {
                fail(entry.progress, OperationError.WRITE_FILE_IN_PART, e);
                return false;
            }
        }
        return true;
    }

    @Override
    public void cancel() {
        super.cancel();
        FileTask task = executor == null ? null : executor.progress.task;
        if (task != null && !task.finished && task.target != null && !task.source.directory) {
            FileTask delete = new FileTask();
            delete.source = new FileItem();
            delete.source.path = task.getTargetPath();
            try {
                targetDelete.execute(delete);
            } catch (Exception e) {
                OptLog.error("cancel copy", String.valueOf(e));
            }
        }
    }
}
