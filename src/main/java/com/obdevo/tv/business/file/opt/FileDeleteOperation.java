/*
 * Base for delete operations, reporting OperationKind.DELETE; subclasses supply execute.
 */
package com.obdevo.tv.business.file.opt;

abstract class FileDeleteOperation extends FileOperation {

	@Override
	public OperationKind getOperation() {
		return OperationKind.DELETE;
	}

}
