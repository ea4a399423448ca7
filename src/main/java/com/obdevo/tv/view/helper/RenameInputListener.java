/*
 * Checks the rename dialog's input: it logs a file event with the file's name and directory flag,
 * then returns whether FileMenuHelper accepted and carried out the rename.
 */
package com.obdevo.tv.view.helper;

import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.view.dialog.InputValidator;

class RenameInputListener implements InputValidator{
	final FileMenuHelper owner;
	final FileItem file;

	RenameInputListener(FileMenuHelper fileMenuHelper, FileItem f) {
		owner = fileMenuHelper;
		file = f;
	}

	@Override
	public boolean validate(String value) {
		StatsUtils.logFileEvent(this,"file_opt", file.name, file.directory);
		return owner.isRenameValid(file, value);
	}
	
}
