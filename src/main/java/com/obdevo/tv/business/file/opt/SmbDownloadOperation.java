/*
 * Downloads SMB files and folders to the local file system. prepare creates or reconciles a local
 * folder for a directory task. copy resolves a clash with an existing local file by the static
 * file conflict policy, then copyContent reads the remote file in 16 KiB chunks into a
 * FileOutputStream, updating copiedSize after each chunk. The output is flushed per chunk and
 * synced at the end, then the lengths are compared and the remote modification time is applied.
 */
package com.obdevo.tv.business.file.opt;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.business.smb.SmbHelper;
import com.obdevo.tv.utils.FileOps;
import com.obdevo.tv.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 从SMB下载文件操作
 * 
 */
class SmbDownloadOperation extends FileCopyOperation {

	@Override
	protected boolean prepare(FileTask task) throws SmbException,
			MalformedURLException {
		final String src = task.getSourcePath();
		SmbHelper helper = SmbFileService.getInstance().getHelper(src);
		if (null == helper) return false;
		
		// The target is a local path, so it is handled with java.io.File instead of the helper.
		File destFile = new File(task.getTargetPath());
		SmbFile sourceFile = helper.openSmbFile(task.getSourcePath());
		if (!destFile.exists()) {
			FileOps.prepareDir(src, task.getTargetPath());
			destFile.mkdirs();
		} else {
			// For an existing local folder, OVERRIDE copies the remote modification time onto it,
			// NEWNAME throws, and any other policy leaves it alone.
			if (FileTask.folderConflictPolicy == ConflictPolicy.OVERRIDE) {
				destFile.setLastModified(sourceFile.lastModified());
			} else if (FileTask.folderConflictPolicy == ConflictPolicy.NEWNAME) {
				throw new UnsupportedOperationException("");
			}
		}
		
		return true;
	}

	@Override
	protected boolean copy(FileTask task) throws OperationException, IOException {
		// Records this operation on the task before the transfer begins.
		task.operation = this;
		String sourcePath = task.getSourcePath();
		String targetPath = task.getTargetPath();
		
		SmbHelper helper = SmbFileService.getInstance().getHelper(sourcePath);
		if (null == helper) return false;
		SmbFile sourceFile = helper.openSmbFile(sourcePath);
		File destFile = new File(targetPath);
		if (destFile.exists()) {
			if (FileTask.fileConflictPolicy == ConflictPolicy.OVERRIDE) {  // 覆盖文件夹内的同名文件
				FileOps.delete(destFile);
			} else if (FileTask.fileConflictPolicy == ConflictPolicy.NEWNAME) {  // 重命名内部文件
			    String parent = destFile.getParent();
			    // 重命名文件
				String newNameFile = FileOps.getUniqueName(parent, destFile.getName(), false);
                // 重命名文件全名（带路径）
			    String oldNameFile = FileUtils.joinPathOptionalSlash(parent, newNameFile, sourcePath.endsWith(File.separator));
                // 重命名后将路径重新设定，保证下载文件不被覆盖
			    task.target.path = oldNameFile;
			    task.target.name = newNameFile;
			    destFile = new File(oldNameFile);
			    OptLog.info("new file name", task.target.name);
			}
		}
		// With any policy other than OVERRIDE or NEWNAME, FileOutputStream writes over the
		// existing file.
		copyContent(sourceFile, destFile);
		return true;
	}

	private void copyContent(SmbFile sourceFile, File destFile) throws OperationException, IOException {
		// Counters are reset per file, so progress covers only this download.
		copiedSize = 0L;
		totalSize = sourceFile.length();
    	if (sourceFile == null) {
            throw new NullPointerException("Source must not be null");
        }
        if (destFile == null) {
            throw new NullPointerException("Destination must not be null");
        }
        if (sourceFile.exists() == false) {
            throw new FileNotFoundException("Source '" + sourceFile + "' does not exist");
        }
        if (sourceFile.isDirectory()) {
            throw new IOException("Source '" + sourceFile + "' exists but is a directory");
        }
        if (sourceFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
            throw new IOException("Source '" + sourceFile + "' and destination '" + destFile + "' are the same");
        }

        // Missing local parent folders are created here, and the method fails with IOException if
        // mkdirs returns false.
        if (destFile.getParentFile() != null && destFile.getParentFile().exists() == false) {
        	if (!destFile.getParentFile().mkdirs()) {
        	    throw new IOException("Destination '" + destFile + "' directory cannot be created");
        	}
        }

        if (destFile.exists() && destFile.canWrite() == false) {
        	throw new OperationException("Destination '" + destFile + "' exists but is read-only", OperationError.READONLY);
        }
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }
        
		// Kept in the shared fields so cancel can close them and stop a blocked read or write.
		SmbFileInputStream fis = new SmbFileInputStream(sourceFile);
		inputStream = fis;
		try {
			FileOutputStream fos = new FileOutputStream(destFile);
			outputStream = fos;
			try {
				byte[] buf = new byte[16384];
				int count = 0;
				long rc = 0;
				
				while (-1 != (count = fis.read(buf))) {
					if (isCancelled()) {
						throw new OperationException(OperationError.WRITE_FILE_IN_PART);
					}
					
					final int sn = count;
					fos.write(buf, 0, sn);
					rc += sn;
					copiedSize = rc;
					// Flushing each chunk keeps the bytes on disk in step with copiedSize.
					fos.flush();
				}
				
				fos.flush();
				// sync forces the written data out to the storage device before the stream is
				// closed.
				fos.getFD().sync();
			} finally {
				closeQuietly(fos);
			}
		} finally {
			// Both fields are cleared so a later cancel does not close streams that are already
			// closed.
			closeQuietly(fis);
			inputStream = null;
			outputStream = null;
		}

        // For example, 100000 remote bytes against 81920 local bytes raises FILE_INCOMPLETABILITY.
        if (sourceFile.length() != destFile.length()) {
            String msg = "Failed to copy full contents from '" +
                    sourceFile + "' to '" + destFile + "'";
			throw new OperationException(msg, OperationError.FILE_INCOMPLETABILITY);
        }
        
        // The remote timestamp is applied only when the download was not cancelled.
        if (!isCancelled()) {
        	destFile.setLastModified(sourceFile.lastModified());
        }
	}

}
