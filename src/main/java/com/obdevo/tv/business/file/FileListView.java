/*
 * Contract a screen implements so file-listing code can reach its Activity, show and read the file
 * list, toggle loading and clear selection.
 */
package com.obdevo.tv.business.file;

import android.app.Activity;

import java.util.List;

public interface FileListView {
    /**
     * 获得这个View的Activity
     */
    public Activity getActivity();

    /**
     * 显示文件列表
     *
     * @param files 文件列表
     */
    public void showFiles(List files);

    /**
     * 设置是否处于加载中
     */
    public void setLoading(boolean isLoading);

    public void clearSelection();

    public void notifyChanged();

    public List getFiles();
}
