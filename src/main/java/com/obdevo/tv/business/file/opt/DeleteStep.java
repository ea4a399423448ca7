package com.obdevo.tv.business.file.opt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A plan with one delete step; what a folder holds goes before the folder.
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

    @Override
    List<FileTask> order(List<FileTask> items) {
        List<FileTask> reversed = new ArrayList<FileTask>(items);
        Collections.reverse(reversed);
        return reversed;
    }
}
