package com.obdevo.tv.utils;

import com.obdevo.tv.business.file.FileChecker;
import com.obdevo.tv.business.file.StorageType;

import java.io.File;

/**
 * Local file system steps of the file operations.
 */
public class FileOps {

	/**
	 * name when nothing of that name is in parent, else "name(1)", "name(2)", ... (before the
	 * extension for files).
	 */
	public static String getUniqueName(String parent, String name, boolean dir) {
		if (!new File(parent, name).exists()) {
			return name;
		}
		String stem = dir ? name : FileUtils.removeExtension(name);
		String ext = dir ? "" : FileUtils.getExtension(name);
		String suffix = ext.length() == 0 ? "" : "." + ext;
		int i = 1;
		String unique;
		do {
			unique = stem + "(" + i++ + ")" + suffix;
		} while (new File(parent, unique).exists());
		return unique;
	}

	public static boolean createFolder(String path) {
		File dir = new File(path);
		return !dir.exists() && dir.mkdirs();
	}

	/** Makes the local parent folders of target, for a copy of src into it. */
	public static void prepareDir(String src, String target) {
		if (FileChecker.getStorageType(target) == StorageType.SD) {
			File parent = new File(target).getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
		}
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean delete(File file) {
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	public static boolean deleteFile(String path) {
		return delete(new File(path));
	}
}
