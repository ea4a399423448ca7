/*
 * Discovers storage volumes and answers path, size and location questions about them. Path strings
 * are handled purely as text: joining, extensions, last segment, parent, and comparison that
 * ignores a trailing separator. Storage queries cover the mount state, the cache directory, StatFs
 * space figures, readable size strings and a reflective call for the app's external files
 * directories. The class keeps no mutable state, but getCacheDirPath and getExternalFilesDirs read
 * AppInitializer.appContext, so that context must be set before either is called.
 */
package com.obdevo.tv.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.obdevo.tv.AppInitializer;

import java.io.File;

public class FileUtils {

    private static String secureDirPath = "/mnt/sdcard/.android_secure";
    
    private static String hiddenPrefix = "._";
    
	/**
	 * Any exception from the state lookup is logged and reported as false, never rethrown.
	 */
	public static boolean isExternalMounted() {
		
		boolean result = false;
		
		try {
			String path = Environment.getExternalStorageState();
			result = path.equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return result;
	}
	
	/**
	 * Only the left side is checked for a trailing separator, e.g. ("/a/", "b") and ("/a", "b")
	 * both give "/a/b", while a leading separator on right is kept as is.
	 */
	public static String joinPath(String left, String right) {
		if (left.endsWith(File.separator)) {
			return left + right;
		} 
		return left + File.separator + right;
	}
	
	/**
	 * With slash set the result always ends in a separator, e.g. ("/a", "b", true) gives "/a/b/".
	 */
	public static String joinPathOptionalSlash(String left, String right, boolean slash) {
		if (slash && !right.endsWith(File.separator)) {
			return joinPath(left, right + File.separator);
		} else {
			return joinPath(left, right);
		}
	}
	
	/**
	 * Callers get an empty string, not null, when storage is not mounted.
	 */
	public static String getExternalStoragePath() {
		
		if (FileUtils.isExternalMounted()) {
			return Environment.getExternalStorageDirectory().getPath();
		} else {
			return "";
		}		
		
	}
	
	/**
	 * The app's external cache directory is preferred while storage is mounted; the internal cache
	 * directory is used only if that yields nothing and it exists; "" results if both fail or an
	 * exception occurs.
	 */
	public static String getCacheDirPath() {
		
		String path = "";
		try {
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
				File cacheDir = AppInitializer.appContext.getExternalCacheDir();
				if (cacheDir != null) {
					path = cacheDir.getAbsolutePath();
				}
			}	
			if (TextUtils.isEmpty(path)) {
				File cacheDir = AppInitializer.appContext.getCacheDir();
				if (cacheDir != null && cacheDir.exists()) {
					path = cacheDir.getAbsolutePath();
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		return path;

	}
	
	/**
	 * Exact string comparison, so the same path with a trailing slash counts as not secure.
	 */
	public static boolean isNotSecureDirectory(String path) {
		return !path.equals(secureDirPath);
	}
	
	/**
	 * Tests the start of the whole string, so pass a bare file name rather than a full path.
	 */
	public static boolean startsWithHiddenPrefix(String path) {
		return path.startsWith(hiddenPrefix);
	}
	
	/**
	 * Uses the last dot anywhere in the string, e.g. "a.tar.gz" gives "gz", "README" gives "", and
	 * "dir.v1/file" gives "v1/file".
	 */
	public static String getExtension(String fileName) {
		int i = fileName.lastIndexOf('.');
		return i != -1 ? fileName.substring (i + 1, fileName.length())
				: "";
	}
	
	public static String removeExtension(String fileName) {
		int i = fileName.lastIndexOf('.');
		return i != -1 ? fileName.substring (0, i) : fileName;
	}
	
	/**
	 * All trailing slashes are stripped first, e.g. "/a/b//" gives "b" and "/" gives ""; null or
	 * empty input is returned unchanged.
	 */
	public static String getLastPathSegment(String filePath) {
		String lastSegment = filePath;
		if (!TextUtils.isEmpty(lastSegment)) {
			while (lastSegment.endsWith("/")) {
				lastSegment = lastSegment.substring(0, lastSegment.length() - 1);
			}
			int i = lastSegment.lastIndexOf("/");
			if (i >= 0 && i < lastSegment.length() - 1) {
				lastSegment = lastSegment.substring(i + 1);
			}
		}		
		return lastSegment;
	}
	
	/**
	 * Only one trailing slash is removed, e.g. "/a/b/" gives "/a", while "/a" and "b" both give
	 * "".
	 */
	public static String getParentPath(String filePath) {
		String s = FileUtils.stripTrailingSlash(filePath);
		int i = s.lastIndexOf('/');
		return i != -1 ? s.substring (0, i) : "";
	}

	/**
	 * Null and empty count as equal to each other; at most one trailing separator is dropped per
	 * side, so "/a//" and "/a" differ.
	 */
	public static boolean pathsEqualIgnoringSlash(String left, String right) {
		
		if (TextUtils.isEmpty(left)) {
			return TextUtils.isEmpty(right);
		} else if (TextUtils.isEmpty(right)) {
			return false;
		} else {
			if (left.endsWith(File.separator)) {
				left = left.substring(0, left.length() - 1);
			}
			if (right.endsWith(File.separator)) {
				right = right.substring(0, right.length() - 1);
			}
			return left.equals(right);
		}
		
	}
	
	public static boolean isVisiblePath(String path) {
		return isVisibleFile(new File(path));
	}

	public static boolean isVisibleFile(File target) {
		return !target.isHidden() && !target.getName().startsWith(".");
	}
	
	/**
	 * Thresholds are binary multiples and values above 100 drop the decimal, e.g. 1536 gives "1.5
	 * KB" and 150 MiB gives "150 MB"; String.format uses the default locale, so the decimal mark
	 * can vary.
	 */
	public static String formatSize(long size) {
		if (size >= 1024 * 1024 * 1024) {
			return String.format("%.1f GB", (float)size / (1024 * 1024 * 1024));
		} else if (size >= 1024 * 1024) {
			float value = (float) size / (1024 * 1024);
			return String.format(value > 100 ? "%.0f MB" : "%.1f MB", value);
		} else if (size >= 1024) {
			float value = (float) size / 1024;
			return String.format(value > 100 ? "%.0f KB" : "%.1f KB", value);
		} else {
			return String.format("%d B", size);
		}
	}
	
	/**
	 * Both sizes are block counts times block size; null is returned when StatFs rejects the path.
	 */
	public static DiskInfo getSpaceInfo(String path) {
		File file = new File( path );
		try {
			StatFs stat = new StatFs( file.getPath() );
			long blockCount = stat.getBlockCount();
			long blockSize = stat.getBlockSize();
			long availCount = stat.getAvailableBlocks();
			long freeCount = stat.getFreeBlocks();

			DiskInfo diskInfo = new DiskInfo();
			diskInfo.totalBytes = blockCount * blockSize;
			diskInfo.availableBytes = availCount * blockSize;
			return diskInfo;

		}catch ( IllegalArgumentException e ) {
			Log.e("Util", e.toString());
			return null;
		}
	}

    /**
     * Removes the extension and then every slash, e.g. "dir/a.txt" gives "dira".
     */
    public static String getStemName(String fileName) {
    	String stem = removeExtension(fileName);
    	return stem.replace("/", "");
    }
    
    /**
     * Only the final slash is removed, e.g. "a//" gives "a/".
     */
    public static String stripTrailingSlash(String s) {
    	return s.endsWith("/") ? s.substring(0, s.lastIndexOf('/')) : s;
    }
    
	/**
	 * Calls Context.getExternalFilesDirs reflectively on KitKat and later; returns null on older
	 * releases or when the call fails, and entries for unavailable storage can themselves be null.
	 */
	public static File[] getExternalFilesDirs(String type) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				return (File[]) ReflectionUtils.getMethod(
						Context.class, 
						"getExternalFilesDirs", 
						new Class<?>[] {String.class}).invoke (
								AppInitializer.appContext, 
								type);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		} 
		return null;

	}
    
	/**
	 * Doubles each single quote as in SQL string literals, e.g. "it's" becomes "it''s".
	 */
	public static String escapeSingleQuotes(String text) {
		return text.replace("'", "''");
	}
	
}
