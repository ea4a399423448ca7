/*
 * Static helpers for the push server. validate checks a ServerInfo and, along the way, stores its
 * root and the device's first non-loopback IPv4 address in PushConfig and creates the icons
 * folder; buildUrl and buildIconPath form the URLs PushServer returns; the package helpers read an
 * uninstalled APK's info, label and icon.
 */
package com.selmetra.appstore.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 *
 * <b>功能：</b>工具类<br>
 */

public abstract class PushUtils {

    public static final String HTTP = "http";
    static final String FILE = "main.html";
    public static final String SDCARDS = "mounted";

    public static final int ERROR = 1;

    /**
     * <b>功能描述:</b>获取本机IP（手机网络或WLAN）<br>
     *
     * @return IP地址
     */
    static String getLocalIpAddress() {

        // Returns the first non-loopback IPv4 address in interface order, or null when there is
        // none or the interfaces cannot be listed.
        Enumeration<NetworkInterface> en = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (en != null) {
            while (en.hasMoreElements()) {
                NetworkInterface nif = (NetworkInterface) en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = (InetAddress) inet.nextElement();
                    if (!ip.isLoopbackAddress() && (ip instanceof Inet4Address))
                        return ip.getHostAddress().toString();
                }
            }
        }
        return null;
    }

    /**
     * <b>功能描述:</b>模拟生成URL链接字符串<br>
     *
     * @param scheme http或https
     * @param host 主机地址
     * @param port 端口号
     *
     * @return url
     */
    static String buildUrl(String scheme, String host, int port) {
        StringBuffer buf = new StringBuffer().append(scheme).append("://").append(host).append(":").append(port);
        return buf.toString();
    }

    /**
     * <b>功能描述:</b>构建iconurl<br>
     *
     * @return String
     */
    static String buildIconPath(String packageName, String versionName) {
        // Package and version are joined with no separator: package p and version 1.0 give
        // /icons/p1.0.png, relative to the root directory.
        StringBuffer url = new StringBuffer("/").append(ICONS);
        url.append("/").append(packageName).append(versionName).append(".png");
        return url.toString();
    }

    /**
     * <b>功能描述:</b>验证配置参数<br>
     * <p/>
     * 检查端口号、虚拟根路径、IP地址是否有效。
     *
     * @param config 服务启动参数
     *
     * @return 0表示验证通过，否则表示验证失败。
     */
    static int validate(ServerInfo config) {
        // Each failing check overwrites the code, so the last one wins: 1 for a null config, a
        // port of 5000 or below or a blank root, and 2 when no IPv4 address is found; a bad port
        // plus no address returns 2.
        int status = 0;
        if (config != null) {

            int port = config.getPort();
            if (port <= 5000)
                status = PushUtils.ERROR;
            String rootDir = config.getRootDir();

            if (rootDir != null && rootDir.trim().length() > 0) {
                // The root is stored even when another check fails.
                PushConfig.rootDir = rootDir;

                File icons = new File(PushConfig.rootDir, ICONS);
                // Creates the icons folder that saveAppIcon writes into and PushServer serves
                // icons from.
                if (!icons.exists() || icons.isFile()) {
                    icons.mkdirs();
                }
                String iconsBase = PushConfig.rootDir + "/" + ICONS;
            } else
                status = PushUtils.ERROR;

            String ip = getLocalIpAddress();
            if (ip != null && ip.length() > 0)
                PushConfig.host = ip;
            else
                status = 2;
        } else
            status = PushUtils.ERROR;
        return status;
    }


    static final String ICONS = "icons";

    /**
     * Writes the APK's icon as a PNG at iconPath and returns true once a live bitmap has been
     * compressed to it; icons that are not BitmapDrawable, such as adaptive or vector ones, and
     * any exception or OutOfMemoryError give false.
     */
    public static boolean saveAppIcon(Context context, String apkPath, String iconPath) {
        boolean success = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadIcon and loadLabel read resources
            // from a package that is not installed.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;

            try {
                Drawable icon = appInfo.loadIcon(pm);
                if (icon instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        FileOutputStream stream = new FileOutputStream(iconPath);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        } finally {
                            stream.close();
                        }
                        success = true;
                    }
                }
            } catch (OutOfMemoryError e) {

            } catch (Exception e) {

            }
        }
        return success;
    }

    /**
     * <b>功能描述:</b>获取应用程序安装包信息<br>
     *
     * @return PackageInfo
     */
    public static PackageInfo getArchiveInfo(Context context, String apkPath) {
        // Returns null when the file cannot be parsed as a package; otherwise prepares
        // applicationInfo the same way saveAppIcon does.
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
        }
        return packageInfo;
    }

    /**
     * <b>功能描述:</b>获取程序名称<br>
     *
     * @return 程序名称
     */
    public static String getAppLabel(Context context, PackageInfo packageInfo) {
        String name = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Any exception, including one from a null packageInfo, makes this return null.
            name = packageInfo.applicationInfo.loadLabel(pm).toString();
        } catch (Exception e) {

        }
        return name;
    }

}
