/*
 * Singleton for browsing SMB shares. It lists directories into sorted FileItems, keeps one
 * SmbHelper per host, copies a file into the local download folder for opening, and streams SMB
 * files as NanoHTTPD responses. Every remote access goes through the cached per-host helper, so
 * credentials set on it by SmbDeviceScanner.verifyDevice also apply to later listings and streams
 * of that host. init stores the listener and operator, and SmbOpenListener clears both once the
 * copy finishes.
 */
package com.obdevo.tv.business.smb;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.TaskManager;
import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.business.file.FileSorter;
import com.obdevo.tv.business.file.SortKey;
import com.obdevo.tv.business.file.opt.FileOperator;
import com.obdevo.tv.business.file.opt.OperateType;
import com.obdevo.tv.business.file.opt.OperationListener;
import com.obdevo.tv.business.file.scan.FileType;
import com.obdevo.tv.business.file.scan.FileTypes;
import com.obdevo.tv.business.setting.SettingManager;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.Prefs;

import fi.iki.elonen.NanoHTTPD;

import org.apache.commons.io.FilenameUtils;

import java.io.BufferedInputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SmbFileService extends TaskManager {
    private static final String TAG = SmbFileService.class.getSimpleName();

    private static final SmbFileService INSTANCE = new SmbFileService();
    /**
     * Caller's listener for the open copy; SmbOpenListener forwards to it and then resets it to
     * null.
     */
    OperationListener callback;
    FileOperator fileOperator;

    public static SmbFileService getInstance() {
        return INSTANCE;
    }

    private SmbFileService() {
    }

    /**
     * 初始化 将最新的SmbOpen 的文件复制到本地
     */
    public void init(String biggestPath, FileOperator operator, OperationListener cb) {
        callback = cb;
        fileOperator = operator;
        prepareOpenPath(biggestPath, fileOperator);
    }

    /**
     * 准备打开的文件
     *
     * @param path     需要复制到本地的地址
     * @param operator 操作对象
     */
    private String prepareOpenPath(String path, FileOperator operator) {
        // The target name is fixed except for the extension; for example, a.mkv is copied to the
        // smb/ download folder as smb_open.mkv, so opens of files with the same extension use the
        // same local file.
        String mSmbOpenPath = SmbHelper.getDownloadDir() + "smb_open." + FilenameUtils.getExtension(path);
        operator.startSingle(path, mSmbOpenPath, OperateType.COPY, new SmbOpenListener(this, mSmbOpenPath));
        return mSmbOpenPath;
    }

    /**
     * asynchronous load files in the directory that in turn notifies the caller via
     * supplied <code>ResultCallback</code> when they have completed.
     *
     * @param data     the directory to load
     * @param key      sort key
     * @param callback the callback to call when the load has completed
     */
    public void loadFiles(String data, SortKey key, ResultCallback callback) {
        // An empty path is only logged; no task runs and the callback is not invoked.
        if (TextUtils.isEmpty(data)) {
            Log.e(TAG, "file path is null");
            return;
        }
        executeTask(new SmbListTask(this, data, key), callback, 1, true);
    }

    /**
     * list files in the sub directory
     *
     * @param data the directory to list
     * @return a sorted list of the visible files, empty if nothing is found
     */
    List listFolder(String data, SortKey key) {
        // On an error the items gathered so far are returned, unsorted if the failure came before
        // the sort.
        List fileItemList = new ArrayList();
        try {
            List result = getHelper(data).listChildren(data);
            if (result != null) {
                FileItem item;
                int i = 0;
                while (i < result.size()) {
                    SmbFile file = (SmbFile) result.get(i);
                    if (SmbFileService.isVisible(file)) {
                        item = new FileItem();
                        item.path = file.getPath();
                        // getServerName keeps the text before the first '/', so a directory name
                        // such as "Docs/" becomes "Docs".
                        item.name = SmbHelper.getServerName(file.getName());
                        item.dateModified = file.getLastModified();

                        item.directory = file.isDirectory();
                        if (item.directory) {
                            // Each directory costs one more remote listing. Its count uses
                            // listChildren's filtering rather than isVisible, and a directory with
                            // no children counts 0.
                            item.childCount = countFiles(item.path);
                        }
                        item.size = file.length();
                        fileItemList.add(item);
                    }
                    ++i;
                }
            }
            Collections.sort(fileItemList, FileSorter.getInstance().getComparator(key));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return fileItemList;
    }

    /**
     * 对文件进行过滤
     */
    public static boolean isVisible(SmbFile file) throws SmbException {
        // Because && binds tighter than ||, the setting shows everything; without it, both hidden
        // files and dot-names are left out.
        return SettingManager.isShowHiddenFile() || !file.isHidden() &&
                !file.getName().startsWith(".");
    }

    /**
     * Maps a host string from getShareHost to its SmbHelper; all access goes through getHelper,
     * which synchronises on the map.
     */
    private final HashMap helperCache = new HashMap();

    public SmbHelper getHelper(String url) {
        synchronized (helperCache) {
            String smbHost = SmbHelper.getShareHost(url);
            // A URL with no host part gets null, and nothing is cached for it.
            if (TextUtils.isEmpty(smbHost)) {
                return null;
            }
            SmbHelper helper = (SmbHelper) helperCache.get(smbHost);
            if (helper == null) {
                // New helpers start without credentials.
                helper = new SmbHelper(smbHost, "", "", "");
                helperCache.put(smbHost, helper);
            }
            return helper;
        }
    }

    private int countFiles(String path) {
        List result = getHelper(path).listChildren(path);
        return result == null ? 0 : result.size();
    }

    public NanoHTTPD.Response createResponse(String hp) throws SmbException, MalformedURLException, java.net.UnknownHostException {
        NanoHTTPD.Response data = null;
        String path;
        path = Uri.decode(hp);
        String smb = "smb://" + path.substring(5);
        int index = smb.indexOf("&");
        if (index != -1) {
            smb = smb.substring(0, index);
        }
        SmbFile file = SmbFileService.getInstance().getHelper(smb).openSmbFile(smb);

        boolean exist;
        try {
            exist = file.exists();
        } catch (Exception e) {
            exist = false;
        }
        // If the file is missing or the existence check throws, the path last saved under
        // s_open_file_path is served instead; with none saved the result is null.
        if (!exist) {
            smb = Prefs.getString("s_open_file_path", "");
            if (TextUtils.isEmpty(smb)) {
                Log.e("SmbFileServer", "error path not find" + path);
                return null;
            }
            file = SmbFileService.getInstance().getHelper(smb).openSmbFile(smb);
        }
        // The type comes from the final path; an unknown type returns null before any stream is
        // opened.
        FileType fileType = FileTypes.getFileType(smb);
        if (fileType == null) {
            Log.e("SmbFileServer", "type null " + smb);
            return null;
        }
        long maxSize = file.length();
        String mimeType = fileType.mimeType;
        // Video files get a much larger read buffer than other types.
        int size = FileTypes.isVideo(fileType.category) ? 2048576 : 60416;
        BufferedInputStream ins = new BufferedInputStream(new jcifs.smb.SmbFileInputStream(file), size);
        // The stream goes into the response only for a non-empty file with a non-empty MIME type;
        // otherwise it is closed here and null is returned.
        if (maxSize > 0 && mimeType.length() > 0) {
            Log.e(TAG, "produceSmbRequest " + smb);
            data = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mimeType, ins, maxSize);
        } else {
            try {
                ins.close();
            } catch (java.io.IOException e) {
                ErrorLogger.log(e);
            }
        }
        return data;
    }

}
