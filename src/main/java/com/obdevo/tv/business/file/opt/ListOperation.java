/*
 * Walks one level of a remote SMB folder. resolveEntry refreshes the task's source item from the
 * server, and for a directory collectChildren turns each child into a new FileTask whose target
 * sits under the parent's target folder. The cancelled flag set by cancel stops the walk between
 * children.
 */
package com.obdevo.tv.business.file.opt;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.business.smb.SmbHelper;
import com.obdevo.tv.utils.FileUtils;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 列出文件夹中文件目录操作.
 * 
 */
class ListOperation extends OperationBase {
	@Override
	protected void cancel() {
		cancelled = true;
	}

	/**
	 * Returns null when no helper matches the source path or the source is a file; for a directory
	 * it returns the child tasks, which can also be null.
	 */
	@Override
	protected List resolveEntry(FileTask task, OperateType opt)
			throws SmbException, MalformedURLException {
		FileItem f = task.source;
		SmbHelper helper = SmbFileService.getInstance().getHelper(task.getSourcePath());
		if (null != helper) {

			SmbFile remoteFile = helper.openSmbFile(f.path);

			f.name = remoteFile.getName();
			f.path = remoteFile.getPath();
			f.directory = remoteFile.isDirectory();

			// Size is read only for files under COPY or CUT, the only cases here that need a byte
			// total.
			if ((opt == OperateType.COPY) || (opt == OperateType.CUT)) {
				if (!f.directory) {
					f.size = remoteFile.length();
				}
			}

			if (f.directory) {
				List<FileTask> files = collectChildren(task, remoteFile);
				return files;
			}
		}

		return null;
	}
	
	List<FileTask> collectChildren(FileTask task, SmbFile remoteFile)
			throws SmbException {
		// 在这里不跟据文件类型进行过滤, 所有的文件都加入.
		List<FileTask> childTaskList = null;

		FileItem f = task.source;

		if (f.directory) {

			SmbFile[] files = remoteFile.listFiles();
			// An empty or unlistable folder yields null, not an empty list.
			if (files == null || files.length == 0) {
				return null;
			}

			childTaskList = new ArrayList<FileTask>(files.length);
			// When this is null, child tasks are built with no target item.
			String targetFullPath = resolveDirPath(task.getTargetPath());

			for (SmbFile child : files) {
				if (cancelled) {
					return null;
				}

				FileTask childTask = new FileTask();

				FileItem source = new FileItem();
				source.name = child.getName();
				source.path = child.getPath();
				source.directory = child.isDirectory();

				childTask.source = source;
				// Children share the parent's context object rather than getting their own.
				childTask.context = task.context;

				if (targetFullPath != null) {
					FileItem target = new FileItem();
					target.name = source.name;
					target.directory = source.directory;

					// The child name is joined onto the parent's target folder, with the directory
					// flag passed along to the join.
					target.path = FileUtils.joinPathOptionalSlash(targetFullPath,
							target.name, target.directory);

					childTask.target = target;
				}

				childTaskList.add(childTask);
			}
		}

		return childTaskList;
	}
	
	/**
	 * Returns Long.MAX_VALUE - 1 for any path, so no free-space figure is ever computed.
	 */
	static long getMaxSize(String path) {
        // 不做空间检查
        return Long.MAX_VALUE-1;
    }

}
