/*
 * A plan of type RENAME: accept stores the first operation only when matchesKinds accepts the
 * array against the single kind RENAME, and otherwise returns false.
 */
package com.obdevo.tv.business.file.opt;

class RenameStep extends OperationPlan
{
    @Override
    public OperateType getType()
    {
        return OperateType.RENAME;
    }

    @Override
    public boolean accept(FileOperation[] operations)
    {
        if(matchesKinds(operations, new OperationKind[]{OperationKind.RENAME}))
        {
            operation = operations[0];
            return true;
        }
        return false;
    }

}
