/*
 * Plan that pairs a ZIP operation with a DELETE operation. accept takes both when the operation
 * list matches those kinds. cancel runs the base cancel, then uses the delete operation to remove
 * the target of the task in progress, but only when that task is unfinished and its target is not
 * a directory.
 */
package com.obdevo.tv.business.file.opt;

import android.util.Log;

import com.obdevo.tv.business.file.FileItem;

class ZipOperation extends OperationPlan {

	FileOperation deleteOperation;
	
	@Override
	public boolean accept(FileOperation[] operations) {
		OperationKind[] opts = new OperationKind[] { OperationKind.ZIP,
				 OperationKind.DELETE };
		boolean bo = matchesKinds(operations, opts);
		if (bo) {
			FileTask task = new FileTask();
			// Once matchesKinds accepts the list, position 0 is used as the main operation and
			// position 1 as the delete.
			operation = operations[0];
			deleteOperation  = operations[1];
			Log.i("ZipOperation", "ZipOperation");
			return true;
		}
		return false;
	}

	@Override
	public OperateType getType() {
		return OperateType.ZIP;
	}

	@Override
	public void cancel() {
		super.cancel();
		if (null != executor) {
			
			OperationState opt = executor.progress;
			if (null != opt) {
				FileTask ft = opt.task;
				if(null != ft && !ft.finished) {
					
					FileItem fi = ft.target;
					// Directory targets are left in place, and failures from the delete are
					// ignored so that cancel still completes.
					if (null != fi && !fi.directory) {
						// 如果不是目录, 那么在这里删除.
						FileTask deleteTask = new FileTask();
						deleteTask.source = fi;
						try {
							deleteOperation.execute(deleteTask);
							OptLog.log("cancel copy operation. and delete file:"
									+ deleteTask.getSourcePath());
						} catch (Exception e) {
							// ignore
						}
					}
				}
				
			}
		}
	}

}
