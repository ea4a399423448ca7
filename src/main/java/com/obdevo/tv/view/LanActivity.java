/*
 * Lists SMB devices in a grid, first from saved history and then on request through a one-item
 * popup menu that triggers a rescan. SmbDeviceScanner does the work and reports through callbacks
 * and SmbEvent on the bus. While a scan runs, a timer fires RefreshTask every two seconds.
 * Clicking a device either opens the file explorer directly or first asks the scanner for
 * credentials. Opening writes the category, IP and mode to Prefs for FileExplorerActivity to read.
 */
package com.obdevo.tv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.squareup.otto.Subscribe;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.R;
import com.obdevo.tv.bean.smb.SmbDeviceBean;
import com.obdevo.tv.business.otto.SmbEvent;
import com.obdevo.tv.business.smb.SmbDeviceScanner;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.Prefs;
import com.obdevo.tv.utils.ScreenUtils;
import com.obdevo.tv.view.adapter.PopupMenuAdapter;
import com.obdevo.tv.view.adapter.SmbDeviceAdapter;
import com.obdevo.tv.view.dialog.SmbDialog;
import com.obdevo.tv.view.helper.ViewMode;
import com.obdevo.tv.view.info.FileCategory;
import com.obdevo.tv.view.info.MenuAction;
import com.obdevo.tv.view.info.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LanActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private View scanningView;
	private View emptyView;
	private GridView smbGrid;
	SmbDeviceAdapter smbAdapter;
	SmbDialog loginDialog;
	EditText usernameField;
	EditText passwordField;
	Button loginButton;
	private Timer refreshTimer;
	private PopupWindow menuPopup;
	PopupMenuAdapter menuAdapter;
	/**
	 * Built at construction from the application context, so AppInitializer.appContext must
	 * already be set when this activity is created.
	 */
	private MenuItem rescanItem = new MenuItem(MenuAction.RESCAN,
			AppInitializer.appContext.getResources().getDrawable(R.drawable.xbfile_rescan),
			AppInitializer.appContext.getResources().getString(R.string.xbfile_rescan));
	static boolean isForeground = false;

	@Override
	protected int getLayoutId() {
		return R.layout.xbfile_activity_lan;
	}

	@Override
	protected void setupViews() {
		initViews();
	}

	private void initViews() {
		setTitleRes(R.string.xbfile_lan_category);
		smbGrid = (GridView) findViewById(R.id.smb_area);
		scanningView = findViewById(R.id.scanning);
		emptyView = findViewById(R.id.explorer_empty);
		smbAdapter = new SmbDeviceAdapter(this);
		smbGrid.setAdapter(smbAdapter);
		smbGrid.setOnItemClickListener(this);
		smbGrid.setOnItemLongClickListener(new SmbLongClickListener(this));
		smbGrid.setFocusable(true);
		smbGrid.requestFocus();
		initMenu();
		loadDevices();
	}

	private void initMenu() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout menuContainer = (LinearLayout) inflater.inflate(
				R.layout.xbfile_popup_menu, null);
		ListView menuList = (ListView) menuContainer
				.findViewById(R.id.menu_list);
		menuAdapter = new PopupMenuAdapter(this);
		menuAdapter.setItems(buildMenuItems());
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new MenuItemClickListener(this));
		// Sized through ScreenUtils scaling from 500 by 1080, and created focusable so the menu
		// list receives key events.
		menuPopup = new PopupWindow(menuContainer,
				ScreenUtils.scaleWidth(500), ScreenUtils.scaleHeight(1080),
				true);
		menuPopup.setOutsideTouchable(true);
		// A background drawable is set so the outside-touchable flag can dismiss the popup on
		// touches outside it.
		menuPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
		menuList.setOnKeyListener(new MenuKeyListener(this, menuList));
		ScreenUtils.scaleView(menuContainer);
	}

	public void showMenu() {
		// The item list is rebuilt on each show, and the popup appears only when it has at least
		// one item, anchored to the window's end edge.
		if (!menuPopup.isShowing()) {
			menuAdapter.setItems(buildMenuItems());
			if (menuAdapter.getCount() > 0) {
				menuPopup.setAnimationStyle(R.style.xbfile_PopupAnimation);
				menuPopup.showAtLocation(getWindow().getDecorView(),
						Gravity.END, 0, 0);
				menuPopup.update();
			}
		}
	}

	public void hideMenu() {
		try {
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private List<MenuItem> buildMenuItems() {
		List<MenuItem> items = new ArrayList<MenuItem>();
		items.add(rescanItem);
		return items;
	}

	/**
	 * Only RESCAN is handled; a null item or any other action does nothing.
	 */
	void handleMenuItem(MenuItem item) {
		if (item != null)
			switch (item.getAction()) {
			case RESCAN:
				rescanDevices();
				hideMenu();
			default:
			}
	}

	private void rescanDevices() {
		// The timer is stopped first and starts again only when a type 2 SmbEvent arrives.
		stopRefreshTimer();
		showScanning();
		SmbDeviceScanner.getInstance().rescan(
				new DeviceCallback(this));
	}
	
	private void loadDevices() {
		showScanning();
		SmbDeviceScanner.getInstance().scanHistory(
				new DeviceLoadCallback(this));
	}


	/**
	 * A true flag means there are no devices to show, as onEvent passes true for a null or empty
	 * list. The scanning view shows while the scanner is busy and the empty view shows otherwise.
	 * False shows the grid and focuses it.
	 */
	void updateViewState(boolean hasData) {
		if (hasData && SmbDeviceScanner.getInstance().isScanning()) {
			scanningView.setVisibility(View.VISIBLE);
			smbGrid.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		} else if (hasData && !SmbDeviceScanner.getInstance().isScanning()) {
			scanningView.setVisibility(View.GONE);
			smbGrid.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			scanningView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			smbGrid.setVisibility(View.VISIBLE);
			smbGrid.requestFocus();
		}
	}

	/**
	 * Each call builds a new dialog and binds its fields again. An empty username or password
	 * leaves its field unfilled, and the button logs in to the given ip.
	 */
	final void showLoginDialog(String ip, String username, String password) {
		loginDialog = new SmbDialog(this);
		loginDialog.show();
		usernameField = (EditText) loginDialog.findViewById(R.id.txt_username);
		passwordField = (EditText) loginDialog.findViewById(R.id.txt_password);
		loginButton = (Button) loginDialog.findViewById(R.id.btn_smb_login);
		if (!TextUtils.isEmpty(username)) {
			usernameField.setText(username);
		}
		if (!TextUtils.isEmpty(password)) {
			passwordField.setText(password);
		}
		loginButton.setOnClickListener(new LoginClickListener(this, ip));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the scanning view and the refresh timer that onPause stopped, if a scan is
		// still running.
		if (SmbDeviceScanner.getInstance().isScanning()) {
			showScanning();
			startRefreshTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the scanning view and loading indicator and stops the timer, so no refresh ticks
		// run while the screen is paused.
		showDeviceList();
		stopRefreshTimer();
	}

	@Subscribe
	public void onEvent(SmbEvent event) {
		if (event.isConsumed()) {
			return;
		}
		event.consume();
		int type = event.getType();
		// Type 2 marks a scan in progress. Any other type ends the scan and may carry the device
		// list; a null or empty list shows the empty view.
		if (type == 2) {
			showScanning();
			startRefreshTimer();
		} else {
			showDeviceList();
			stopRefreshTimer();
			if ((event.getDevices() != null) && (event.getDevices().size() > 0)) {
				smbAdapter.setItems(event.getDevices());
				smbAdapter.notifyDataSetChanged();
				updateViewState(false);
			} else {
				updateViewState(true);
			}
		}
	}

	/**
	 * Cancels any earlier timer so only one schedule runs. The first tick fires at once, then one
	 * every 2000 ms.
	 */
	synchronized void startRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		refreshTimer.schedule(new RefreshTask(this), 0L, 2000L);
	}

	final synchronized void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	void showScanning() {
		scanningView.setVisibility(View.VISIBLE);
		smbGrid.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		showLoading();
	}

	final void showDeviceList() {
		// Switches to the grid only when the scanning view was showing, so an empty view already
		// on screen stays. The loading indicator is hidden in both cases.
		if (scanningView.getVisibility() == View.VISIBLE) {
			scanningView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			smbGrid.setVisibility(View.VISIBLE);
		}
		hideLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored while the adapter is empty. Devices marked as needing auth go through
		// fetchUserAuth, whose callback receives the ip.
		if (smbAdapter.getCount() != 0) {
			SmbDeviceBean bean = (SmbDeviceBean) smbAdapter.getItem(position);
			String ip = bean.getIp();
			if (!bean.isNeedAuth()) {
				openFileExplorer(ip);
			} else {
				SmbDeviceScanner.getInstance().fetchUserAuth(ip, new AuthResultCallback(this, ip));
			}
		}
	}

	final void login(String ip, String username, String password) {
		if (loginButton != null) {
			// Disabled while addDevice runs, so repeated presses cannot send the request again.
			// LoginResultCallback receives the ip and credentials.
			loginButton.setEnabled(false);
		}
		SmbDeviceScanner.getInstance().addDevice(ip, username, password, new LoginResultCallback(this, ip, username, password));
	}

	void openFileExplorer(String ip) {
		try {
			// These three keys are the ones FileExplorerActivity.restoreState reads. The Lan
			// category also makes it start the background service there.
			Prefs.putInt("s_category", FileCategory.Lan.ordinal());
			Prefs.putString("s_exp_cur_file_path", ip);
			Prefs.putInt("s_f_m", ViewMode.Normal.ordinal());
			startActivity(new Intent(this, FileExplorerActivity.class));
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
