/*
 * Connects a file list view to the file services. It tracks which category is shown (local files,
 * a LAN share, or a media or APK category), the root and current path, the view mode and each
 * item's selection flag. Clicks, the back key and refresh choose a loader by category and pass the
 * results to callback objects built with this hub. Copy and cut only fill a static clipboard and
 * set a static pending operation, so both outlive a single hub. Paste, delete, rename and unzip
 * build OperationItem lists for the shared FileOperator and show a progress dialog that
 * updateOperationProgress refreshes from the operator's state.
 */
package com.obdevo.tv.view.helper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.R;
import com.obdevo.tv.business.file.FileBrowser;
import com.obdevo.tv.business.file.FileChecker;
import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.business.file.FileListView;
import com.obdevo.tv.business.file.FileOpener;
import com.obdevo.tv.business.file.FileQueryService;
import com.obdevo.tv.business.file.SortKey;
import com.obdevo.tv.business.file.interfaces.FileActionListener;
import com.obdevo.tv.business.file.opt.FileOperator;
import com.obdevo.tv.business.file.opt.Operation;
import com.obdevo.tv.business.file.opt.OperationAction;
import com.obdevo.tv.business.file.opt.OperationItem;
import com.obdevo.tv.business.file.opt.OperateType;
import com.obdevo.tv.business.file.scan.ScanType;
import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.business.smb.SmbHelper;
import com.obdevo.tv.umeng.ZipDef.ZipErrorMsg;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.FileOps;
import com.obdevo.tv.utils.FileUtils;
import com.obdevo.tv.utils.Prefs;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.utils.ToastUtils;
import com.obdevo.tv.utils.VolumeManager;
import com.obdevo.tv.view.VolumeActivity;
import com.obdevo.tv.view.dialog.ConfirmDialog;
import com.obdevo.tv.view.dialog.FileInfoDialog;
import com.obdevo.tv.view.dialog.ProcessDialog;
import com.obdevo.tv.view.info.FileCategory;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 文件交互中心
 * */
public class FileInteractionHub implements FileActionListener {

    /** 弹出式菜单 */
    private FileMenuHelper menuPopup;

    /**
     * The list starts out as plain local file browsing until setViewType picks another category.
     */
    private FileCategory viewType = FileCategory.File;
    // 复制、剪切时保存的文件
    static OperateType pendingOperation;
    /**
     * Static and shared by every hub, so copied or cut items stay available after the view that
     * picked them is gone; it is filled by setClipboard and read by paste and isNotInClipboard.
     */
    static ArrayList clipboard = new ArrayList();
    List multiSelection = new ArrayList();

    /**
     * For local and media categories this is the volume path from VolumeManager; for LAN it is the
     * share URL; onBackPressed stops climbing once currentPath equals it.
     */
    private String rootPath;
    /** 当前浏览路径 */
    private String currentPath;
    /**
     * Normal, Select or Open; only setMode changes it, and it gates selection, the menu and back
     * handling.
     */
    private ViewMode mode = ViewMode.Normal;

	private ProcessDialog progressDialog;
	private FileInfoDialog infoDialog;

    /**
     * Supplies the current file list, the activity for dialogs, and the redraw and loading hooks.
     */
    FileListView host;

    public FileInteractionHub(FileListView host) {
        this.host = host;
    }

    final FileOperator getOperator() {
        return FileOperator.getInstance();
    }

    Thread loadThread;

    /**
     * A new loader thread is started only when none exists or the last one has ended, so repeated
     * calls while loading start no second thread.
     */
    final void startLoading() {
        if (loadThread == null  || !loadThread.isAlive()) {
            loadThread = new Thread(new LoadingTask(this));
            loadThread.start();
        }
    }

    /**
     * Runs LoadingUpdateTask through AppInitializer.runOnMainThread so the worker thread does not
     * touch views itself.
     */
    final void postUpdate() {
        AppInitializer.runOnMainThread(new LoadingUpdateTask(this));
    }

    Thread scanThread;
    boolean scanning;

    /**
     * Same single-thread guard as startLoading, applied to the scan thread.
     */
    final void startScan() {
        if (scanThread == null  || !scanThread.isAlive()) {
            scanThread = new Thread(new ScanTask(this));
            scanThread.start();
        }
    }

    final void postScanUpdate() {
        AppInitializer.runOnMainThread(new ScanUpdateTask(this));
    }



    /**
     * 加载目录内容
     **/
    public void refresh() {
        // Local and LAN views reload the current directory; categories in Open mode query the
        // category under rootPath; all other categories go through reload.
        if (FileCategory.File == getViewType()) {
            loadLocalDirectory();
        } else if (FileCategory.Lan == getViewType()) {
            loadLanDirectory();
        } else {
            if (getMode() == ViewMode.Open) {
                loadCategory(rootPath);
            } else {
                reload();
            }
        }
    }

    /**
     * 获取标题
     * */
    public String getTitle() {
        // File and LAN titles are the path itself; a media view inside a folder shows the category
        // text, " - ", then the folder, so an Image view in folder "Camera" shows the Image text
        // followed by " - Camera".
        if (viewType == FileCategory.File || viewType == FileCategory.Lan) {
            return currentPath;
        } else {
            if (isMediaView()) {
                if (TextUtils.isEmpty(currentPath)) {
                    return viewType.toString();
                } else {
                    return viewType.toString() + " - " + currentPath;
                }
            } else {
                return viewType.toString();
            }
        }
    }

    /** 是否在多媒体的一个目录中 */
    public boolean isInSubFolder() {
        // In media views an empty currentPath means the folder overview and a non-empty one names
        // an opened folder.
        return isMediaView() && !TextUtils.isEmpty(currentPath);
    }

    /** 当前列表中的文件 */
    public List getFileList() {
        return host.getFiles();
    }

    /** 获取当前浏览路径 */
    public String getCurrentPath() {
        return currentPath;
    }

    /** 设置当前浏览路径 */
    private void setCurrentPath(String path) {
        // Every path change goes through here so the preference "s_exp_cur_file_path" always
        // matches the field.
        currentPath = path;
        Prefs.putString("s_exp_cur_file_path", path);
    }

    /**
     * 判断当前页面是图片页面或是视频页面
     * */
    public boolean isMediaView() {
        return viewType == FileCategory.Image || viewType == FileCategory.Video;
    }

    /** 获取根路径 */
    public String getRootPath() {
        return rootPath;
    }

    /** 获取当前浏览类型 */
    public FileCategory getViewType() {
        return viewType;
    }

    public boolean isCategoryView() {
        // Treats every value other than File and Lan as a category view, including Music and Apk,
        // which isMediaView does not count.
        return viewType != FileCategory.File && viewType != FileCategory.Lan;
    }

    public void setViewType(FileCategory viewType, String path) {
        // A null category leaves the current view, root and path untouched.
        if (viewType != null) {
            this.viewType = viewType;
            switch (viewType) {
                case Video:
                case Music:
                case Image:
                case Apk:
                    // Media and APK categories start at an empty path, which reload reads as the
                    // top level rather than a folder.
                    rootPath = VolumeManager.getVolumePathFor(path);
                    setCurrentPath("");
                    break;
                case File:
                    rootPath = VolumeManager.getVolumePathFor(path);
                    setCurrentPath(rootPath);
                    break;
                case Lan: {
                    // For LAN the root is the URL of the helper found for the given path, and
                    // browsing starts there.
                    rootPath = SmbFileService.getInstance().getHelper(path).getUrl();
                    setCurrentPath(rootPath);
                    break;
                }
            }
        }
    }

    public boolean isCutMode() {
        return pendingOperation == OperateType.CUT;
    }

    /**
     * 获取指定位置的文件
     * */
    public FileItem getItem(int position) {
        // An out-of-range position or a non-FileItem entry throws inside the try, is logged, and
        // yields null; onItemClick checks for that null.
        try {
            List files = host.getFiles();
            if (files != null) return (FileItem) files.get(position);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }

        return null;
    }

    /** 加载指定目录下的文件 */
    private void loadLanDirectory() {
        SmbFileService.getInstance().loadFiles(currentPath, SortKey.name,
                new LanFilesCallback(this));
    }

    public void loadLocalDirectory() {
        FileBrowser.getInstance().loadFiles(currentPath, SortKey.name, null, new LocalFilesCallback(this));
    }

    /**
     * Returns null for File and Lan, so loadCategory and reload do nothing in those views.
     */
    public ScanType toScanType(FileCategory viewType) {
        ScanType typeList = null;
        switch (viewType) {
            case Video:
                typeList = ScanType.Video;
                break;
            case Music:
                typeList = ScanType.Audio;
                break;
            case Image:
                typeList = ScanType.Image;
                break;
            case Apk:
                typeList = ScanType.Apk;
                break;
        }
        return typeList;
    }

    /** 按目录加载多媒体文件 */
    public void loadCategory(String path) {
        // Category results are sorted by date and filtered through accept, because this hub is
        // passed as the filter.
        ScanType type = toScanType(getViewType());
        if (type != null) {
            FileQueryService.getInstance().loadFilesAsync(type, SortKey.date, this, path,
                    new CategoryFilesCallback(this));
        }
    }

    /** 加载多媒体文件 */
    public void reload() {
        ScanType type = toScanType(getViewType());

        if (type != null) {
            // Media views at the top level query all files of the type, and inside a folder they
            // query by that folder; APK and Music, or any category in Open mode, run a date-sorted
            // category query with no path.
            if (isMediaView() && getMode() != ViewMode.Open) {
                if (TextUtils.isEmpty(currentPath)) {
                    FileQueryService.getInstance().loadAllFilesAsync(type, SortKey.name, null,
                            new MediaFolderCallback(this));
                } else {
                    FileQueryService.getInstance().loadFilesByPathsAsync(type,
                            new String[]{ currentPath }, SortKey.name, this, new MediaPathCallback(this));
                }

            } else {
                FileQueryService.getInstance().loadFilesAsync(type, SortKey.date, this, null,
                        new CategoryReloadCallback(this));
            }
        }
    }


    /**
     * 显示进度对话框
     * @param message 进度对话框中显示的文字
     * */
    private void showProgressDialog(String message, String title, View.OnClickListener listener) {
        // A new dialog is built on every call; cancel is turned off for the back key and for
        // outside touches, so only the supplied button listener can stop the operation.
        progressDialog = new ProcessDialog(host.getActivity());
        progressDialog.setCancelable(false);		        // 不能用正常方法取消
        progressDialog.setCanceledOnTouchOutside(false);    // 不能用正常方法取消
        progressDialog.getCancelButton().setOnClickListener(listener);

        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessageText(message);
        }
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.show();
    }

    private void showTitledDialog(String title, String message) {
        // Every operation dialog uses CancelOperationListener on its cancel button.
        showProgressDialog(message, title, new CancelOperationListener(this));
    }


    /**
     * 隐藏进度对话框
     * */
    final void dismissProgressDialog() {
        // Nulling the field after dismissing lets later progress updates skip the dialog through
        // their null checks.
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog = null;
            }
        } catch(Exception e) {
            ErrorLogger.log(e);
        }
    }

	final void dismissInfoDialog() {
		try {
			if (infoDialog != null) {
				if (infoDialog.isShowing())
					infoDialog.cancel();
				infoDialog = null;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}


    /**
     * Builds a new list on each call, so later changes to the selected flags do not change a list
     * that was already returned.
     */
    public List getSelectedItems() {
        List files = new ArrayList();
        List hostFiles = host.getFiles();
        if (null != hostFiles) {
            Iterator itr = hostFiles.iterator();
            while (itr.hasNext()) {
                FileItem f = (FileItem) itr.next();
                if (f.selected) {
                    files.add(f);
                }
            }
        }
        return files;
    }

    public List getMultiSelection() {
        return multiSelection;
    }

    /** 单击选中 */
    public void selectSingle(int position) {
        // Ignored in Select mode, where clicks toggle items instead; a position outside the list
        // still clears every flag and marks nothing.
        if (getMode() != ViewMode.Select) {
            List hostFiles = host.getFiles();
            if (null != hostFiles) {
                Iterator itr = hostFiles.iterator();
                while (itr.hasNext()) {
                    ((FileItem) itr.next()).selected = false;
                }
                if (position >= 0 && position < hostFiles.size()) {
                    ((FileItem) hostFiles.get(position)).selected = true;
                }
            }
        }
    }

    /** 清除选中 */
    public void clearSelection() {
        List hostFiles = host.getFiles();
        if (null != hostFiles) {
            Iterator itr = hostFiles.iterator();
            while (itr.hasNext()) {
                ((FileItem) itr.next()).selected = false;
            }
            // Selection is cleared only when the host has a list, and in that case the mode also
            // returns to Normal.
            setMode(ViewMode.Normal);
        }
    }

    /** 进入多选 */
    public void enterSelectMode() {
        setMode(ViewMode.Select);
    }

    public void onItemClick(int position) {
        // A null item means the position is outside the current list, so the click is dropped.
        FileItem f = getItem(position);
        if (f == null) {
            Log.e("currentSelectFile","file does not exist on position:" + position);
            return;
        }

        if (getMode() == ViewMode.Select) {
            // In Select mode a click only flips that item's flag and redraws; nothing is opened.
            f.selected = !f.selected;
            host.notifyChanged();
        } else {
            if (!f.directory) {
                // open file
                StatsUtils.reportEvent(this, "open_file", f.name, f.directory);
                openFile(f);
            } else {
                if (isMediaView()) {
                    // In media views a folder item's name is used as the folder path for reload.
                    setCurrentPath(f.name);
                    reload();
                } else {
                    // For example, local path "/mnt/a" with folder "b" becomes "/mnt/a/b", while a
                    // LAN path "dir/" with "b" becomes "dir/b/".
                    setCurrentPath(joinPath(currentPath, f.name));
                    if (FileCategory.Lan == getViewType()) {
                        loadLanDirectory();
                    } else {
                        loadLocalDirectory();
                    }
                }

                host.clearSelection();  // 清空上一次选中的文件
            }
        }
    }

    /** 在当前文件列表中创建一个新文件夹 */
    public void createNewFolder() {
        // The default folder name comes from a string resource, and FileOps.getUniqueName adjusts
        // it when that name already exists in the current path.
        Context context = AppInitializer.appContext;
        String name = context.getString(R.string.xbfile_operation_new_folder_name);

        String path = currentPath;

        // 同名处理
        name = FileOps.getUniqueName(path, name, true);
        if (!FileOps.createFolder(FileUtils.joinPath(path, name))) {
            ToastUtils.show(context.getString(R.string.xbfile_tip_new_folder_failure));
        } else {
            ToastUtils.show(context.getString(R.string.xbfile_tip_new_folder_success));
        }

        // The list is refreshed whether creation succeeded or not, so it matches the disk either
        // way.
        refresh();

    }


    /** 打开文件 */
    private void openFile(FileItem f) {
        // Any exception while opening is logged and not shown to the user.
        try {
            if (FileCategory.Lan == getViewType()) {
                FileOpener.openFileOrRun(host.getActivity(), f.path,
                        new LanOpenCallback(this, f));
            } else {
                // Local names ending in ".zip" go to unzipFile instead of an external viewer; the
                // check is case-sensitive, so "A.ZIP" is opened as a normal file.
                if (isZipFile(f.name)) {
                    unzipFile(f);
                } else {
                    FileOpener.openFile(host.getActivity(), f.path);
                }
            }
        } catch (Exception e) {
            String error = e.toString();
            Log.e("FileInteractionHub", "fail to view file: " + error);
        }
    }

    private boolean isZipFile(String filename) {
        return filename.endsWith(".zip");
    }


    private String joinPath(String a, String b) {
        // LAN paths end with a separator, so the name is appended and a separator added after it;
        // local paths get the separator placed between the parts.
        return viewType == FileCategory.Lan ? a + b + File.separator :
                a + File.separator + b;
    }

    /**
     * 重命名
     *
     * @param dest 新的文件名称
     * */
    public boolean renameFile(String dest) {
        // Needs a non-empty name and exactly one selected item; otherwise it returns false and
        // starts nothing.
        if (!TextUtils.isEmpty(dest)) {
			List files = getSelectedItems();
			if (files != null && files.size() == 1) {
				FileItem f = (FileItem) files.get(0);
				// Reusing the current name counts as success and starts no operation.
				if (dest.equals(f.name)) { // 名字相同，认为成功
					return true;
				}
				pendingOperation = OperateType.RENAME;

				String src = FileUtils.getParentPath(f.path);
				// The new full path is the old parent plus the new name, with a trailing slash
				// only for LAN directories.
				dest = FileUtils.joinPathOptionalSlash(src, dest, f.directory && f.isSmb());
				// The selection flags are cleared after files is captured; the captured list is a
				// separate copy, so it keeps the item.
				clearSelection();
				if (startOperation(files, dest, OperateType.RENAME)) {
					showTitledDialog(AppInitializer.appContext.getString(R.string.xbfile_operation_rename), null);

					// If the renamed item is also in the clipboard, the clipboard is emptied so it
					// holds no old path.
					if (!isNotInClipboard(files)) {
						setClipboard(null);
					}

					return true;
				}
			}
		}

		return false;
	}

    public boolean deleteSelected() {
        pendingOperation = OperateType.DELETE;
        List files = getSelectedItems();
        if (files == null || files.size() == 0) {
            return false;
        }

        // At the media top level the selected items are folder names, so they go to setClipboard's
        // query instead of startDelete, and no delete starts on this path.
        if (shouldScanMedia()) {
            setClipboard(files);
            clearSelection();
        } else {
            clearSelection();
            startDelete(files);
        }

        return false;
    }

    void startDelete(List fileList) {
        // Delete gives no destination, so every OperationItem keeps a null destination.
        if (startOperation(fileList, null, OperateType.DELETE)) {
            showTitledDialog(AppInitializer.appContext.getString(R.string.xbfile_operation_delete), AppInitializer.appContext.getString(R.string.xbfile_operation_calculating));
            if (!isNotInClipboard(fileList)) {
                setClipboard(null);
            }
        }
    }


	/**
	 * 粘贴文件
	 */
	public boolean pasteFiles() {
		boolean isCheckSourcePath = false;
		List clipboard = getClipboard();
		// An empty clipboard gives false without touching the view.
		if (clipboard == null || clipboard.isEmpty()) {
			return false;
		}

		boolean valid = false;

		Iterator itr = clipboard.iterator();
        while (itr.hasNext()) {
			FileItem item = (FileItem) itr.next();
            // Pasting stops on the first clipboard item whose source no longer exists; the flag is
            // still false at that point, because the loop breaks as soon as the flag is set.
            if (!FileChecker.exists(item.path)) {
                // 源文件已经移动，不能粘贴
                ToastUtils.show(R.string.xbfile_source_no_exists);
                return isCheckSourcePath;
            }

			String dest = FileUtils.joinPathOptionalSlash(currentPath, item.name, item.path.endsWith(File.separator));

			// valid means at least one target already exists; the loop stops once an item would be
			// pasted onto itself, so later items are not checked.
			if (FileChecker.exists(dest)) {
				valid = true;
				// 源文件路径和目标文件路径相同
				if (item.path.equals(dest)) {
					isCheckSourcePath = true;
					break;
				}
			}
		}

		// Cut with a clash asks before moving, and the move itself runs from MoveConfirmListener;
		// with no clash it moves right away.
		if (isCutMode()) {

			if (valid) {
				Resources res = AppInitializer.appContext.getResources();
				String title = res.getString(R.string.xbfile_move_hint);

				final ConfirmDialog dialog = new ConfirmDialog(host.getActivity(), title, res.getString(R.string.xbfile_cancel), res.getString(R.string.xbfile_replace));
				dialog.getConfirmButton().setOnClickListener(new MoveConfirmListener(this, dialog));
				dialog.getCancelButton().requestFocus();
				dialog.show();

				return true;
			} else {
				return pasteCut();
			}
		} else {
			if (valid) {
				Resources res = AppInitializer.appContext.getResources();
				// The prompt differs when an item would land on itself, versus when it would
				// overwrite another file; the confirm button gets focus here.
				String title = isCheckSourcePath ? res.getString(R.string.xbfile_copy_hint) : res.getString(R.string.xbfile_copy_override);

				final ConfirmDialog dialog = new ConfirmDialog(host.getActivity(), title, res.getString(R.string.xbfile_no), res.getString(R.string.xbfile_yes));
				Button conbfileButton = dialog.getConfirmButton();	// 重置为焦点
				conbfileButton.setOnClickListener(new CopyConfirmListener(this, dialog));
				conbfileButton.requestFocus();
				dialog.show();

				return true;
			} else {
				return pasteCopy();
			}
		}
	}

	final boolean pasteCut() {
		List clip = getClipboard();
		// Runs backward so removing an item does not shift the entries still to be visited; items
		// already in the current folder are skipped.
		for (int i = clip.size() - 1; i >= 0; --i) {
			FileItem item = (FileItem) clip.get(i);
			String dest = FileUtils.joinPathOptionalSlash(currentPath, item.name, item.path.endsWith(File.separator));
			if (item.path.equals(dest)) {
				clip.remove(item);	// 忽略掉源文件路径和目标路径相同的文件
			}
		}

		// If every item was already in place there is nothing to move, so a failure toast is
		// shown.
		if (clip.size() == 0) {
			ToastUtils.show(R.string.xbfile_tip_cut_failure);
			return false;
		}

		// 初始化粘贴相关参数
		String path = currentPath;
		clearSelection();

		if (startOperation(clip, path, OperateType.CUT)) {
			showTitledDialog(AppInitializer.appContext.getString(R.string.xbfile_operation_moving), AppInitializer.appContext.getString(R.string.xbfile_operation_calculating));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 开始执行粘贴的动作
	 * */
	final boolean pasteCopy() {
		List clip = getClipboard();

        // 初始化粘贴相关参数
		String target = currentPath;
		clearSelection();
		// Copy passes the current folder as the target, and startOperation adds each item's name
		// to it.
		if (startOperation(clip, target, OperateType.COPY)) {
			showTitledDialog(AppInitializer.appContext.getString(R.string.xbfile_operation_pasting), AppInitializer.appContext.getString(R.string.xbfile_operation_calculating));
			return true;
		}

		return false;
	}

	/**
	 * 解压文件
	 */
	public boolean unzipFile(FileItem file) {
		File unzipFile = new File(file.path);
		// 磁盘空间不足不解压文件
		if (unzipFile.getFreeSpace() < (file.size + file.size / 3)) {
			ToastUtils.show(host.getActivity().getResources().getString(R.string.xbfile_file_unzip_no_disk));
			StatsUtils.reportEvent("zip", "zip_error", ZipErrorMsg.NO_DISK.name());
		} else {
			List files = new ArrayList();
			files.add(file);

			// The destination passed on is the archive path; startOperation then appends the item
			// name to it as it does for copy.
			String dest = file.path;

			if (startOperation(files, dest, OperateType.ZIP)) {
				showTitledDialog(AppInitializer.appContext.getString(R.string.xbfile_operation_unzip), AppInitializer.appContext.getString(R.string.xbfile_operation_calculating));
				return true;
			}
		}
		return false;
	}

	/**
	 * 执行相应的文件操作
	 */
	private boolean startOperation(List files, String dest,
			OperateType type) {

		if (files != null && files.size() > 0) {
			final FileOperator opt = getOperator();
			List items = new ArrayList();
			Iterator itr = files.iterator();
			while (itr.hasNext()) {
				FileItem item = (FileItem) itr.next();
				// Items with an empty path are dropped, so the operator may get fewer entries than
				// were passed in.
				if (!TextUtils.isEmpty(item.path)) {
					OperationItem operationItem = new OperationItem();
					operationItem.source = item;
					if (!TextUtils.isEmpty(dest)) {
						// Rename already passes the full target path; every other type passes a
						// folder and the item's name is appended, with a trailing slash only for
						// LAN directories.
						if (type == OperateType.RENAME) {
							operationItem.destination = dest;
						} else {
							operationItem.destination = FileUtils.joinPathOptionalSlash(dest, item.name, item.directory && item.isSmb());
						}
					}
					items.add(operationItem);
				}
			}

			// Returns the operator's answer, so a dialog is shown only when the operation actually
			// started.
			return opt.start(items, type, new OperationCallback(this));
		}

		return false;
	}


    /**
     * 多选复制文件
     * */
    public void copySelected() {
        // Only records items and the pending type; nothing is copied until pasteFiles runs.
        pendingOperation = OperateType.COPY;
        setClipboard(getSelectedItems());
        clearSelection();
    }

    /**
     * 多选剪切文件
     * */
    public void cutSelected() {
        pendingOperation = OperateType.CUT;
        setClipboard(getSelectedItems());
        clearSelection();
    }


	/** 全选功能 */
	public void selectAll() {
		List files = host.getFiles();
		if (files != null) {
			Iterator itr = files.iterator();
			while (itr.hasNext()) {
				FileItem f = (FileItem) itr.next();
				f.selected = true;
			}
			host.notifyChanged();
		}
	}

	/** 全部反选功能 */
	public void deselectAll() {
		List files = host.getFiles();
		if (files != null) {
			Iterator itr = files.iterator();
			while (itr.hasNext()) {
				FileItem f = (FileItem) itr.next();
				f.selected = false;
			}
			host.notifyChanged();
		}
	}

	public void exitSelectMode() {
		clearSelection();
	}

	/**
	 * 显示文件信息
	 */
	public boolean showFileInfo() {
		List files = getSelectedItems();
		if (files != null && files.size() == 1) {
			FileItem item = (FileItem) files.get(0);

			// Directories show an empty size; java.sql.Date takes milliseconds, so dateModified is
			// read as epoch milliseconds.
			String size = item.directory ? "" : Formatter.formatFileSize(
					AppInitializer.appContext, item.size);
			Date date = new Date(item.dateModified);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			String time = sdf.format(date);

			// A dialog that is still open is cancelled first, so at most one info dialog is
			// tracked.
			if (null != infoDialog) {
				if (infoDialog.isShowing()) {
					infoDialog.cancel();
				}
			}
			infoDialog = FileInfoDialog.create(host.getActivity(),
					item.name, size, time, item.path, true,
					new InfoDialogConfirmListener(this), new InfoDialogCancelListener(this));
			return true;
		}

		return false;
	}

    /** 显示提示取消多选的对话框 */
    private void showExitSelectDialog() {
        ConfirmDialog exitDialog = new ConfirmDialog(host.getActivity(),
                host.getActivity().getResources().getString(R.string.xbfile_file_exit_select_title),
                host.getActivity().getResources().getString(R.string.xbfile_cancel),
                host.getActivity().getResources().getString(R.string.xbfile_confirm));

        final Button conbfileButton = exitDialog.getConfirmButton();
        // Confirming is handled by ExitSelectConfirmListener; focus goes to confirm after the
        // dialog is shown.
        conbfileButton.setOnClickListener(new ExitSelectConfirmListener(this, exitDialog));
        exitDialog.show();
        conbfileButton.requestFocus();
    }

    /** 是否接获返回键 */
    public boolean onBackPressed() {
        // Open mode leaves the back key to the caller; Select mode always asks before leaving it.
        if (mode == ViewMode.Open) {
            return false;
        } else if (mode == ViewMode.Select) {
            // 显示提示取消多选的对话框
            showExitSelectDialog();
            return true;
        } else if (getViewType() == FileCategory.File) {
            // Below the volume root a local view moves to the parent folder; at the root, or with
            // no path, it opens VolumeActivity and finishes this activity.
            if (!TextUtils.isEmpty(currentPath) && !getRootPath().equals(currentPath)) {
                setCurrentPath(new File(currentPath).getParent());
                host.clearSelection();
                loadLocalDirectory();
            } else {
                try {
                    Intent intent = new Intent(host.getActivity(),
                            VolumeActivity.class);
                    host.getActivity().startActivity(intent);
                    host.getActivity().finish();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
            return true;
        } else if (isMediaView() && !TextUtils.isEmpty(currentPath)) {
            setCurrentPath("");
            host.clearSelection();
            reload();
            return true;
        } else if (FileCategory.Lan == getViewType()
                && !TextUtils.isEmpty(currentPath)
                && !getRootPath().equals(currentPath)) {
            setCurrentPath(SmbHelper.getParentPath(currentPath));
            host.clearSelection();
            loadLanDirectory();
            return true;
        }

        return false;
    }

    public List getClipboard() {
        return clipboard;
    }

    // 保存文件到 clipboard 中
    private void setClipboard(List files) {
        // The clipboard is always emptied first, so a new copy or cut replaces the old contents.
        clipboard.clear();
        // At the media top level only the folder names are collected and passed to a path query;
        // the clipboard itself stays empty here.
        if (shouldScanMedia() && files != null && files.size() > 0) {
            ScanType type = toScanType(getViewType());
            // The scanning flag is set before the query and blocks another one for as long as it
            // stays true.
            if (type != null && !scanning) {
                scanning = true;
                String[] names = new String[files.size()];
                for (int i = 0, count = files.size(); i < count; ++i) {
                    FileItem item = (FileItem) files.get(i);
                    names[i] = item.name;
                }

                FileQueryService.getInstance().loadFilesByPathsAsync(type, names, SortKey.name, this,
                        new ClipboardFilesCallback(this));
            }
        } else {
            if (files != null) {
                Iterator itr = files.iterator();
                while (itr.hasNext()) {
                    FileItem f = (FileItem) itr.next();
                    clipboard.add(f);
                }
            }

            // The toast follows pendingOperation, so delete and rename calls show none.
            if (pendingOperation == OperateType.COPY) {
                ToastUtils.show(R.string.xbfile_tip_copy_success);
            } else if (pendingOperation == OperateType.CUT) {
                ToastUtils.show(R.string.xbfile_tip_cut_success);
            }
        }
    }

    /** 如果弹出菜单未显示，则弹出菜单 */
    public void showMenu() {
        // A new menu is built only when none is showing and the view is not in Open mode.
        if (menuPopup == null || !menuPopup.isShowing()) {
            if (getMode() != ViewMode.Open) {
                menuPopup = new FileMenuHelper(host.getActivity(), this);
                menuPopup.showAt(host.getActivity().getWindow().getDecorView());
            }
        }
    }

    @Override
    public boolean accept(FileItem item) {
        // Used as the filter for every query that passes this hub, so names with the hidden prefix
        // never reach the list.
        return !FileUtils.startsWithHiddenPrefix(item.name);
    }

    public boolean fileExistsAfterRename(FileItem item, String newName) {
        // Builds the path the same way renameFile does, so it checks the same target the rename
        // would write to.
        String path = FileUtils.getParentPath(item.path);
        path = FileUtils.joinPathOptionalSlash(path, newName, item.directory && item.isSmb());
        return FileChecker.exists(path);
    }

    public ViewMode getMode() {
        return mode;
    }

    public void setMode(ViewMode newViewMode) {
        // Open to Select is refused; leaving Select calls host.setLoading(false) and entering it
        // calls setLoading(true), so Normal to Select to Normal toggles it on and then off.
        if (mode == newViewMode) {
            // ignore
        } else if (mode == ViewMode.Open && newViewMode == ViewMode.Select) {
            // 浏览模式不允许进入多选模式
        } else if (mode == ViewMode.Select) {
            host.setLoading(false);
            mode = newViewMode;
        } else if (newViewMode == ViewMode.Select) {
            host.setLoading(true);
            mode = newViewMode;
        } else {
            mode = newViewMode;
        }
    }

	/**
	 * 更新文件操作
	 */
	final void updateOperationProgress() {

		final FileOperator opt = getOperator();

		// Nothing changes while the operator is idle; start, calculate and finish leave the dialog
		// as it is.
		if (opt.isRunning()) {
			OperationAction action = opt.getState();
			switch (action) {
			case start:
				break;
			case calculate:
				break;
			case process: {

				OperateType type = opt.getType();

				if (progressDialog != null && progressDialog.isShowing()) {

					// Copy and cut show the percentage and a line such as "<handling text> (3/10)
					// : a.mp4" built from done and total counts; unzip uses the processed count
					// instead.
					if (type == OperateType.COPY || type == OperateType.CUT) {
						int value = opt.getProgress();
						progressDialog.setProgressValue(value);

						Operation operation = opt.getCurrentOperation();
						if (operation != null) {
							String path = opt.getSourcePath();
							if (!TextUtils.isEmpty(path)) {
								String fileName = FileUtils.getLastPathSegment(path);

								int progress = operation.getDoneCount();
								int total = operation.getTotalCount();

								String message = String
										.format("%s (%s/%s) : %s",
                                                AppInitializer.appContext
														.getString(R.string.xbfile_operation_handling),
												progress, total, fileName);
								progressDialog.setMessageText(message);
							}
						}
					} else if (type == OperateType.DELETE) {
						progressDialog
								.setMessageText(AppInitializer.appContext
														.getString(R.string.xbfile_operation_delete2));
					} else if (type == OperateType.ZIP) {
						int progress = opt.getProgress();
						progressDialog.setProgressValue(progress);

						Operation operation = opt.getCurrentOperation();
						if (operation != null) {
							String path = opt.getSourcePath();
							if (!TextUtils.isEmpty(path)) {
								String name = FileUtils.getLastPathSegment(path);
								int progress1 = operation.getProcessedCount();
								int total = operation.getTotalCount();

								String message = String
										.format("%s (%s/%s) : %s",
                                                AppInitializer.appContext
														.getString(R.string.xbfile_operation_handling),
												progress1, total, name);
								progressDialog.setMessageText(message);
							}
						}
					}
				}
			}
				break;
			case finish:
				break;
			case cancel: {
				// The cancelling text is set only when it differs, so repeated polls do not
				// rewrite the same label.
				if (progressDialog != null && progressDialog.isShowing()) {
					String message = AppInitializer.appContext.getString(R.string.xbfile_operation_canceling);
					if (!message.equals(progressDialog.getMessageText())) {
						progressDialog.setMessageText(message);
					}
				}
			}
				break;
			default:
				// Any operator state outside the five handled ones throws.
				throw new UnsupportedOperationException("");
			}
		}
	}

	/**
	 * Same state handling as updateOperationProgress, but it only moves the progress value and
	 * sets no per-file message.
	 */
	final void updateOperationProgressSimple() {
		final FileOperator opt = getOperator();
		if (opt.isRunning()) {
			OperationAction action = opt.getState();
			switch (action) {
			case start:
				break;
			case calculate:
				break;
			case process: {
				opt.getType();
				if (progressDialog != null && progressDialog.isShowing()) {
					int value = opt.getProgress();
					progressDialog.setProgressValue(value);
				}
			}
				break;
			case finish:
				break;
			case cancel: {
				if (progressDialog != null && progressDialog.isShowing()) {
					String message = AppInitializer.appContext.getString(R.string.xbfile_operation_canceling);
					if (!message.equals(progressDialog.getMessageText())) {
						progressDialog.setMessageText(message);
					}
				}
			}
				break;
			default:
				throw new UnsupportedOperationException("");
			}
		}
	}


    /**
     * 所选项是否不在剪切板中
     *
     * @return true 若所选项不在剪切板中
     * */
    private boolean isNotInClipboard(List files) {
        if (files == null || files.size() == 0) return true;
        List clip = getClipboard();
        if (clip == null || clip.size() == 0) return true;

        // 查看所选项中是否有在剪切板
        boolean result = true;
        out: for (int i = 0, sz = files.size(); i < sz; ++i) {
            FileItem item = (FileItem) files.get(i);
            for (int j = 0, jsz = clip.size(); j < jsz; ++j) {
                FileItem c = (FileItem) clip.get(j);
                // Compares by reference, so an equal but separate FileItem counts as not in the
                // clipboard.
                if (item == c) {
                    result = false;
                    break out;
                }
            }
        }

        return result;
    }

    /**
     * 判断当前是否为多媒体根目录
     *
     * @return true 若当前为多媒体页面且浏览路径为空
     * */
    private boolean shouldScanMedia() {
        // True only at the top level of an Image or Video view, where list entries are folders,
        // not files.
        return isMediaView() && TextUtils.isEmpty(currentPath);
    }
}
