package com.obdevo.tv.business.file.opt;

/**
 * Fixes the kind to RENAME: the task's source goes to its target path.
 */
abstract class FileRenameOperation extends FileOperation {

	@Override
	public OperationKind getOperation() {
		return OperationKind.RENAME;
	}
}
