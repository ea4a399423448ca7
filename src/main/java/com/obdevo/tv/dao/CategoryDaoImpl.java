/*
 * Wraps the ORMLite Dao of one category bean class so that file and thumbnail paths are stored
 * relative to a root directory but handed out as absolute paths. insert and update clone the bean
 * and strip the root prefix from its file path (FileInfo) and thumbnail path (MediaFileInfo)
 * before the Dao call, so the rewrite lands on the clone rather than on the argument. queryAll,
 * queryByField and query join the root back onto each returned bean. queryByField and countByField
 * also relativize a path value before comparing it with the stored text. The static path helpers
 * serve these conversions and thumbnail naming.
 */
package com.obdevo.tv.dao;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.obdevo.tv.business.file.interfaces.CloneableItem;
import com.obdevo.tv.business.file.interfaces.FileDao;
import com.obdevo.tv.business.file.interfaces.FileInfo;
import com.obdevo.tv.business.file.interfaces.MediaFileInfo;
import com.obdevo.tv.business.file.scan.FileType;
import com.obdevo.tv.business.file.scan.FileTypes;
import com.obdevo.tv.utils.FileUtils;
import teldenex.appstore.util.Md5Util;
import com.obdevo.tv.utils.VolumeManager;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

@SuppressWarnings("unchecked")
public class CategoryDaoImpl implements FileDao {
    /**
     * Root directory, given a trailing separator by the constructor; stored relative paths are
     * measured from here.
     */
    private String path;
    private Dao dao;

    /**
     * The Dao for the given bean class comes from the helper, and an SQLException from getDao
     * propagates to the caller.
     */
    public CategoryDaoImpl(String path, CategoryDatabaseHelper databaseHelper, Class clazz) throws SQLException {
        this.path = addSeparator(path);
        dao = databaseHelper.getDao(clazz);
    }

    /**
     * Appends File.separator unless the path is null, empty or already ends with one: '/mnt/usb'
     * becomes '/mnt/usb/', while '/mnt/usb/', null and "" come back unchanged.
     */
    public static String addSeparator(String path) {
        if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
            return path + File.separator;
        }
        return path;
    }

    /**
     * Joins two segments with exactly one separator between them: '/mnt/usb' with '/Movies/a.mp4'
     * gives '/mnt/usb/Movies/a.mp4', and so does '/mnt/usb/' with 'Movies/a.mp4'. A null or empty
     * second segment yields "".
     */
    public static String joinPath(String path1, String path2) {
        if (TextUtils.isEmpty(path2) || TextUtils.isEmpty(path2)) {
            return "";
        }
        path1 = addSeparator(path1);
        if (path2.startsWith(File.separator)) {
            path2 = path2.substring(1);
        }
        return path1 + path2;
    }

    /**
     * Removes the directory level2Path from the front of level1Path: for '/mnt/usb/Movies/a.mp4'
     * and '/mnt/usb', the prefix '/mnt/usb/' is cut, leaving 'Movies/a.mp4'. Returns "" when
     * either argument is empty or the first is not under the second.
     */
    public static String relativePath(String level1Path, String level2Path) {
        if (TextUtils.isEmpty(level1Path) || TextUtils.isEmpty(level2Path)) {
            return "";
        }
        // Terminating the root with a separator first keeps '/mnt/usb2/x' from being treated as
        // lying under '/mnt/usb'.
        level2Path = addSeparator(level2Path);
        if (!level1Path.startsWith(level2Path)) {
            return "";
        }
        return level1Path.substring(level2Path.length());
    }

    /**
     * The thumbnail name is the MD5 of the path relative to root, so the same file under the same
     * root always maps to the same thumbnail. The extension is .png for the two categories tested
     * below and .jpg for the rest, and unsupported types yield "".
     */
    public static String thumbnailPath(String originPath, String root) {
        FileType fileType = FileTypes.getFileType(originPath);
        if (fileType == null) {
            Log.e("CategoryDaoImpl", "不支持这个类型, 无法生成缩略图");
            return "";
        }
        String relativePath = relativePath(originPath, root);
        String md5Name = Md5Util.md5(relativePath);
        // A writable external root uses VolumeManager's thumbnail directory; any other root uses a
        // hidden thumbnails folder inside itself.
        return (VolumeManager.isWritableExternalPath(root) ?
                VolumeManager.getThumbnailDir(root) :
                root + "/.xbfile_po/.thumbnails/"
        ) + (fileType.category == FileTypes.PNG_FORMAT_1 || fileType.category == FileTypes.PNG_FORMAT_2 ? md5Name + ".png" : md5Name + ".jpg");
    }

    /**
     * Returns the last segment of the parent path in upper case, so '/mnt/usb/Movies/a.mp4' gives
     * 'MOVIES'; the result is null when the parent path contains no '/'.
     */
    public static String parentDirName(File file) {
        String path = file.getParent();
        int pos = path.lastIndexOf("/");
        String parentDirName = pos < 0 ? null : path.substring(pos + 1).toUpperCase();
        return parentDirName;
    }

    public String getPath() {
        return path;
    }

    @Override
    public Dao getDao() {
        return dao;
    }

    @Override
    public List queryAll() throws SQLException {
        List result = dao.queryForAll();
        absolutizeFilePaths(result);
        absolutizeThumbPaths(result);
        return result;
    }

    /**
     * The value must be a String when attr names a path column, because it is cast, reduced to its
     * relative form and has single quotes escaped before the equality query.
     */
    @Override
    public List queryByField(String attr, Object value) throws SQLException {
        // path columns are stored relative to the root path
        if ("file_path".equals(attr) || "thumbnail".equals(attr) || "thumbnail".equals(attr)) {
            value = FileUtils.escapeSingleQuotes(relativePath((String) value, getPath()));
        }
        List result = dao.queryForEq(attr, value);
        absolutizeFilePaths(result);
        absolutizeThumbPaths(result);
        return result;
    }

    @Override
    public List query(Where where) throws SQLException {
        List result = where.query();
        absolutizeFilePaths(result);
        absolutizeThumbPaths(result);
        return result;
    }

    /**
     * Returns -1 for null without touching the database, otherwise the count reported by
     * Dao.create.
     */
    @Override
    public int insert(Object obj) throws SQLException {
        int rt = -1;
        if (obj == null) {
            return rt;
        }
        obj = cloneBean(obj);
        prepareForInsert(obj);
        rt = dao.create(obj);
        return rt;
    }

    /**
     * Applies the same path translation as queryByField, then counts matching rows through a
     * QueryBuilder instead of loading them.
     */
    @Override
    public long countByField(String attr, Object value) throws SQLException {
        if ("file_path".equals(attr) || "thumbnail".equals(attr) || "thumbnail".equals(attr)) {
            value = FileUtils.escapeSingleQuotes(relativePath((String) value, getPath()));
        }
        QueryBuilder qb = dao.queryBuilder();
        qb.where().eq(attr, value);
        return qb.countOf();
    }

    @Override
    public int update(Object obj) throws SQLException {
        obj = cloneBean(obj);
        prepareForInsert(obj);
        return dao.update(obj);
    }

    /**
     * Deletes the object as given, with no clone or path conversion, since ORMLite matches the row
     * by its id.
     */
    @Override
    public int delete(Object obj) throws SQLException {
        return dao.delete(obj);
    }

    private boolean isFileBean(Object obj) {
        return obj != null && obj instanceof FileInfo;
    }

    private void prepareForInsert(Object obj) {
        relativizeFilePath(obj);
        relativizeThumbPath(obj);
    }

    private void absolutizeFilePath(Object obj) {
        if (!isFileBean(obj)) return;
        FileInfo baseBean = (FileInfo) obj;
        String filePath = baseBean.getFilePath();
        filePath = joinPath(getPath(), filePath);
        baseBean.setFilePath(filePath);
    }

    /**
     * The type of the first element decides whether the list is processed, and absolutizeFilePath
     * checks each element again.
     */
    private void absolutizeFilePaths(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (!isFileBean(list.get(0))) return;
        for (Object obj : list) {
            absolutizeFilePath(obj);
        }
    }

    /**
     * A path outside the root becomes "", because relativePath returns "" for it.
     */
    private void relativizeFilePath(Object obj) {
        if (!isFileBean(obj)) return;
        FileInfo baseBean = (FileInfo) obj;
        String filePath = baseBean.getFilePath();
        filePath = relativePath(filePath, getPath());
        baseBean.setFilePath(filePath);
    }

    private boolean isThumbBean(Object obj) {
        return obj != null && obj instanceof MediaFileInfo;
    }

    private void absolutizeThumbPath(Object obj) {
        if (!isThumbBean(obj)) return;
        MediaFileInfo mediaBean = (MediaFileInfo) obj;
        String path = mediaBean.getThumbPath();
        path = joinPath(getPath(), path);
        mediaBean.setThumbPath(path);
    }

    private void absolutizeThumbPaths(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (!isThumbBean(list.get(0))) return;
        for (Object obj : list) {
            absolutizeThumbPath(obj);
        }
    }

    private void relativizeThumbPath(Object obj) {
        if (!isThumbBean(obj)) return;
        MediaFileInfo mediaBean = (MediaFileInfo) obj;
        String path = mediaBean.getThumbPath();
        path = relativePath(path, getPath());
        mediaBean.setThumbPath(path);
    }

    /**
     * The bean must implement CloneableItem, otherwise the cast throws ClassCastException.
     */
    private Object cloneBean(Object obj) {
        if (obj == null) {
            return null;
        }
        return ((CloneableItem) obj).clone();
    }
}
