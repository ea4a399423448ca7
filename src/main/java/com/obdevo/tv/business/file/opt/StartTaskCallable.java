/*
 * Background task body that calls the worker's run with the inputs start stored on it and returns
 * run's boolean.
 */
package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.business.Task;

class StartTaskCallable implements Task
{
    final OperationWorker owner;

    StartTaskCallable(OperationWorker t)
    {
        owner = t;
    }

    @Override
    public Object execute()
    {
        return owner.run(owner.pending, owner.type, owner.listener);
    }
}
