package com.obdevo.tv.business.smb;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obdevo.tv.business.download.DownloadManager;
import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.business.server.ServerManager;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.FileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class SmbHelper {
    private String url;
    private NtlmPasswordAuthentication auth;

    public SmbHelper(String ip, String domain, String username, String password) {
        url = "smb://" + ip + "/";
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
            auth = new NtlmPasswordAuthentication(domain, username, password);
    }

    public void setCredentials(String domain, String username, String password) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
            this.auth = new NtlmPasswordAuthentication(domain, username, password);
    }


    public static String toLocalUrl(String path) {
        if (path.startsWith("smb://"))
            path = path.substring(5);
        else
            Log.e("SmbHelper", "地址不正确:" + path);

        return ServerManager.getInstance().getBaseUrl() + "/smb" + Uri.encode(path);
    }

    /**
     * Returns the text before the first '/', or the whole string when there is no '/' or it is the
     * first character; for example, "Docs/" gives "Docs".
     */
    public static String getServerName(String file) {
        int index = file.indexOf('/');
        if (index > 0)
            return file.substring(0, index);
        return file;
    }

    public static String getParentPath(String path) {//smb路径也存在分割的地方
        int index = path.lastIndexOf("/");
        if (index == path.length() - 1) {
            path = path.substring(0, index);
            index = path.lastIndexOf("/");
        }
        String parent = null;
        if (index > 0) {
            parent = path.substring(0, index + 1);
        }
        return parent;
    }

    public static String getShareHost(String url) {
        if (url.startsWith("smb://"))
            url = url.substring(6);

        int index = url.indexOf('/');
        if (index > 0)
            return url.substring(0, index);
        return url;
    }


    public static String getDownloadDir() {
        return DownloadManager.getInstance().getBaseDir() + "smb/";
    }

    /**
     * Returns 3 when the root connects, 1 on SmbAuthException and 2 on any other exception.
     */
    public int checkConnection() {
        int ret;
        try {
            openSmbFile(url).connect();
            ret = 3;
        } catch (SmbAuthException e) {
            ret = 1;
        } catch (Exception e) {
            ret = 2;
        }
        return ret;
    }

    public String getUrl() {
        return url;
    }

    public NtlmPasswordAuthentication getAuth() {
        return auth;
    }

    /**
     * Returns null for an empty URL.
     */
    public SmbFile openSmbFile(String url) throws MalformedURLException {
        if (TextUtils.isEmpty(url))
            return null;

        if (getAuth() == null) {
            return new SmbFile(url);
        } else {
            return new SmbFile(url, auth);
        }
    }

    /**
     * list files in the directory
     *
     * @param uri directory to list
     * @return files
     */
    public List listChildren(String uri) {
        // Returns null rather than an empty list for a missing, unreadable or empty directory, or
        // on any error. A directory whose entries are all filtered out gives an empty list.
        List resultList = null;
        try {
            SmbFile dir = openSmbFile(uri);
            if (dir.exists() && dir.canRead()) {
                SmbFile[] result = dir.listFiles();
                SmbFile item;
                if (result != null && result.length > 0) {
                    resultList = new ArrayList();
                    for (int i = 0; i < result.length; i++) {
                        item = result[i];
                        // Names containing '$' are excluded, which covers IPC$ and other
                        // administrative shares, along with dot-names.
                        if (!item.getName().startsWith(".") && !item.getName().endsWith("IPC$/") && !item.getName().contains("$")) {
                            resultList.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return resultList;
    }

    public void rename(FileItem target, String newPath) throws IOException {
        // A null target or empty path returns quietly; an existing destination throws IOException,
        // so nothing is overwritten.
        if (target == null || TextUtils.isEmpty(target.path))
            return;

        SmbFile file = openSmbFile(target.path);
        SmbFile dest = openSmbFile(newPath);
        if (dest.exists())
            throw new IOException("file exist");

        file.renameTo(dest);
    }

    public void deleteFile(FileItem item) throws SmbException, MalformedURLException {
        openSmbFile(item.path).delete();
    }

    public boolean exists(String url) {
        boolean ret = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                ret = openSmbFile(url).exists();
            } catch (MalformedURLException | SmbException ignore) {
            }
        }
        return ret;
    }

    /**
     * Tries name(1), name(2) and so on until no such file exists; for example, report.txt becomes
     * report(1).txt. Directories use FileUtils.getStemName with no extension suffix. If the thread
     * is interrupted, the loop stops and returns the last candidate tried, even if that name
     * exists. A name that is already free is returned unchanged.
     */
    public String getUniqueName(String pFolder, String pName, boolean dir) throws SmbException, MalformedURLException {
        String folder = pFolder;
        String name = pName;
        SmbFile file = openSmbFile(FileUtils.joinPath(folder, name));
        if (file.exists()) {
            String ext = FileUtils.getExtension(file.getName());
            String shortName = file.getName();
            int i = 1;
            while (file.exists()) {
                if (Thread.currentThread().isInterrupted()) {
                    Log.e("SmbHelper", "Smb Thread cancel");
                    break;
                }
                String displayName;
                if (dir) {
                    displayName = FileUtils.getStemName(shortName);
                    name = displayName + "(" + i++ + ")";
                } else {
                    displayName = FileUtils.removeExtension(shortName);
                    String suffix = TextUtils.isEmpty(ext) ? "" : ("." + ext);
                    name = displayName + "(" + i++ + ")" + suffix;
                }
                file = openSmbFile(FileUtils.joinPathOptionalSlash(folder, name, dir));
            }
        }
        return name;
    }
}
