/*
 * Extracts a local .zip file into a new folder beside it, named after the archive without its
 * extension, with a unique name used if that folder already exists. execute creates the folder and
 * calls unzip. unzip first sums the entry sizes into totalSize, then writes each entry and adds to
 * extractedSize as it goes. Entry names that are not valid UTF-8 are read again as GBK, and any
 * entry that would land outside the folder stops the extraction. On failure or cancel the whole
 * target folder is deleted, and outcomes are reported as AppAgent events.
 */
package com.obdevo.tv.business.file.opt;

import android.text.TextUtils;

import com.obdevo.tv.umeng.ZipDef;
import com.obdevo.tv.utils.AppAgent;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.FileOps;
import com.obdevo.tv.utils.FileUtils;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

public class UnzipOperation extends FileOperation implements ProgressReporter {

	/**
	 * Kept so that cancel can set the cancelled flag on the running task.
	 */
	private FileTask task;
	// 总的解压文件的大小
	private long totalSize;
	private long extractedSize = 0;

	/**
	 * Replaced for each entry; cancel closes whichever pair is open to stop a blocked read or
	 * write.
	 */
	public InputStream currentInput;
	public OutputStream currentOutput;
	
	//压缩文件解压的目录，用于解压失败时删除使用
	private String targetDir = null; 

	@Override
	public OperationKind getOperation() {
		return OperationKind.ZIP;
	}

	@Override
	public boolean execute(FileTask task) throws IOException {
		this.task = task;
		task.operation = this;
		String fileName = FileUtils.getExtension(task.getSourcePath());
		// For an extension of zip, /sdcard/a.zip becomes the folder /sdcard/a.
		targetDir = task.getSourcePath().replace("."+fileName, "");
		// 如果名称为 targetDir的文件夹已存在，则在后面加重复序号
		File f = new File(targetDir);
		if(f.exists()){
			// getUniqueName receives the parent folder and the bare folder name, and the result is
			// joined back onto the parent.
			targetDir = f.getParent() + File.separator + FileOps.getUniqueName(f.getParent(), targetDir.replace(f.getParent(), ""), true);
			new File(targetDir).mkdirs();
		}else{
			f.mkdirs();
		}
		File sourceFile = new File(task.getSourcePath());

		// Only paths ending in ".zip" are extracted; a readable file with another ending still
		// gets its folder created, but nothing is written into it.
		if (sourceFile.exists() && sourceFile.canRead()) {
			String source = task.getSourcePath();
			if (source.endsWith(".zip")) {
				// The target path is set to the extraction folder so the task reports where the
				// files went.
				task.target.path = targetDir;
				try {
					if (false) {
						throw (ArchiveException) null;
					}
					unzip(sourceFile.getPath(), targetDir);
				} catch (ArchiveException e) {
					AppAgent.trackEvent("zip","zip_error",ZipDef.ZipErrorMsg.NO_ZIP_FILE.name()); //此处用于统计压缩时候的错误信息
					throw new IOException(" not a zip file ");

				}

			}
		} else {
			AppAgent.trackEvent("zip","zip_error",ZipDef.ZipErrorMsg.FILE_NOT_FOUND.name()); //此处用于统计压缩时候的错误信息
			//如果文件存在，但是无法打开，也用此节点进行统计
			throw new IOException("找不到文件!");
		}
		// Returns false whether or not extraction ran; failures are signalled only by exceptions.
		return false;
	}

	@Override
	public long getTotalSize() {
		return totalSize;
	}

	@Override
	public long getCopiedSize() {
		return extractedSize;
	}

	public void unzip(String zipFilePath, String destDir) throws IOException {

		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFilePath, "UTF-8");
			String destCanonical = new File(destDir).getCanonicalPath();

			for (Enumeration<?> e = zipFile.getEntries(); e.hasMoreElements();) {
				ZipArchiveEntry entry = (ZipArchiveEntry) e.nextElement();
				// The first pass only adds up uncompressed sizes, so progress has a total before
				// any byte is written.
				totalSize = totalSize + entry.getSize();
			}

			for (Enumeration<?> e = zipFile.getEntries(); e.hasMoreElements();) {
				// Checked between entries; the open streams are closed before the loop is left.
				if (task.cancelled) {
					closeQuietly(currentInput);
					closeQuietly(currentOutput);
					break;
				}
				ZipArchiveEntry entry = (ZipArchiveEntry) e.nextElement();

				String fileName = entry.getName();
				// If the name's bytes are not UTF-8 (their decode gives U+FFFD; the zip library puts
				// "?" there), the name is decoded again from the raw bytes as GBK.
				if (new String(entry.getRawName(), "UTF-8").indexOf("\uFFFD") >= 0) {
					fileName = new String(
							((ZipArchiveEntry) entry).getRawName(), "GBK");
				}

				File basicFile = new File(destDir, fileName);
				// With destination /sdcard/a, the entry "../b.txt" resolves to /sdcard/b.txt,
				// fails both tests, and the extraction stops with an IOException.
				String entryCanonical = basicFile.getCanonicalPath();
				if (!entryCanonical.equals(destCanonical)
						&& !entryCanonical.startsWith(destCanonical + File.separator)) {
					throw new IOException("zip entry is outside of the target dir: " + fileName);
				}
				if (entry.isDirectory()) {
					// File entries create their parent folder first, because a zip need not list a
					// directory before the files inside it.
					basicFile.mkdirs();
				} else {
					basicFile.getParentFile().mkdirs();
					currentInput = new BufferedInputStream(
							zipFile.getInputStream(entry));
					currentOutput = new BufferedOutputStream(
							new FileOutputStream(basicFile));
					byte[] buf = new byte[524288];
					int readedBytes;
					while ((readedBytes = currentInput.read(buf)) > 0) {
						// Checked once per chunk so that a cancel or a thread interrupt stops the
						// current file; a read returning 0 also ends the loop.
						if (Thread.currentThread().isInterrupted() || task.cancelled) {
							break;
						}
						extractedSize += readedBytes;
						currentOutput.write(buf, 0, readedBytes);
					}

					closeQuietly(currentInput);
					closeQuietly(currentOutput);
				}
			}
			zipFile.close();
			AppAgent.trackEvent("zip","zip_stauts",ZipDef.ZipStatus.SUCCESS.name()); //此处用于统计解压的结果
		} catch (FileNotFoundException e) {
			deleteTarget(); //删除已经解压的文件
			task.finished = false;
			ErrorLogger.log(e);
			AppAgent.trackEvent("zip","zip_stauts",ZipDef.ZipStatus.ERROR.name()); //此处用于统计解压的结果
			AppAgent.trackEvent("zip","zip_error",ZipDef.ZipErrorMsg.FILE_NOT_FOUND.name()); //此处用于统计压缩时候的错误信息
			throw new FileNotFoundException("file not found");

		} catch (Exception e) {
			deleteTarget();//删除已经解压的文件
			task.finished = false;
			ErrorLogger.log(e);
			AppAgent.trackEvent("zip","zip_stauts",ZipDef.ZipStatus.ERROR.name()); //此处用于统计解压的结果
			AppAgent.trackEvent("zip","zip_error",ZipDef.ZipErrorMsg.UNKNOW_ERROR.name()); //此处用于统计压缩时候的错误信息
			AppAgent.log(" ZIP ERROR :" +e.getMessage());
			throw new IOException(" unzip faild ");
		} finally {
			// Closes streams left open when an exception cut the loop short; nulling the fields
			// keeps cancel from closing them again.
			closeQuietly(currentOutput);
			closeQuietly(currentInput);
			if (zipFile != null) {
				zipFile.close();
			}
			currentOutput = null;
			currentInput = null;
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

	@Override
	public void cancel() {
		super.cancel();
		// unzip's loops read this flag; the folder is deleted before the streams are closed.
		task.cancelled = true;
		deleteTarget();
		closeQuietly(currentInput);
		closeQuietly(currentOutput);
		currentInput = null;
		currentOutput = null;
	}
	
	/**
	 * Does nothing before execute has set targetDir; errors while deleting are swallowed.
	 */
	private void deleteTarget(){
		if (!TextUtils.isEmpty(targetDir)) {
			// 删除不成功，不需要上报
			try {
				org.apache.commons.io.FileUtils.deleteDirectory(new File(targetDir));
			} catch (Exception e) {
			}
		}
	}

}
