/*
 * Shows files in a grid, either for a folder path or for a media category, driven by a
 * FileInteractionHub that loads lists and calls back through the FileListView methods. setupViews
 * builds the grid, then restoreState reads from Prefs the category, path and mode that LanActivity
 * writes before starting this activity. File lists arrive through showFiles, which posts them to
 * the UI thread. setLoading swaps the grid between the plain file adapter and a selection adapter
 * over the same items. Otto events for file removal, package changes and scan progress trigger
 * refreshes or a back step.
 */
package com.obdevo.tv.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.R;
import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.business.file.FileListView;
import com.obdevo.tv.business.file.scan.FileScanner;
import com.obdevo.tv.business.otto.ApkEvent;
import com.obdevo.tv.business.otto.FileEvent;
import com.obdevo.tv.business.otto.ScanEvent;
import com.obdevo.tv.system.service.BackgroundService;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.Prefs;
import com.obdevo.tv.view.adapter.FileGridAdapter;
import com.obdevo.tv.view.adapter.FileSelectAdapter;
import com.obdevo.tv.view.helper.FileInteractionHub;
import com.obdevo.tv.view.helper.ListPositionMemory;
import com.obdevo.tv.view.helper.ViewMode;
import com.obdevo.tv.view.info.FileCategory;

import java.util.List;

public class FileExplorerActivity extends BaseActivity implements FileListView {
	GridView fileGrid;
	FileGridAdapter fileAdapter;
	private View extensionInfoView;
	private TextView fileNameView;
	private TextView fileSizeView;
	private View emptyView;
	/**
	 * Holds the current mode, category, path and selection; most methods here read their state
	 * from it.
	 */
	FileInteractionHub explorerHelper;
	ListPositionMemory gridHelper;
	private FileSelectAdapter selectAdapter;
	private View scanningView;
	private View menuTipView;

	@Override
	protected int getLayoutId() {
		return R.layout.xbfile_activity_file_explorer;
	}

	@Override
	protected void setupViews() {
		initTitleBar();

		extensionInfoView = findViewById(R.id.file_extension_info);
		fileNameView = (TextView) findViewById(R.id.file_name);
		fileSizeView = (TextView) findViewById(R.id.file_size);
		emptyView = findViewById(R.id.explorer_empty);
		scanningView = findViewById(R.id.scanning);
		menuTipView = findViewById(R.id.menu_tip);
		// Must exist before restoreState, which sets its mode and view type.
		explorerHelper = new FileInteractionHub(this);
		initGrid();
		restoreState();
	}

	public void initTitleBar() {
		setupTitleBar(new TitleBarSetup(this));
	}

	private void restoreState() {
		try {
			// Stored values are enum ordinals. An ordinal beyond the enum's range throws, the
			// outer catch logs it, and the rest of the restore is skipped.
			int mode = Prefs.getInt("s_f_m", ViewMode.Normal.ordinal());

			explorerHelper.setMode(ViewMode.values()[mode]);

			int category = Prefs.getInt("s_category", FileCategory.File.ordinal());

			FileCategory fc = FileCategory.values()[category];
			// Empty when nothing was saved; for the Lan category LanActivity stores the device IP
			// under this key.
			String path = Prefs.getString("s_exp_cur_file_path", "");

			explorerHelper.setViewType(fc, path);
			updateTitle();
			// For LAN browsing BackgroundService is started with an action extra; a failure there
			// is logged without undoing the restore already applied.
			if(fc == FileCategory.Lan) {
				try {
					Intent intent = new Intent(AppInitializer.appContext, BackgroundService.class);
					intent.putExtra("action", 21);
					AppInitializer.appContext.startService(intent);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A scan still running when this screen returns is shown as loading again.
		if (FileScanner.getInstance().isRunning()) {
			showLoading();
		}
		if (explorerHelper != null) {
			explorerHelper.refresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideLoading();
	}

	private void initGrid() {
		fileGrid = (GridView) findViewById(R.id.file_list);
		fileAdapter = new FileGridAdapter(this);
		fileGrid.setAdapter(fileAdapter);
		gridHelper = new ListPositionMemory(fileGrid);
		fileGrid.setOnItemLongClickListener(new FileLongClickListener(this));
		fileGrid.setOnItemClickListener(new FileClickListener(this));
		fileGrid.setFocusable(true);
		fileGrid.requestFocus();
		fileGrid.setOnItemSelectedListener(itemSelectedListener);
	}

	/**
	 * Set as a field initializer, so it already exists when initGrid attaches it to the grid.
	 */
	protected AdapterView.OnItemSelectedListener itemSelectedListener = new FileSelectionListener(this);

	/**
	 * Name, size and menu tip are cleared first, so an out-of-range position or a null item leaves
	 * the info bar blank. Directories show a name but no size.
	 */
	final void updateFileInfo(int pos) {
		menuTipView.setVisibility(View.GONE);
		fileNameView.setText("");
		fileSizeView.setText("");
		if ((pos >= 0) && (pos < fileAdapter.getCount())) {
			FileItem file = (FileItem) fileAdapter.getItem(pos);
			if (file == null) {
				return;
			}
			fileNameView.setText(file.name);
			if (!file.directory) {
				fileSizeView.setText(Formatter.formatFileSize(AppInitializer.appContext, file.size));
			}
		}
	}

	private void showSelectionTitle() {
		int selCount = this.explorerHelper.getSelectedItems().size();
		menuTipView.setVisibility(View.VISIBLE);
		// The string resource takes the selected count as its only format argument.
		fileNameView.setText(String.format(getResources().getString(R.string.xbfile_file_select_bottom_title), new Object[] { Integer.valueOf(selCount) }));
		fileSizeView.setText("");
	}

	/**
	 * Category views show the category name, with the current path appended once inside a
	 * subfolder; for example, a Video view in subfolder "/a" becomes the video title, then " -
	 * /a". Path views show the path alone, and Open mode appends one more suffix.
	 */
	final void updateTitle() {
		String title;
		if (explorerHelper.isCategoryView()) {
			if ((!explorerHelper.isInSubFolder()) || (TextUtils.isEmpty(explorerHelper.getCurrentPath()))) {
				title = getCategoryTitle(explorerHelper.getViewType());
			} else {
				title = getCategoryTitle(explorerHelper.getViewType()) + " - " + explorerHelper.getCurrentPath();
			}
		} else {
			title = explorerHelper.getCurrentPath();
		}
		if (explorerHelper.getMode() == ViewMode.Open) {
			title = title + " - " + getResources().getString(R.string.xbfile_str_item_volume_name_other);
		}
		setTitleText(title);
	}

	/**
	 * Returns null for any category without a case here, such as File and Lan.
	 */
	private String getCategoryTitle(FileCategory fc) {
		String title = null;
		switch (fc) {
		case Video:
			title = getResources().getString(R.string.xbfile_video_category);

			break;
		case Image:
			title = getResources().getString(R.string.xbfile_image_category);

			break;
		case Music:
			title = getResources().getString(R.string.xbfile_music_category);

			break;
		case Apk:
			title = getResources().getString(R.string.xbfile_apk_category);
		}

		return title;
	}

	private void hideResultViews() {
		scanningView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		fileGrid.setVisibility(View.GONE);
		extensionInfoView.setVisibility(View.GONE);
	}

	/**
	 * A true flag hides the grid and info bar, showing the scanning view while a category scan
	 * runs and the empty view otherwise. False shows the grid and info bar and moves focus to the
	 * grid.
	 */
	void updateResultViews(boolean hasData) {
		if (hasData) {
			if (FileScanner.getInstance().isRunning() && explorerHelper.isCategoryView()) {
				scanningView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				scanningView.setVisibility(View.GONE);
			}
			fileGrid.setVisibility(View.GONE);
			extensionInfoView.setVisibility(View.GONE);
		} else {
			fileGrid.setVisibility(View.VISIBLE);
			extensionInfoView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			fileGrid.requestFocus();
			scanningView.setVisibility(View.GONE);
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void showFiles(List files) {
		// Posting to the UI thread lets the hub deliver lists from any thread; ListUpdateRunnable
		// applies them.
		runOnUiThread(new ListUpdateRunnable(this, files));
	}

	private void showSelectionList() {
		if (selectAdapter == null) {
			selectAdapter = new FileSelectAdapter(this);
		}
		// The focused position is carried across the adapter swap so focus stays on the same item.
		int selectedPosition = fileGrid.getSelectedItemPosition();
		this.selectAdapter.setItems(fileAdapter.getItems());
		fileGrid.setAdapter(selectAdapter);
		fileGrid.setSelection(selectedPosition);
		showSelectionTitle();
	}

	private void showFileList() {
		int selPos = fileGrid.getSelectedItemPosition();
		fileAdapter.setItems(explorerHelper.getFileList());
		fileGrid.setAdapter(fileAdapter);
		fileGrid.setSelection(selPos);
		if (selectAdapter != null) {
			// Drops the selection adapter's list while the plain list is shown.
			selectAdapter.setItems((List) null);
		}
		updateFileInfo(selPos);
	}

	@Override
	public void setLoading(boolean active) {
		if (active) {
			showSelectionList();
		} else {
			showFileList();
		}
	}

	@Override
	public void clearSelection() {
		hideResultViews();
		updateTitle();
	}

	@Override
	public void notifyChanged() {
		showSelectionTitle();
		if (selectAdapter != null)
			selectAdapter.notifyDataSetChanged();
	}

	@Override
	public List getFiles() {
		if (explorerHelper.getMode() == ViewMode.Select) {
			return selectAdapter.getItems();
		}
		// Returns null while the empty view is showing, so callers can tell "nothing to show"
		// apart from a list.
		if (emptyView.getVisibility() == View.VISIBLE) {
			return null;
		}
		return fileAdapter.getItems();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu opens only when the grid or the empty view is visible, after the focused
			// item is selected. The key is consumed either way.
			if ((fileGrid.getVisibility() == View.VISIBLE) || (emptyView.getVisibility() == View.VISIBLE)) {
				explorerHelper.selectSingle(fileGrid.getSelectedItemPosition());
				explorerHelper.showMenu();
			}
			handled = true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (explorerHelper.onBackPressed())) {
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Subscribe
	public void onEvent(FileEvent event) {
		// Each event is consumed by the first subscriber that sees it, so later subscribers on the
		// bus skip it.
		if (event.isConsumed()) {
			return;
		}
		event.consume();
		// Only type 1 is acted on. A category view always steps back. A path view steps back when
		// its path starts with the event path, for example current "/mnt/usb/movies" against event
		// "/mnt/usb".
		if (event.type != 1) {
			return;
		}
		if (explorerHelper.isCategoryView()) {
			onBackPressed();
		} else if (explorerHelper.getViewType() == FileCategory.File) {
			String p = explorerHelper.getCurrentPath();
			if (p.startsWith(event.path)) {
				onBackPressed();
			}
		}
	}

	@Subscribe
	public void onEvent(ApkEvent event) {
		if (event.isConsumed()) {
			return;
		}
		event.consume();
		if ((explorerHelper != null) && (explorerHelper.getViewType() == FileCategory.Apk)) {
			explorerHelper.refresh();
		}
	}

	@Subscribe
	public void onEvent(ScanEvent event) {
		if (event.isConsumed()) {
			return;
		}
		event.consume();
		// Types 2 and 4 always refresh, type 3 shows loading, and type 1 refreshes only category
		// views.
		switch (event.getType()) {
		case 2:
			explorerHelper.refresh();
			break;
		case 3:
			showLoading();
			break;
		case 1:
			if (explorerHelper.isCategoryView()) {
				explorerHelper.refresh();
			}
			break;
		case 4:
			explorerHelper.refresh();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
