/*
 * Builds a popup action menu for a file browser and turns each chosen entry into a call on a
 * FileInteractionHub. The constructor creates the twelve MenuItem objects once. buildMenuItems
 * then reads the view category, mode, selection, clipboard and current path from the hub and keeps
 * only the actions they allow, and that list is loaded into the popup's adapter. A click on a row
 * is matched on its MenuAction and sent to a hub call or a dialog, and most paths end by
 * dismissing the popup. Rename and delete finish later through RenameInputListener and
 * DeleteDialogClickListener, which call back into this class.
 */
package com.obdevo.tv.view.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.R;
import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.business.smb.SmbFileService;
import com.obdevo.tv.system.service.BackgroundService;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.FileUtils;
import com.obdevo.tv.utils.ScreenUtils;
import com.obdevo.tv.utils.StatsUtils;
import com.obdevo.tv.utils.VolumeManager;
import com.obdevo.tv.view.adapter.PopupMenuAdapter;
import com.obdevo.tv.view.dialog.ConfirmDialog;
import com.obdevo.tv.view.dialog.TextInputDialog;
import com.obdevo.tv.view.info.FileCategory;
import com.obdevo.tv.view.info.MenuAction;
import com.obdevo.tv.view.info.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileMenuHelper implements AdapterView.OnItemClickListener{

	private Activity activity;
	/**
	 * Package-private so DeleteDialogClickListener can call deleteSelected on it; every menu
	 * decision reads its state from here.
	 */
	FileInteractionHub callback;
	
	/** The subwindow of the menu popup */
	private PopupWindow popupWindow;

	/** The fileMenuAdapter of list view */
	private PopupMenuAdapter menuAdapter;

	
	/**
	 * Entries are built once in initMenuItems and reused: buildMenuItems only chooses which ones
	 * to include, and it rewrites the paste title on every call.
	 */
	private MenuItem cutItem;
	private MenuItem pasteItem;
	private MenuItem copyItem;
	private MenuItem deleteItem;
	private MenuItem renameItem;
	private MenuItem rescanItem;
	private MenuItem selectModeItem;
	private MenuItem selectAllItem;
	private MenuItem selectNoneItem;
	private MenuItem exitSelectItem;
	private MenuItem newFolderItem;
	private MenuItem showInfoItem;

	public FileMenuHelper(Activity activity, FileInteractionHub host) {
		this.activity = activity;
		this.callback = host;
		// Must run after callback is assigned, because setupPopup builds the item list from the
		// hub's current state.
		setupPopup();
	}

	/**
	 * init popup menu items
	 */
	private void initMenuItems() {

		// init cut item
		this.cutItem = new MenuItem(MenuAction.CUT,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_cut), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_cut));

		// init copy item
		this.copyItem = new MenuItem(MenuAction.COPY,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_copy), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_copy));

		// init paste item
		this.pasteItem = new MenuItem(MenuAction.PASTE,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_paste), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_paste));

		// init delete item
		this.deleteItem = new MenuItem(MenuAction.DELETE,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_delete), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_delete));
		
		//init select mode
		this.selectModeItem = new MenuItem(MenuAction.SELECT_MODE, 
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_select_mode), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_select_mode));
		
		// init rename item
		this.renameItem = new MenuItem(MenuAction.RENAME,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_rename), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_rename));

		//init rescan item
		this.rescanItem = new MenuItem(MenuAction.RESCAN,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_rescan), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_rescan));

		selectAllItem = new MenuItem(MenuAction.SELECT_ALL,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_select_all), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_select_all));

		selectNoneItem = new MenuItem(MenuAction.SELECT_NONE,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_select_none), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_select_none));
		
		this.exitSelectItem = new MenuItem(MenuAction.EXIT_SELECT,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_cancel), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_exit_select));
		
		this.newFolderItem = new MenuItem(MenuAction.NEW_FOLDER,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_new_folder), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_new_folder));
		this.showInfoItem = new MenuItem(MenuAction.SHOW_INFO,
				AppInitializer.appContext.getResources().getDrawable(
						R.drawable.xbfile_file_info), AppInitializer.appContext.getResources()
						.getString(R.string.xbfile_file_info));
	}

	private void setupPopup() {
		// The items must exist before buildMenuItems runs, since it adds these fields to the list;
		// otherwise nulls would reach the adapter.
		initMenuItems();

		// inflate the popup window layout file
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.xbfile_popup_menu, null);
		ListView listView = (ListView) layout.findViewById(R.id.menu_list);
		// create the fileMenuAdapter
		menuAdapter = new PopupMenuAdapter(getContext());
		// Within this class the adapter is filled only here, so the menu shows the hub state at
		// construction; showAt does not rebuild it.
		menuAdapter.setItems(buildMenuItems());
		// set the fileMenuAdapter
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(this);
		// The size comes from the 500 by 1080 base constants scaled by ScreenUtils; the final true
		// makes the popup focusable so the list can take key focus.
		popupWindow = new PopupWindow(layout, ScreenUtils.scaleWidth(popup_menu_width),
				ScreenUtils.scaleHeight(popup_menu_heigh), true);
		popupWindow.setOutsideTouchable(true);
		// make it has an actual effect
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));

		// Key events on the list go to a MenuKeyListener that holds this helper and the list.
		listView.setOnKeyListener(new MenuKeyListener(this,listView));

		// scale layout for different screen
		ScreenUtils.scaleLayout(layout);
	}

	private Context getContext() {
		return activity;
	}

	/**
	 * Entries appear in this order: paste, delete, copy, cut, select mode, rename, info, new
	 * folder, select all or none, exit select, rescan. Each one is added only when its test
	 * passes.
	 */
	public List buildMenuItems() {
		List ret = new ArrayList();
		
		FileCategory viewType = callback.getViewType();
		List<FileItem> selectedItems = callback.getSelectedItems();
		String currentPath = callback.getCurrentPath();

		// Editing is allowed by default for other categories; a LAN view denies it at the share
		// root, and local files follow VolumeManager.ensureAppDir on the current directory.
		boolean canEditFileSystem = true;
		if (viewType == FileCategory.Lan) {
			canEditFileSystem = !isRemoteRoot(currentPath);
		}else if (viewType == FileCategory.File) {
			File currentDir = b.f.b();
			// With no current directory the list comes back empty, so showAt will not open the
			// menu.
			if (currentDir == null) {
				return ret;
			}
			canEditFileSystem = VolumeManager.ensureAppDir(currentDir.getPath());
		}

		// Paste is offered outside select mode and category views, and only when the clipboard may
		// go here and the folder is editable.
		if (callback.getMode() != ViewMode.Select 
			&& !callback.isCategoryView() && canPaste() && canEditFileSystem) {	
			Resources r = AppInitializer.appContext.getResources();
			String pasteStr = r.getString(R.string.xbfile_paste);
			List clipboard = callback.getClipboard();
			if (clipboard != null && clipboard.size() > 0) {
				// For example, three clipboard items give the paste title followed by "(3", the
				// file unit string and ")".
				pasteStr = String.format("%s(%d%s)", pasteStr,
						clipboard.size(), r.getString(R.string.xbfile_file_unit));
			}
			pasteItem.setTitle(pasteStr);
			ret.add(pasteItem);
		}

		if (selectedItems != null && selectedItems.size() > 0) {

			// Only the first item is checked for the media-view folder case below, even when
			// several are selected.
			FileItem bean = selectedItems.get(0);
			if (canEditFileSystem && this.allEditable()) {
				ret.add(deleteItem);
			}
			
			if(this.hasSelection()) {
				ret.add(copyItem);
			}

			if( canEditFileSystem && this.canCut()) {
				ret.add(cutItem);
			}

			if (callback.getMode() != ViewMode.Select) {
				ret.add(selectModeItem);
			}
			
			// In a media view, a selection whose first item is a folder gets neither rename nor
			// info.
			if(callback.isMediaView() && bean.directory) {
				//a folder in a media view can't be renamed and has no info
			}else {
				if (canEditFileSystem) {
					if (callback.getMode() != ViewMode.Select) {
						if( isSingleEditable()) {
							ret.add(renameItem);
						}
					}
				}
				
				if (viewType != FileCategory.Lan) {
					if (this.canShowInfo()) {
						ret.add(showInfoItem);
					}
				}
			}
		}

		if (viewType != FileCategory.Lan) {
			if(this.canCreateFolder()) {
				ret.add(newFolderItem);
			}
		}

		if(callback.getMode() == ViewMode.Select) {
			// Select None is shown when the selected count equals the size of getMultiSelection;
			// otherwise Select All is shown.
			if (callback.getSelectedItems().size() == callback.getMultiSelection().size()) {
				ret.add(selectNoneItem);
			} else {
				ret.add(selectAllItem);
			}
		}
		
		if (callback.getMode() == ViewMode.Select) {
			ret.add(exitSelectItem);
		}
		
		if(callback.getMode() != ViewMode.Select && viewType != FileCategory.Lan) {
			ret.add(rescanItem);
		}

		return ret;
	}

	/**
	 * True when the path is exactly the URL of the SMB helper found for it; buildMenuItems treats
	 * that as a share root and blocks edits there.
	 */
	private boolean isRemoteRoot(String currentPath) {
		SmbFileService helper = SmbFileService.getInstance();
		return currentPath.equals(helper.getHelper(currentPath).getUrl());
	}
	
	public void showAt(View parent) {
		// An empty item list means the popup is never shown.
		if (menuAdapter.getCount() > 0) {
			popupWindow.setAnimationStyle(R.style.xbfile_PopupAnimation);
			popupWindow.showAtLocation(parent, Gravity.END, 0, 0);
			// show focus
			popupWindow.update();
		}
	}

	/**
	 * judge the popup window is showing currently or not.
	 * 
	 * @return true if showing, false if hidden.
	 */
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * A failure to dismiss is logged and swallowed, so the action that called this still finishes.
	 */
	public void dismissMenu() {
		try {
			popupWindow.dismiss();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public void onCut() {
		callback.cutSelected();
		dismissMenu();
	}

	public void onCopy() {
		callback.copySelected();
		dismissMenu();
	}

	public void onPaste() {
		callback.pasteFiles();
		dismissMenu();
	}

	/**
	 * handle rename
	 */
	public void onRename() {
		// Rename needs exactly one selected item; otherwise nothing happens and the menu stays
		// open.
		List<FileItem> sf = callback.getSelectedItems();
		if (sf != null && sf.size() == 1) {
			FileItem f = sf.get(0);
			// The dialog is prefilled with the current name, and RenameInputListener runs
			// isRenameValid on the text the user enters.
			new TextInputDialog(activity, AppInitializer.appContext.getString(R.string.xbfile_rename),
					AppInitializer.appContext.getString(R.string.xbfile_operation_rename_message),
					f.name, new RenameInputListener(this,f
							
					)).show();
			dismissMenu();
		}
	}

	/**
	 * Returns false without renaming when the hub reports the new name is already taken; otherwise
	 * returns the hub's rename result.
	 */
	boolean isRenameValid(FileItem f, String value) {
		if (!callback.fileExistsAfterRename(f, value)) {
			return callback.renameFile(value);
		}
		return false;
	}

	private void confirmDelete() {
		Resources r = AppInitializer.appContext.getResources();
		ConfirmDialog confirmDialog = new ConfirmDialog(getContext(),r.getString(R.string.xbfile_delete_hint),
				r.getString(R.string.xbfile_cancel),r.getString(R.string.xbfile_delete));
		// Focus goes to the delete button, so a single confirm key press deletes; its listener
		// closes both windows before deleting.
		Button okBtn = confirmDialog.getConfirmButton();
		okBtn.setOnClickListener(new DeleteDialogClickListener(this,confirmDialog));
		okBtn.requestFocus();
		confirmDialog.show();
		dismissMenu();
	}

	private void rescan() {
		// For local files at the volume root, one service request carries the volume path. In a
		// deeper folder, one request carries both the volume path and the current path, and a
		// second request follows. Other categories send the ordinal of their scan type, and every
		// send logs its errors.
		FileCategory fc = callback.getViewType();
		if (fc == FileCategory.File) {
			String rootPath = callback.getRootPath();
			String currentPath = callback.getCurrentPath();
			if(currentPath.equals(rootPath)) {
				try {
					Intent broadCastIntent = new Intent(AppInitializer.appContext, BackgroundService.class);
					broadCastIntent.putExtra("action", 2);
					broadCastIntent.putExtra("scan_volume_path", rootPath);
					AppInitializer.appContext.startService(broadCastIntent);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			} else {
				try {
					Intent broadCastIntent = new Intent(AppInitializer.appContext, BackgroundService.class);
					broadCastIntent.putExtra("action", 4);
					broadCastIntent.putExtra("scan_volume_path", rootPath);
					broadCastIntent.putExtra("scan_path", currentPath);
					AppInitializer.appContext.startService(broadCastIntent);

					Intent refreshSrcintent = new Intent(AppInitializer.appContext, BackgroundService.class);
					refreshSrcintent.putExtra("action", 7);
					AppInitializer.appContext.startService(refreshSrcintent);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		} else {
			try {
				Intent rescanIntent = new Intent(AppInitializer.appContext, BackgroundService.class);
				rescanIntent.putExtra("action",6);
				rescanIntent.putExtra("scan_type", callback.toScanType(fc).ordinal());
				AppInitializer.appContext.startService(rescanIntent);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		dismissMenu();
	}

	/**
	 * Records the upper-cased action name, for example "CUT", under the menu_index event.
	 */
	private void logMenuClick(MenuItem item) {
		String menuAction = item.getAction().name().toUpperCase();
		StatsUtils.logEvent("menu_index", "index", menuAction);
	}

	/**
	 * handle menu click events
	 * 
	 * @param menu
	 */
	private void onMenuItemSelected(MenuItem menu) {
		// Null items are ignored and not logged.
		if (menu == null) {
			return;
		}
		logMenuClick(menu);
		switch (menu.getAction()) {
		case CUT:
			onCut();
			break;
		case COPY:
			onCopy();
			break;
		case PASTE:
			onPaste();
			break;
		case DELETE:
			confirmDelete();
			break;
		case RENAME:
			onRename();
			break;
		case RESCAN:
			rescan();
			break;
		case SELECT_ALL:
			callback.selectAll();
			dismissMenu();
			break;
		case SELECT_NONE:
			callback.deselectAll();
			dismissMenu();
			break;
		case EXIT_SELECT:
			callback.exitSelectMode();
			dismissMenu();
			break;
		case NEW_FOLDER:
			callback.createNewFolder();
			dismissMenu();
			break;
		case SHOW_INFO:
			callback.showFileInfo();
			dismissMenu();
			break;
		case SELECT_MODE:
			callback.enterSelectMode();
			dismissMenu();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions outside the adapter's range are ignored.
		if (position >= 0 && position < menuAdapter.getCount()) {
			MenuItem menu = (MenuItem) menuAdapter.getItem(position);
			onMenuItemSelected(menu);
		}
	}

	/**
	 * True only when something is selected and every selected item is writable or on SMB.
	 */
	private boolean canCut() {
		boolean hasSelection = hasSelection();
		if (hasSelection) {
			return this.allEditable();
		}
		return hasSelection;
	}

	/**
	 * Paste is refused when the clipboard is empty or when the current folder lies inside any
	 * clipboard item, so a folder is never pasted into itself or below itself.
	 */
	private boolean canPaste() {
		boolean ret = false;
		List<FileItem> clipboard = callback.getClipboard();
		if (clipboard == null || clipboard.size() == 0) {
			return ret;
		}
		ret = true;
		String currentPath = callback.getCurrentPath();

		for (FileItem file : clipboard) {
			if (isChildPath(currentPath, file.path)) {
				ret = false;
				break;
			}
		}

		// when cutting, at least one item must come from another folder
		if (ret && callback.isCutMode()) {
			// ret becomes true at the first item whose parent differs from the current path and
			// stays false if every parent matches; for example, cutting "/a/x" and "/a/y" while in
			// "/a" gives false.
			for (FileItem file : clipboard) {
				if (!FileUtils.pathsEqualIgnoringSlash(
						FileUtils.getParentPath(file.path), currentPath)) {
					ret = true;
					break;
				} else {
					ret = false;
				}
			}
		}

		if (ret) {
			if (this.isSelectionBlocked(clipboard)) {
				ret = false;
			}
		}
		
		return ret;
	}

	/**
	 * True for a non-null, non-empty selection unless isSelectionBlocked rejects it.
	 */
	private boolean hasSelection() {
		List selectedItems = callback.getSelectedItems();
		boolean ret = selectedItems != null && selectedItems.size() > 0;
		if (ret) {
			return !isSelectionBlocked(selectedItems);
		}
		return ret;
	}

	/**
	 * Needs exactly one item that is writable or an SMB file; this test gates rename.
	 */
	private boolean isSingleEditable() {
		boolean ret = false;
		List selectedItems = callback.getSelectedItems();
		if (selectedItems != null && selectedItems.size() == 1) {
			FileItem file = (FileItem) selectedItems.get(0);
			ret = file.writable || file.isSmb();
		}
		return ret;
	}

	/**
	 * Every selected item must be writable or on SMB, and the loop stops at the first that is
	 * neither; an empty selection already fails at hasSelection.
	 */
	private boolean allEditable() {
		boolean ret = hasSelection();
		if (ret) {
			List selectedItems = callback.getSelectedItems();
			if (selectedItems != null && selectedItems.size() > 0) {
				for (Object o : selectedItems) {
					FileItem file = (FileItem) o;
					ret = file.writable
							|| file.isSmb();
					if (!ret) {
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Info needs exactly one non-SMB item and a mode other than select.
	 */
	private boolean canShowInfo() {
		boolean ret = false;
		List selectedItems = callback.getSelectedItems();
		if (selectedItems != null && selectedItems.size() == 1) {
			FileItem file = (FileItem) selectedItems.get(0);
			ret = callback.getMode() != ViewMode.Select && !file.isSmb();
		}
		return ret;
	}

	/**
	 * New folders are offered only for the local file category outside select mode.
	 */
	private boolean canCreateFolder() {
		return callback.getViewType() == FileCategory.File 
				&& callback.getMode() != ViewMode.Select;
	}

	private boolean isSelectionBlocked(List<FileItem> files) {
		boolean ret = false;
		return ret;
	}

	/**
	 * Checks whether lp lies at or below rp. Both paths get a trailing separator, so "/a/bc" is
	 * not read as inside "/a/b" while "/a/b/c" is; an empty path on either side gives false.
	 */
	private boolean isChildPath(String lp, String rp) {
		if (TextUtils.isEmpty(rp) ||TextUtils.isEmpty(lp)) {
			return false;
		}
		if (!lp.endsWith(File.separator)) {
			lp += File.separator;
		}
		if (!rp.endsWith(File.separator)) {
			rp += File.separator;
		}
		return lp.startsWith(rp);
	}

	/**
	 * Base popup size in pixels before ScreenUtils scales it in setupPopup.
	 */
	static private final int popup_menu_width = 500;
	static private final int popup_menu_heigh = 1080;
}
