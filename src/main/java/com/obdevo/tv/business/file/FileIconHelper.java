/*
 * Chooses the icon and optional thumbnail shown for a file row. A static table maps lower-case
 * extensions to drawables, and FileTypes categories serve as the fallback. bind first resets the
 * two views and sets the type icon. Then, for APK, image and video files whose thumbPath exists
 * locally, it loads the thumbnail through the image loader with per-type placeholders. APK
 * thumbnails replace the icon view with the separate thumb view, while image and video thumbnails
 * are drawn into the icon view itself.
 */
package com.obdevo.tv.business.file;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obdevo.tv.R;
import com.obdevo.tv.business.file.scan.FileType;
import com.obdevo.tv.business.file.scan.FileTypes;
import com.obdevo.tv.utils.FileUtils;
import com.obdevo.tv.utils.ImageLoaderUtils;

import java.io.File;
import java.util.HashMap;

public class FileIconHelper {

    /**
     * Maps a lower-case extension to a drawable id. The static block below fills it once, and it
     * is only read afterwards.
     */
    private static HashMap iconByExtension = new HashMap();
    private DisplayImageOptions apkOptions;
    private DisplayImageOptions pictureOptions;
    private DisplayImageOptions videoOptions;

    static {
        registerIcons(new String[]{"mp3"}, R.drawable.xbfile_file_icon_mp3);
        registerIcons(new String[]{"wma"}, R.drawable.xbfile_file_icon_wma);
        registerIcons(new String[]{"wav"}, R.drawable.xbfile_file_icon_wav);
        registerIcons(new String[]{"mid"}, R.drawable.xbfile_file_icon_mid);
        registerIcons(new String[]{"aac"}, R.drawable.xbfile_file_icon_aac);
        registerIcons(new String[]{"avi"}, R.drawable.xbfile_file_icon_avi);
        registerIcons(new String[]{"flac"}, R.drawable.xbfile_file_icon_flac);
        registerIcons(new String[]{"flv"}, R.drawable.xbfile_file_icon_flv);
        registerIcons(new String[]{"mkv"}, R.drawable.xbfile_file_icon_mkv);
        registerIcons(new String[]{"mp4"}, R.drawable.xbfile_file_icon_mp4);
        registerIcons(new String[]{"rmvb"}, R.drawable.xbfile_file_icon_rmvb);
        registerIcons(new String[]{"wmv", "wmw"}, R.drawable.xbfile_file_icon_wmw);
        registerIcons(new String[]{"gif"}, R.drawable.xbfile_file_icon_gif);
        registerIcons(new String[]{"jpg", "jpeg"}, R.drawable.xbfile_file_icon_jpg);
        registerIcons(new String[]{"png"}, R.drawable.xbfile_file_icon_png);
        registerIcons(new String[]{"txt", "log", "xml", "ini", "lrc"}, R.drawable.xbfile_file_icon_txt);
        registerIcons(new String[]{"xls", "xlsx"}, R.drawable.xbfile_file_icon_excel);
        registerIcons(new String[]{"ppt", "pptx"}, R.drawable.xbfile_file_icon_ppt);
        registerIcons(new String[]{"doc", "docx"}, R.drawable.xbfile_file_icon_word);
        registerIcons(new String[]{"pdf"}, R.drawable.xbfile_file_icon_pdf);
        registerIcons(new String[]{"zip"}, R.drawable.xbfile_file_icon_zip);
        registerIcons(new String[]{"mtz"}, R.drawable.xbfile_file_icon_theme);
        registerIcons(new String[]{"rar"}, R.drawable.xbfile_file_icon_rar);
        registerIcons(new String[]{"apk"}, R.drawable.xbfile_file_icon_apk);
    }

    /**
     * Builds one option set per thumbnail kind. Each uses that kind's generic icon as the loading,
     * failure and empty-URI placeholder, and caches decoded bitmaps in memory.
     */
    public FileIconHelper() {
        this.apkOptions = (new DisplayImageOptions.Builder()).displayer(new SimpleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.xbfile_file_icon_apk)
                .showImageOnFail(R.drawable.xbfile_file_icon_apk)
                .showImageOnLoading(R.drawable.xbfile_file_icon_apk)
                .cacheInMemory(true)
                .build();
        this.pictureOptions = (new DisplayImageOptions.Builder()).displayer(new SimpleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.xbfile_file_icon_picture)
                .showImageOnFail(R.drawable.xbfile_file_icon_picture)
                .showImageOnLoading(R.drawable.xbfile_file_icon_picture)
                .cacheInMemory(true)
                .build();
        this.videoOptions = (new DisplayImageOptions.Builder()).displayer(new SimpleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.xbfile_file_icon_video)
                .showImageOnFail(R.drawable.xbfile_file_icon_video)
                .showImageOnLoading(R.drawable.xbfile_file_icon_video)
                .cacheInMemory(true)
                .build();
    }

    /**
     * Keys are lower-cased so a lookup in any case matches. Registering an extension again would
     * overwrite the earlier drawable.
     */
    private static void registerIcons(String[] extensions, int resId) {
        if (extensions != null) {
            for (String extension : extensions) {
                iconByExtension.put(extension.toLowerCase(), resId);
            }

        }
    }

    /**
     * Tries the lower-cased extension first, so "JPG" finds the jpg icon. An unregistered
     * extension falls back to FileTypes: a video, audio or image category gives that kind's
     * generic icon, and anything else, unknown extensions included, gets the default icon.
     * extension must not be null, because toLowerCase is called on it.
     */
    private static int getIconResource(String extension) {
        Integer resId = (Integer) iconByExtension.get(extension.toLowerCase());
        int iconRes;
        if (resId != null) {
            iconRes = resId.intValue();
        } else {
            FileType fileType = FileTypes.getFileTypeByExtension(extension);
            if (fileType != null) {
                if (FileTypes.isVideo(fileType.category)) {
                    return R.drawable.xbfile_file_icon_video;
                }

                if (FileTypes.isAudio(fileType.category)) {
                    return R.drawable.xbfile_file_icon_music;
                }

                if (FileTypes.isImage(fileType.category)) {
                    return R.drawable.xbfile_file_icon_picture;
                }
            }

            iconRes = R.drawable.xbfile_file_icon_default;
        }
        return iconRes;
    }

    /**
     * Resets visibility first (0 and 8 are View.VISIBLE and View.GONE), so a view pair bound
     * earlier to another item starts clean. The type icon stays whenever no thumbnail file is
     * found. Categories other than APK, image and video never get a thumbnail.
     */
    public void bind(FileItem item, ImageView iconView, ImageView thumbView) {
        this.setVisible(iconView, 0);
        this.setVisible(thumbView, 8);
        String path = item.path;
        iconView.setImageResource(getIconResource(FileUtils.getExtension(path)));
        FileType fileType = FileTypes.getFileType(path);
        if (fileType != null) {
            if (FileTypes.isApk(fileType.category)) {
                this.bindApkThumb(item, iconView, thumbView);
            } else if (FileTypes.isImage(fileType.category)) {
                this.bindThumb(item, iconView, thumbView, this.pictureOptions);
            } else if (FileTypes.isVideo(fileType.category)) {
                this.bindThumb(item, iconView, thumbView, this.videoOptions);
            }
        }
    }

    /**
     * Swaps in the thumb view only when the APK thumbnail exists locally; otherwise the type icon
     * from bind remains.
     */
    private void bindApkThumb(FileItem item, ImageView iconView, ImageView thumbView) {
        if (this.fileExists(item.thumbPath)) {
            this.setVisible(thumbView, 0);
            this.setVisible(iconView, 8);
            ImageLoaderUtils.displayImage(item.thumbPath, thumbView, this.apkOptions);
        }
    }

    /**
     * Keeps the thumb view hidden and loads into the icon view. The type placeholder therefore
     * shows until the bitmap arrives, and stays if loading fails.
     */
    private void bindThumb(FileItem item, ImageView iconView, ImageView thumbView, DisplayImageOptions options) {
        if (this.fileExists(item.thumbPath)) {
            this.setVisible(iconView, 0);
            this.setVisible(thumbView, 8);
            ImageLoaderUtils.displayImage(item.thumbPath, iconView, options);
        }
    }

    /**
     * A null view, or one already at that visibility, is left untouched.
     */
    public void setVisible(View view, int visibility) {
        if (view != null && visibility != view.getVisibility()) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Null or empty paths count as missing, and only the local file system is checked.
     */
    private boolean fileExists(String filePath) {
        return TextUtils.isEmpty(filePath) ? false : (new File(filePath)).exists();
    }
    
}
