package com.obdevo.tv.business.file.opt;

/**
 * A plan with one delete step.
 */
class DeleteStep extends OperationPlan {
    @Override
    public OperateType getType() {
        return OperateType.DELETE;
    }

    @Override
    public boolean accept(FileOperation[] operations) {
        if (matchesKinds(operations, new OperationKind[]{OperationKind.DELETE})) {
            operation = operations[0];
            return true;
        }
        return false;
    }
}
