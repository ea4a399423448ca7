/*
 * Base for one kind of file operation: subclasses report their kind and execute a task, and cancel
 * sets a flag that subclasses read through isCancelled.
 */
package com.obdevo.tv.business.file.opt;

import java.io.IOException;

public abstract class FileOperation
{
    private boolean cancelled;

    public abstract OperationKind getOperation();

    public abstract boolean execute(FileTask task) throws OperationException, IOException;

    public void cancel()
    {
        cancelled = true;
    }

    protected boolean isCancelled()
    {
        return cancelled;
    }
}
