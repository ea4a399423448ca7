/*
 * Shared base for copy-type operations. execute skips a task whose source and target paths are
 * equal, sends directories to prepare and files to copy, and returns their result. While copy
 * runs, a subclass records its open streams in inputStream and outputStream so that cancel can
 * close them and break off a read or write in progress. copiedSize and totalSize are the progress
 * figures the subclass updates.
 */
package com.obdevo.tv.business.file.opt;

import jcifs.smb.SmbException;

import com.obdevo.tv.business.file.FileItem;

import java.io.Closeable;
import java.io.IOException;
import java.net.MalformedURLException;

abstract class FileCopyOperation extends FileOperation implements ProgressReporter {

	/**
	 * Bytes written so far for the current file, reset by the subclass at the start of each file.
	 */
	long copiedSize;

	long totalSize;
	/**
	 * Set by the subclass only while a transfer is running and cleared afterwards; cancel closes
	 * and nulls whichever is still set.
	 */
	Closeable inputStream;
	Closeable outputStream;

	@Override
	public OperationKind getOperation() {
		return OperationKind.COPY;
	}

	@Override
	public long getTotalSize() {
		return totalSize;
	}

	@Override
	public long getCopiedSize() {
		return copiedSize;
	}

	@Override
	public boolean execute(FileTask task) throws OperationException, IOException {
        // 源文件目录和目标文件目录相同，则不进行任何操作
        if (task.getSourcePath().equals(task.getTargetPath())) return false;
	    
		boolean bo = false;
		FileItem item = task.source;
		// A directory task only gets its target folder made ready here; its children are separate
		// tasks.
		if (item.directory) {
			bo = prepare(task);
		} else {
			bo = copy(task);
		}
		return bo;
	}

	@Override
	public void cancel() {
		super.cancel();

		// 关闭流以中断正在进行的读写
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;

				OptLog.log("close input stream)");
			}
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;

				OptLog.log("close output stream)");
			}
		} catch (IOException e) {
			OptLog.error("file operation: close stream failed", e.toString());
		}

	}

	protected void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				OptLog.error("file operation", "can't close stream.");
			}
		}
	}

	/** 为复制目录文件做准备 */
	protected abstract boolean prepare(FileTask task) throws SmbException,
			MalformedURLException;

	/** 复制文件内容 */
	protected abstract boolean copy(FileTask task) throws OperationException,
			IOException;
}
