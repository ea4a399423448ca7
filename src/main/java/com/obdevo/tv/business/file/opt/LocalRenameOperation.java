package com.obdevo.tv.business.file.opt;

import java.io.File;
import java.io.IOException;

/**
 * Renames, or moves within one volume, a local file or folder.
 */
class LocalRenameOperation extends FileRenameOperation {

	@Override
	public boolean execute(FileTask task) throws IOException {
		File source = new File(task.getSourcePath());
		File target = new File(task.getTargetPath());
		if (target.exists()) {
			if (!FileTask.fileConflictPolicy.equals(ConflictPolicy.OVERRIDE) || target.isDirectory()) {
				throw new OperationException("file exist", OperationError.EXIST_SAME_FILE);
			}
			target.delete();
		}
		if (!source.renameTo(target)) {
			throw new OperationException("rename failed: " + source, OperationError.READONLY);
		}
		return true;
	}
}
