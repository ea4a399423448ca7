/*
 * Deletes a source item on SMB by passing it to the helper chosen by its path. Returns false when
 * no helper exists for that path, and true once deleteFile returns.
 */
package com.obdevo.tv.business.file.opt;

import jcifs.smb.SmbException;

import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.business.smb.SmbHelper;

import java.net.MalformedURLException;

/**
 * 删除文件操作
 * 
 */
class SmbDeleteOperation extends FileDeleteOperation {

	@Override
	public boolean execute(FileTask task) throws SmbException, MalformedURLException {
		final String path = task.getSourcePath();
		SmbHelper helper = SmbFileService.getInstance().getHelper(path);
		if (null == helper) return false; // helper获取失败
		
		helper.deleteFile(task.source);
		
		return true;
	}

}
