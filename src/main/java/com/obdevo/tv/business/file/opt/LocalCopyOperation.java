package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.utils.FileOps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies a local file or folder to a local target, as the SMB download does.
 */
class LocalCopyOperation extends FileCopyOperation {

	@Override
	protected boolean prepare(FileTask task) {
		File dir = new File(task.getTargetPath());
		if (!dir.exists()) {
			FileOps.prepareDir(task.getSourcePath(), task.getTargetPath());
			return dir.mkdirs();
		}
		if (FileTask.folderConflictPolicy == ConflictPolicy.NEWNAME) {
			throw new UnsupportedOperationException("");
		}
		return true;
	}

	@Override
	protected boolean copy(FileTask task) throws OperationException, IOException {
		task.operation = this;
		File source = new File(task.getSourcePath());
		File target = new File(task.getTargetPath());
		if (target.exists()) {
			if (FileTask.fileConflictPolicy == ConflictPolicy.OVERRIDE) {
				FileOps.delete(target);
			} else {
				String name = FileOps.getUniqueName(target.getParent(), target.getName(), false);
				target = new File(target.getParent(), name);
				task.target.path = target.getPath();
				task.target.name = name;
			}
		}
		if (target.getParentFile() != null && !target.getParentFile().exists()) {
			FileOps.prepareDir(task.getSourcePath(), target.getPath());
		}
		copiedSize = 0;
		totalSize = source.length();
		FileInputStream in = new FileInputStream(source);
		inputStream = in;
		try {
			FileOutputStream out;
			try {
				out = new FileOutputStream(target);
			} catch (IOException e) {
				throw new OperationException(e.getMessage(), OperationError.READONLY);
			}
			outputStream = out;
			try {
				byte[] buf = new byte[16384];
				int n;
				while ((n = in.read(buf)) != -1) {
					if (isCancelled()) {
						throw new OperationException(OperationError.WRITE_FILE_IN_PART);
					}
					out.write(buf, 0, n);
					copiedSize += n;
				}
			} finally {
				closeQuietly(out);
			}
		} finally {
			closeQuietly(in);
			inputStream = null;
			outputStream = null;
		}
		if (target.length() != source.length()) {
			throw new OperationException("Failed to copy full contents of " + source,
					OperationError.FILE_INCOMPLETABILITY);
		}
		target.setLastModified(source.lastModified());
		return true;
	}
}
