/*
 * Copies files and folders between SMB locations, using the helper chosen by the source path for
 * both ends. prepare creates or reconciles a target folder for a directory task. copy settles a
 * clash with an existing target file by the static file conflict policy, then copyContent streams
 * the bytes in 16 KiB chunks while updating copiedSize. After both streams close, the lengths are
 * compared and the source modification time is copied across unless the operation was cancelled.
 */
package com.obdevo.tv.business.file.opt;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.business.smb.SmbHelper;
import com.obdevo.tv.utils.FileOps;
import com.obdevo.tv.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
* SMB文件复制操作
* 
*/
class SmbCopyOperation extends FileCopyOperation {
    @Override
    protected boolean prepare(FileTask task) throws SmbException, MalformedURLException {
        final String src = task.getSourcePath();
        SmbHelper helper = SmbFileService.getInstance().getHelper(src);
        if(null ==helper ) return false;
        
        // The target is opened with the helper looked up from the source path, not one chosen for
        // the target.
        SmbFile targetFile = helper.openSmbFile(task.getTargetPath());
        SmbFile sourceFile = helper.openSmbFile(task.getSourcePath());
        // A missing target folder is created, with FileOps.prepareDir run first on the source and
        // target paths.
        if (!targetFile.exists()) {
            FileOps.prepareDir(src, task.getTargetPath());
            targetFile.mkdirs();
        } else {
            // For an existing folder, OVERRIDE only copies the source's modification time, NEWNAME
            // throws, and any other policy leaves the folder as it is.
            if (FileTask.folderConflictPolicy == ConflictPolicy.OVERRIDE) {
                targetFile.setLastModified(sourceFile.lastModified());
            } else if (FileTask.folderConflictPolicy == ConflictPolicy.NEWNAME) {
                throw new UnsupportedOperationException("");
            }
        }

        return true;
    }

    @Override
    protected boolean copy(FileTask task) throws OperationException, IOException {
        // Records this operation on the task before any work starts.
        task.operation = this;
        String sourcePath = task.getSourcePath();
        String targetPath = task.getTargetPath();

        SmbHelper helper = SmbFileService.getInstance().getHelper(sourcePath);
        if(null ==helper ) return false;
        
        SmbFile sourceFile = helper.openSmbFile(sourcePath);
        SmbFile targetFile = helper.openSmbFile(targetPath);
        if(targetFile.exists()) {
            // OVERRIDE deletes the old target first, so the new content starts from an empty file.
            if (FileTask.fileConflictPolicy == ConflictPolicy.OVERRIDE) { // 覆盖文件夹内的同名文件
                targetFile.delete();
            } else if (FileTask.fileConflictPolicy == ConflictPolicy.NEWNAME) { // 重命名内部文件
                // NEWNAME picks a free name in the same folder and rewrites the task's target path
                // and name, so later steps see the file actually written.
                String parent = targetFile.getParent();
                // 重命名文件
                String newNameFile = helper.getUniqueName(parent, targetFile.getName(), false);
                // 重命名文件全名（带路径）
                String oldNameFile = FileUtils.joinPathOptionalSlash(parent, newNameFile,
                        sourcePath.endsWith(File.separator));
                task.target.path = oldNameFile;
                task.target.name = newNameFile;
                targetFile = helper.openSmbFile(oldNameFile);
                OptLog.info("new file name", task.target.name);
            }
        } 
        
        // With any policy other than OVERRIDE or NEWNAME, the existing target is written over.
        copyContent(sourceFile, targetFile);
        
        return true;
    }
    
    private void copyContent(SmbFile sourceFile, SmbFile targetSmbFile) throws OperationException,
            IOException {
        // Counters are reset per file, so progress covers only the file now being copied.
        copiedSize = 0L;
        totalSize = sourceFile.length();
        if (sourceFile == null) {
            throw new NullPointerException("Source must not be null");
        }
        if (targetSmbFile == null) {
            throw new NullPointerException("Destination must not be null");
        }
        if (sourceFile.exists() == false) {
            throw new FileNotFoundException("Source '" + sourceFile
                    + "' does not exist");
        }
        if (sourceFile.isDirectory()) {
            throw new IOException("Source '" + sourceFile
                    + "' exists but is a directory");
        }
        // Equal canonical paths catch a source and target that name the same file in different
        // forms.
        if (sourceFile.getCanonicalPath().equals(targetSmbFile.getCanonicalPath())) {
            throw new IOException("Source '" + sourceFile
                    + "' and destination '" + targetSmbFile + "' are the same");
        }

        if (targetSmbFile.exists() && !targetSmbFile.canWrite()) {
            throw new OperationException("Destination '" + targetSmbFile
                    + "' exists but is read-only",
                    OperationError.READONLY);
        }
        if (targetSmbFile.exists() && targetSmbFile.isDirectory()) {
            throw new IOException("Destination '" + targetSmbFile
                    + "' exists but is a directory");
        }
        // Streams are stored in the shared fields so cancel can close them in the middle of a
        // transfer.
        SmbFileInputStream fis = new SmbFileInputStream(sourceFile);
        inputStream = fis;
        try {
            BufferedOutputStream fos = new BufferedOutputStream(new SmbFileOutputStream(targetSmbFile));
            outputStream = fos;
            try {
                byte[] buf = new byte[16384];
                int n = 0;
                long rc = 0;
                while (-1 != (n = fis.read(buf))) {
                    // Cancellation is checked once per chunk; WRITE_FILE_IN_PART leaves the partly
                    // written target for the caller to deal with.
                    if (isCancelled()) {
                        throw new OperationException(OperationError.WRITE_FILE_IN_PART);
                    }
                    fos.write(buf, 0, n);
                    rc += n;
                    copiedSize = rc;

                }
                fos.flush();
            } finally {
                // The inner finally closes the output even when the loop throws; the outer one
                // closes the input and clears both fields so cancel does not close them again.
                closeQuietly(fos);
            }
        } finally {
            closeQuietly(fis);
            inputStream = null;
            outputStream = null;
        }

        // A length mismatch after closing, for example 40000 source bytes against 32768 on the
        // target, raises FILE_INCOMPLETABILITY.
        if (sourceFile.length() != targetSmbFile.length()) {
            String msg = "Failed to copy full contents from '" + sourceFile
                    + "' to '" + targetSmbFile + "'";
            throw new OperationException(msg,
                    OperationError.FILE_INCOMPLETABILITY);
        }

        // The timestamp is copied only when the operation has not been cancelled.
        if (!isCancelled()) {
            targetSmbFile.setLastModified(sourceFile.lastModified());
        }
    }
}
