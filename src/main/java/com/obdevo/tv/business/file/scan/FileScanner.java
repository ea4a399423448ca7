package com.obdevo.tv.business.file.scan;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.bean.InfoBean;
import com.obdevo.tv.bean.category.ApkFileBean;
import com.obdevo.tv.bean.category.AudioFileBean;
import com.obdevo.tv.bean.category.CategoryFileBean;
import com.obdevo.tv.bean.category.ImageFileBean;
import com.obdevo.tv.bean.category.VideoFileBean;
import com.obdevo.tv.business.file.interfaces.FileDao;
import com.obdevo.tv.dao.CategoryDaoImpl;
import com.obdevo.tv.dao.CategoryDatabaseHelper;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.PackageUtils;
import com.obdevo.tv.utils.StorageVolume;
import com.obdevo.tv.utils.VolumeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.List;

/**
 * Finds the videos, music, images and APKs of a volume and keeps them in its category.db, and
 * makes the thumbnails the lists show.
 */
public class FileScanner {
	private static final FileScanner instance = new FileScanner();
	private static final int THUMB_SIZE = 200;
	private volatile boolean running;

	public static FileScanner getInstance() {
		return instance;
	}

	public boolean isRunning() {
		return running;
	}

	/** Scans each volume that has no category.db yet. */
	public void scanNewVolumes() {
		for (Object o : VolumeManager.listVolumes()) {
			StorageVolume volume = (StorageVolume) o;
			String root = volume.path.getPath();
			if (!CategoryDatabaseHelper.getInstance(root).hasCategoryDb()) {
				scanVolume(root, null);
			}
		}
	}

	/** Scans the volumes again, every category or only one. */
	public void rescanAll(ScanType type) {
		for (Object o : VolumeManager.listVolumes()) {
			scanVolume(((StorageVolume) o).path.getPath(), type);
		}
	}

	/** Fills the volume's tables (all of them, or the one of type) anew. */
	public void scanVolume(String root, ScanType type) {
		running = true;
		try {
			CategoryDatabaseHelper helper = CategoryDatabaseHelper.getInstance(root);
			if (type == null) {
				helper.clearAllTables();
			} else {
				dao(helper, type).getDao().deleteBuilder().delete();
			}
			walk(helper, new File(root), type);
			InfoBean info = new InfoBean();
			info.setScanTime(System.currentTimeMillis());
			helper.getInfoDao().create(info);
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			running = false;
		}
	}

	/** Takes what is at path (a file or a folder) into its volume's tables, in place of what was there. */
	public void scanPath(String root, String path) {
		running = true;
		try {
			CategoryDatabaseHelper helper = CategoryDatabaseHelper.getInstance(root);
			removeRows(helper, path);
			walk(helper, new File(path), null);
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			running = false;
		}
	}

	/** Drops the rows of what was at path (a file or a folder). */
	public void removePath(String root, String path) {
		try {
			removeRows(CategoryDatabaseHelper.getInstance(root), path);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private void removeRows(CategoryDatabaseHelper helper, String path) throws SQLException {
		String relative = CategoryDaoImpl.relativePath(path, helper.getPath());
		for (ScanType type : ScanType.values()) {
			DeleteBuilder builder = dao(helper, type).getDao().deleteBuilder();
			builder.where().eq("file_path", new SelectArg(relative)).or()
					.like("file_path", new SelectArg(CategoryDaoImpl.addSeparator(relative) + "%"));
			builder.delete();
		}
	}

	private void walk(CategoryDatabaseHelper helper, File file, ScanType only) throws SQLException {
		if (file.getName().startsWith(".") && !file.getPath().equals(helper.getPath())) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					walk(helper, child, only);
				}
			}
			return;
		}
		FileType fileType = FileTypes.getFileType(file.getPath());
		ScanType type = fileType == null ? null : toScanType(fileType.category);
		if (type == null || (only != null && only != type)) {
			return;
		}
		CategoryFileBean bean = newBean(type, file);
		if (bean == null) {
			return;
		}
		bean.setFileName(file.getName());
		bean.setFilePath(file.getPath());
		bean.setFileSize(file.length());
		bean.setDateModify(file.lastModified());
		bean.setBucketName(CategoryDaoImpl.parentDirName(file));
		bean.setThumbPath(CategoryDaoImpl.thumbnailPath(file.getPath(), helper.getPath()));
		dao(helper, type).insert(bean);
	}

	private CategoryFileBean newBean(ScanType type, File file) {
		switch (type) {
		case Video:
			return new VideoFileBean();
		case Audio:
			return new AudioFileBean();
		case Image:
			return new ImageFileBean();
		default:
			PackageInfo info = PackageUtils.getApkPackageInfo(file.getPath());
			if (info == null) {
				return null;
			}
			ApkFileBean apk = new ApkFileBean();
			apk.setPackageName(info.packageName);
			apk.setVersionCode(info.versionCode);
			apk.setAppName(appName(info, file));
			return apk;
		}
	}

	private static String appName(PackageInfo info, File file) {
		if (info.applicationInfo != null) {
			info.applicationInfo.sourceDir = file.getPath();
			info.applicationInfo.publicSourceDir = file.getPath();
			CharSequence label = info.applicationInfo.loadLabel(AppInitializer.appContext.getPackageManager());
			if (label != null) {
				return label.toString();
			}
		}
		return info.packageName;
	}

	private static ScanType toScanType(int category) {
		if (FileTypes.isVideo(category)) {
			return ScanType.Video;
		} else if (FileTypes.isAudio(category)) {
			return ScanType.Audio;
		} else if (FileTypes.isImage(category)) {
			return ScanType.Image;
		} else if (FileTypes.isApk(category)) {
			return ScanType.Apk;
		}
		return null;
	}

	private static FileDao dao(CategoryDatabaseHelper helper, ScanType type) throws SQLException {
		switch (type) {
		case Video:
			return helper.getVideoDao();
		case Audio:
			return helper.getAudioDao();
		case Image:
			return helper.getImageDao();
		default:
			return helper.getApkDao();
		}
	}

	/** Makes the thumbnail of an image, a video or an APK; true when one was written. */
	public boolean makeThumbnail(String root, String path) {
		String target = CategoryDaoImpl.thumbnailPath(path, root);
		FileType fileType = FileTypes.getFileType(path);
		if (fileType == null || target.length() == 0 || new File(target).exists()) {
			return false;
		}
		Bitmap bitmap = null;
		if (FileTypes.isImage(fileType.category)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMB_SIZE);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
		} else if (FileTypes.isVideo(fileType.category)) {
			bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		} else if (FileTypes.isApk(fileType.category)) {
			PackageInfo info = PackageUtils.getApkPackageInfo(path);
			if (info != null && info.applicationInfo != null) {
				info.applicationInfo.sourceDir = path;
				info.applicationInfo.publicSourceDir = path;
				bitmap = toBitmap(info.applicationInfo.loadIcon(AppInitializer.appContext.getPackageManager()));
			}
		}
		if (bitmap == null) {
			return false;
		}
		try {
			new File(target).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(target);
			try {
				boolean png = target.endsWith(".png");
				return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
