package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.utils.FileOps;

import java.io.File;

/**
 * Deletes a local file, or a folder with all it holds. Nothing there counts as done.
 */
class LocalDeleteOperation extends FileDeleteOperation {

	@Override
	public boolean execute(FileTask task) throws OperationException {
		File file = new File(task.getSourcePath());
		if (file.exists() && !FileOps.delete(file)) {
			throw new OperationException("can't delete " + file, OperationError.READONLY);
		}
		return true;
	}
}
