/*
 * Result callback given to the worker's background task; it keeps a reference to its worker but
 * ignores the result.
 */
package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.business.ResultCallback;

class FinishCallback implements ResultCallback
{
    final OperationWorker owner;

    FinishCallback(OperationWorker t)
    {
        owner = t;
    }

    @Override
    public void onResult(Object o)
    {

    }
}
