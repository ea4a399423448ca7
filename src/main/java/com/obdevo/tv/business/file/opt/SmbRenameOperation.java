/*
 * Renames an SMB item through the helper chosen by its source path, passing the task's target path
 * as the new location. Returns false when no helper is found.
 */
package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.business.smb.SmbHelper;

import java.io.IOException;

/**
 * SMB文件重命名操作
 * 
 */
class SmbRenameOperation extends FileRenameOperation {

	@Override
	public boolean execute(FileTask task) throws IOException {
		SmbHelper helper = SmbFileService.getInstance().getHelper(task.getSourcePath());
		if (null == helper) return false;
		
		helper.rename(task.source, task.getTargetPath());
		
		return true;
	}

}
