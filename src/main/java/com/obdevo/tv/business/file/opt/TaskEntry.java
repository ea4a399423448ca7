/*
 * Holds one source task's plan, its requested and resolved types, the shared progress state and
 * its expanded file items.
 */
package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.business.file.StorageType;

import java.util.List;

class TaskEntry
{
    public OperateType type, resolvedType;
    public List<FileTask> items;
    public OperationState progress;
    public StorageType sourceStorage, targetStorage;

    public OperationPlan plan;
}
