package com.obdevo.tv.business.file.scan;

import com.obdevo.tv.utils.FileUtils;

import java.util.HashMap;

/**
 * The file kinds the file manager knows, by extension (case ignored).
 */
public class FileTypes {
	public static final int VIDEO = 1;
	public static final int AUDIO = 2;
	public static final int IMAGE = 3;
	/** Images whose thumbnails are kept as PNG (transparency). */
	public static final int PNG_FORMAT_1 = 4;
	public static final int PNG_FORMAT_2 = 5;
	public static final int DOCUMENT = 6;
	public static final int APK = 7;
	public static final int ARCHIVE = 8;

	private static final HashMap<String, FileType> byExtension = new HashMap<String, FileType>();

	static {
		add(VIDEO, "video/mp4", "mp4", "m4v");
		add(VIDEO, "video/x-matroska", "mkv");
		add(VIDEO, "video/x-msvideo", "avi");
		add(VIDEO, "application/vnd.rn-realmedia-vbr", "rmvb", "rm");
		add(VIDEO, "video/x-flv", "flv");
		add(VIDEO, "video/x-ms-wmv", "wmv", "wmw");
		add(VIDEO, "video/3gpp", "3gp");
		add(VIDEO, "video/mp2t", "ts");
		add(VIDEO, "video/quicktime", "mov");
		add(VIDEO, "video/mpeg", "mpg", "mpeg");
		add(VIDEO, "video/webm", "webm");
		add(AUDIO, "audio/mpeg", "mp3");
		add(AUDIO, "audio/x-ms-wma", "wma");
		add(AUDIO, "audio/x-wav", "wav");
		add(AUDIO, "audio/midi", "mid", "midi");
		add(AUDIO, "audio/aac", "aac");
		add(AUDIO, "audio/flac", "flac");
		add(AUDIO, "audio/ogg", "ogg");
		add(AUDIO, "audio/mp4", "m4a");
		add(IMAGE, "image/jpeg", "jpg", "jpeg");
		add(IMAGE, "image/bmp", "bmp");
		add(IMAGE, "image/webp", "webp");
		add(PNG_FORMAT_1, "image/png", "png");
		add(PNG_FORMAT_2, "image/gif", "gif");
		add(DOCUMENT, "text/plain", "txt", "log", "ini", "lrc");
		add(DOCUMENT, "text/xml", "xml");
		add(DOCUMENT, "application/msword", "doc", "docx");
		add(DOCUMENT, "application/vnd.ms-excel", "xls", "xlsx");
		add(DOCUMENT, "application/vnd.ms-powerpoint", "ppt", "pptx");
		add(DOCUMENT, "application/pdf", "pdf");
		add(APK, "application/vnd.android.package-archive", "apk");
		add(ARCHIVE, "application/zip", "zip");
		add(ARCHIVE, "application/x-rar-compressed", "rar");
	}

	private static void add(int category, String mimeType, String... extensions) {
		FileType type = new FileType(category, mimeType);
		for (String extension : extensions) {
			byExtension.put(extension, type);
		}
	}

	/** The kind of the file at path, or null when its extension is not known. */
	public static FileType getFileType(String path) {
		return getFileTypeByExtension(FileUtils.getExtension(FileUtils.getLastPathSegment(path)));
	}

	public static FileType getFileTypeByExtension(String extension) {
		return extension == null ? null : byExtension.get(extension.toLowerCase());
	}

	/** The MIME type that files of a category are opened with. */
	public static String getMimeOfType(int category) {
		switch (category) {
		case VIDEO:
			return "video/*";
		case AUDIO:
			return "audio/*";
		case IMAGE:
		case PNG_FORMAT_1:
		case PNG_FORMAT_2:
			return "image/*";
		case APK:
			return "application/vnd.android.package-archive";
		default:
			return "*/*";
		}
	}

	public static boolean isVideo(int category) {
		return category == VIDEO;
	}

	public static boolean isAudio(int category) {
		return category == AUDIO;
	}

	public static boolean isImage(int category) {
		return category == IMAGE || category == PNG_FORMAT_1 || category == PNG_FORMAT_2;
	}

	public static boolean isDocument(int category) {
		return category == DOCUMENT;
	}

	public static boolean isApk(int category) {
		return category == APK;
	}
}
