/*
 * Opens a chosen file with a suitable app, or installs it when it is an APK. A MIME type is
 * derived from the file's type category or its extension. A saved app for that type and URI scheme
 * is started directly. Otherwise installed apps are queried and AppChooserCallback picks one or
 * falls back to a dialog. The dialogs let the user force a type, and their listeners feed that
 * type back into tryOpenWithApp.
 */
package com.obdevo.tv.business.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.obdevo.tv.AppConfig;
import com.obdevo.tv.R;
import com.obdevo.tv.bean.app.RelateInfoBean;
import com.obdevo.tv.business.apk.InstalledAppManager;
import com.obdevo.tv.business.file.scan.FileType;
import com.obdevo.tv.business.file.scan.FileTypes;
import com.obdevo.tv.business.smb.SmbHelper;
import com.obdevo.tv.dao.CommonDatabaseHelper;
import com.obdevo.tv.utils.DeviceUtils;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.FileUtils;
import com.obdevo.tv.utils.Prefs;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 用于文件的打开与安装, 避免与文件管理中的其他代码琐碎杂在一起,
 */
public class FileOpener {

    /**
     * 按文件的MIME类型选择应用程序打开文件, apk则安装.
     */
    public static void openFile(Activity con, String path) {
        // A path without an extension yields null, which fails both tests below and goes straight
        // to the type dialog.
        String mime_type = getMimeType(path);
        String apks = FileTypes.getMimeOfType(FileTypes.APK);
        if (apks.equals(mime_type)) {
            /**
             * 安装apk程序时有两种方式: 静默安装与普通安装.
             * */
            installApk(path);

        } else if (!TextUtils.isEmpty(mime_type) && !TextUtils.equals(mime_type, "*/*")) {
            boolean openApp = tryOpenWithApp(con, path, mime_type);
            if (!openApp)
                showOpenWithDialog(con, path);
        } else {
            showOpenWithDialog(con, path);
        }
    }

    public static void installApk(String path) {
        // Silent install needs both the config switch and device support. It reports back through
        // SilentInstallCallback, which falls back to a normal install on failure.
        if (AppConfig.silentInstallEnabled) {
            if (DeviceUtils.canSilentInstall()) {
                ToastUtils.show(R.string.xbfile_tip_install_silent);
                StatsUtils.logEvent("install", "apk", "SILENT");
                InstalledAppManager.getInstance().loadPackageAsync(path, new SilentInstallCallback(path));
            } else {
                StatsUtils.logEvent("install", "apk", "NORMAL");
                InstalledAppManager.getInstance().installPackage(path);
            }
        } else {
            StatsUtils.logEvent("install", "apk", "NORMAL");
            InstalledAppManager.getInstance().installPackage(path);
        }
    }

    /**
     * 从应用程序中选择一个启动.
     *
     * @param fa    GUI上下文
     * @param path, GUI上下文中路径
     */
    static boolean tryOpenWithApp(Activity fa, String path, String type) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // smb paths are converted by SmbHelper.toLocalUrl, and the chooser callback later
            // receives that converted path.
            if (path.startsWith("smb://")) {
                path = SmbHelper.toLocalUrl(path);
                intent.setDataAndType(Uri.parse(path), type);
            } else {
                Uri fileuri = Uri.fromFile(new File(path));
                intent.setDataAndType(fileuri, type);
            }
            Dao<RelateInfoBean, ?> dao = CommonDatabaseHelper.getInstance().getDao(RelateInfoBean.class);
            QueryBuilder<RelateInfoBean, ?> builder = dao.queryBuilder();
            // A saved association must match both the MIME type and the scheme of the built URI,
            // so a local file and an smb file of one type can map to different apps; the first row
            // found wins.
            builder.where().eq("MIME", type).and().eq("SCHEME", intent.getScheme());
            List<RelateInfoBean> list = dao.query(builder.prepare());
            // The chooser path is asynchronous, so true here only means that opening was started.
            // False comes only from an exception, such as a failed database query.
            if (list == null || list.size() == 0) {
                chooseAppAndOpen(fa, path, intent);
            } else {
                RelateInfoBean info = list.get(0);
                startComponent(fa, intent, info.getPackageName(), info.getClassName());
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * A null intent type throws at startsWith and is only logged.
     */
    public static void startComponent(Activity fa, Intent intent, String pkg, String classname) {
        try {
            intent.setComponent(new ComponentName(pkg, classname));
            String type = intent.getType();
            // Audio and video get CLEAR_TOP plus the two extras, text gets NEW_TASK, and images
            // get CLEAR_TOP with configchange. Any other type starts with only the component set.
            if (type.startsWith("audio/") || type.startsWith("video/")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("oneshot", 0);
                intent.putExtra("configchange", 0);
            } else if (type.startsWith("text/")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (type.startsWith("image/")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("configchange", 0);
            }
            fa.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    /**
     * 查询能处理该Intent的应用, 再在结果回调中打开
     */
    private static void chooseAppAndOpen(final Activity con, final String path, final Intent intent) {

        InstalledAppManager.getInstance().queryIntentApps(new AppChooserCallback(con, path, intent), intent);
    }

    public static void openFileOrRun(Activity con, String path, Runnable cancelRun) {
        FileType ft = FileTypes.getFileType(path);

        // Audio and video paths are saved under s_open_file_path and opened with a wildcard type,
        // falling back to the type dialog. Other known types run cancelRun, and unknown ones get
        // the dialog.
        if (ft != null && (FileTypes.isVideo(ft.category) || FileTypes.isAudio(ft.category))) {
            Prefs.putString("s_open_file_path", path);
            if (!tryOpenWithApp(con, path, mimeTypeOf(ft))) {
                showOpenTypeDialog(con, path, cancelRun);
            }

        } else if (ft != null) {
            cancelRun.run();
        } else {
            showOpenTypeDialog(con, path, cancelRun);
        }
    }


    /**
     * 显示打开方式.
     */
    private static void showOpenTypeDialog(Activity context, String path, Runnable cancelRun) {
        // Items are ordered to match the indexes ActionDialogListener switches on: the first runs
        // cancelRun, then audio, then video.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.xbfile_dialog_select_type);
        CharSequence list[] = new CharSequence[]{
                context.getString(R.string.xbfile_dialog_type_down),
                context.getString(R.string.xbfile_dialog_type_audio),
                context.getString(R.string.xbfile_dialog_type_video)
        };
        builder.setItems(list, new ActionDialogListener(cancelRun, context, path));
        builder.show();
    }


    /**
     * 显示打开方式.
     */
    static void showOpenWithDialog(final Context context, final String path) {
        // The item order must match TypeDialogListener's indexes: text, audio, video, image.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.xbfile_dialog_select_type);
        CharSequence list[] = new CharSequence[]{
                context.getString(R.string.xbfile_dialog_type_text),
                context.getString(R.string.xbfile_dialog_type_audio),
                context.getString(R.string.xbfile_dialog_type_video),
                context.getString(R.string.xbfile_dialog_type_image)
        };
        builder.setItems(list, new TypeDialogListener(context, path));
        builder.show();
    }

    /**
     * 返回与文件扩展名相关的MIME类型。
     */
    private static String getMimeType(String path) {
        // A FileType match takes precedence, and the platform MimeTypeMap is consulted only when
        // it yields no type. Returns null when the path has no extension.
        String extension = FileUtils.getExtension(path);
        if (TextUtils.isEmpty(extension)) return null;
        FileType ft = FileTypes.getFileTypeByExtension(extension);
        String mt = mimeTypeOf(ft);
        if (TextUtils.isEmpty(mt)) {
            mt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mt;
    }

    private static String mimeTypeOf(FileType ft) {
        return ft == null ? null : FileTypes.isImage(ft.category) ? "image/*" : FileTypes.isVideo(ft.category) ? "video/*" : FileTypes.isAudio(ft.category) ? "audio/*" : ft.mimeType;
    }
}
