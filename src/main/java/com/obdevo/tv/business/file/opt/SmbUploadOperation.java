package com.obdevo.tv.business.file.opt;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.business.smb.SmbHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Copies a local file or folder to an SMB share, as the SMB download does the other way.
 */
class SmbUploadOperation extends FileCopyOperation {

	@Override
	protected boolean prepare(FileTask task) throws SmbException, MalformedURLException {
		SmbHelper helper = SmbFileService.getInstance().getHelper(task.getTargetPath());
		if (null == helper) return false;
		SmbFile targetFile = helper.openSmbFile(task.getTargetPath());
		if (!targetFile.exists()) {
			targetFile.mkdirs();
		} else if (FileTask.folderConflictPolicy == ConflictPolicy.NEWNAME) {
			throw new UnsupportedOperationException("");
		}
		return true;
	}

	@Override
	protected boolean copy(FileTask task) throws OperationException, IOException {
		task.operation = this;
		String targetPath = task.getTargetPath();
		SmbHelper helper = SmbFileService.getInstance().getHelper(targetPath);
		if (null == helper) return false;
		File sourceFile = new File(task.getSourcePath());
		SmbFile targetFile = helper.openSmbFile(targetPath);
		if (targetFile.exists()) {
			if (FileTask.fileConflictPolicy == ConflictPolicy.OVERRIDE) {
				targetFile.delete();
			} else if (FileTask.fileConflictPolicy == ConflictPolicy.NEWNAME) {
				String parent = targetFile.getParent();
				String name = helper.getUniqueName(parent, targetFile.getName(), false);
				task.target.path = parent + name;
				task.target.name = name;
				targetFile = helper.openSmbFile(task.target.path);
				OptLog.info("new file name", name);
			}
		}
		copiedSize = 0L;
		totalSize = sourceFile.length();
		if (!sourceFile.exists()) {
			throw new FileNotFoundException("Source '" + sourceFile + "' does not exist");
		}
		if (targetFile.exists() && !targetFile.canWrite()) {
			throw new OperationException("Destination '" + targetFile + "' exists but is read-only",
					OperationError.READONLY);
		}
		FileInputStream fis = new FileInputStream(sourceFile);
		inputStream = fis;
		try {
			BufferedOutputStream fos = new BufferedOutputStream(new SmbFileOutputStream(targetFile));
			outputStream = fos;
			try {
				byte[] buf = new byte[16384];
				int n;
				while (-1 != (n = fis.read(buf))) {
					if (isCancelled()) {
						throw new OperationException(OperationError.WRITE_FILE_IN_PART);
					}
					fos.write(buf, 0, n);
					copiedSize += n;
				}
				fos.flush();
			} finally {
				closeQuietly(fos);
			}
		} finally {
			closeQuietly(fis);
			inputStream = null;
			outputStream = null;
		}
		if (sourceFile.length() != targetFile.length()) {
			throw new OperationException("Failed to copy full contents from '" + sourceFile
					+ "' to '" + targetFile + "'", OperationError.FILE_INCOMPLETABILITY);
		}
		if (!isCancelled()) {
			targetFile.setLastModified(sourceFile.lastModified());
		}
		return true;
	}
}
