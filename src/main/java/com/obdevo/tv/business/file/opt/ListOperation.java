package com.obdevo.tv.business.file.opt;

import a.d.af;
import a.d.ag;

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
	 * Refreshes name, path and type of the source item from the remote entry, and returns child
	 * tasks for a directory. It returns null for a file or when no helper matches.
	 */
	@Override
	protected List listChildren(FileTask task, OperateType opt)
			throws af, MalformedURLException {
		FileItem f = task.source;
		SmbHelper helper = SmbFileService.getInstance().getHelper(task.getSourcePath());
		if (null != helper) {

			ag remoteFile = helper.openSmbFile(f.path);

			f.name = remoteFile.d();
			f.path = remoteFile.f();
			f.isDirectory = remoteFile.k();

			// Size is filled in only for files, and only for COPY or CUT.
			if ((opt == OperateType.COPY) || (opt == OperateType.CUT)) {
				if (!f.isDirectory) {
					f.size = remoteFile.p();
				}
			}

			if (f.isDirectory) {
				List<FileTask> files = collectChildren(task, remoteFile);
				return files;
			}
		}

		return null;
	}
	
	/**
	 * Builds one child task per entry and carries over the parent's group. It returns null for an
	 * empty listing or when cancelled midway, so callers must treat null as nothing to do.
	 */
	List<FileTask> collectChildren(FileTask task, ag remoteFile)
			throws af {
		// 在这里不跟据文件类型进行过滤, 所有的文件都加入.
		List<FileTask> childTaskList = null;

		FileItem f = task.source;

		if (f.isDirectory) {

			ag[] files = remoteFile.n();
			if (files == null || files.length == 0) {
				return null;
			}

			childTaskList = new ArrayList<FileTask>(files.length);
			String targetFullPath = getTargetDir(task.getTargetPath());

			for (ag child : files) {
				if (cancelled) {
					return null;
				}

				FileTask childTask = new FileTask();

				FileItem source = new FileItem();
				source.name = child.d();
				source.path = child.f();
				source.isDirectory = child.k();

				childTask.source = source;
				childTask.group = task.group;

				// A child gets a target only when the parent resolves to a target directory. The
				// directory flag is passed through when joining the path.
				if (targetFullPath != null) {
					FileItem target = new FileItem();
					target.name = source.name;
					target.isDirectory = source.isDirectory;

					target.path = FileUtils.joinPathOptionalSlash(targetFullPath,
							target.name, target.isDirectory);

					childTask.target = target;
				}

				childTaskList.add(childTask);
			}
		}

		return childTaskList;
	}
	
	/**
	 * Returns Long.MAX_VALUE - 1, so any free-space comparison against it passes.
	 */
	static long getMaxSize(String path) {
        // 不做空间检查
        return Long.MAX_VALUE-1;
    }

}
