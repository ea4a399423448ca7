/*
 * Screen that starts and stops the FTP server and shows its URL. updateUi draws the state on
 * setup, start and resume from the local address, the network type and FTPServerService.isRunning,
 * and it stops a running server when no usable address is left. toggleServer runs when ENTER
 * reaches onKeyDown. It either sends the user to the Wi-Fi settings page or flips the service and
 * posts a ServerStateEvent. statusListener is passed to b.p.a on setup, start and resume, and to
 * b.p.b on pause, stop and destroy, while wifiReceiver is registered only between onResume and
 * onPause.
 */
package com.obdevo.tv.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevo.tv.R;
import com.obdevo.tv.business.ftp.FTPServerService;
import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.business.otto.ServerState;
import com.obdevo.tv.business.otto.ServerStateEvent;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.NetUtils;
import com.obdevo.tv.utils.StorageUtils;
import com.obdevo.tv.utils.ToastUtils;

import java.net.InetAddress;

/**
 * 远程界面 实现开启关闭FTP服务器
 */
public class RemoteActivity extends BaseActivity {

    private TextView ipAddressView;
    private TextView instructionView;
    private TextView instructionPreView;

    private View startStopButton;

    /**
     * Null until updateUi first finds no usable address. It then holds the label's compound
     * drawables (left, top, right, bottom) so they can be put back when an address returns.
     */
    private Drawable[] startStopDrawables;

    public ServerStatusListener statusListener = new ServerStatusListener(this);

    protected b.g logger = new b.g(getClass().getName());

    /**
     * Registered in onResume and unregistered in onPause; the two must stay paired because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    @Override
    protected int getLayoutId() {
        return R.layout.xbfile_activity_remote;
    }

    @Override
    protected void setupViews() {
        ipAddressView = (TextView) findViewById(R.id.ip_address);
        instructionView = (TextView) findViewById(R.id.instruction);
        instructionPreView = (TextView) findViewById(R.id.instruction_pre);

        startStopButton = findViewById(R.id.start_stop_button);
        startStopButton.setOnClickListener(new StartStopClickListener(this));

        setHeaderTitle(R.string.xbfile_remote_category);
        // Draws the initial state before the button takes focus.
        updateUi();
        b.p.a(statusListener);
        startStopButton.setFocusable(true);
        startStopButton.requestFocus();
    }

    /**
     * 开启或关闭FTP服务器
     */
    final void toggleServer() {
        b.f.a((String) null);
        // Nothing happens unless b.f.b() returns a directory; its path is also the one
        // showStorageWarning checks before a start.
        if (b.f.b().isDirectory()) {
            InetAddress address = null;
            try {
                address = NetUtils.getLocalInetAddress();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            // Without a usable address (none, mobile data, or no available active network) the
            // Wi-Fi settings page is tried; the toast appears only when that page cannot be
            // started.
            if (!hasUsableAddress(address)) {
                if (!openWifiSettings()) {
                    ToastUtils.show(R.string.xbfile_go_settings_wifi);
                }
            } else {
                // 判断是启动FTP服务器还是关闭FTP服务器
                Context context = getApplicationContext();
                // The same explicit intent serves both branches, since startService and
                // stopService only need the component.
                Intent intent = new Intent(context, FTPServerService.class);
                if (!FTPServerService.isRunning()) {
                    // A start is abandoned when showStorageWarning finds no mount point for the
                    // served path, and no ON event is posted in that case.
                    if (!showStorageWarning()) {
                        context.startService(intent);

                        // 发送已打开FTP服务器的事件
                        EventBus.post(new ServerStateEvent(ServerState.ON));
                    }
                } else {
                    context.stopService(intent);
                    // 发送已停止FTP服务器的事件
                    EventBus.post(new ServerStateEvent(ServerState.OFF));
                }
            }
        }
    }

    /**
     * 打开WIFI设置页
     * 
     * @return
     */
    private boolean openWifiSettings() {
        try {
            // Any exception from startActivity, such as ActivityNotFoundException on a device
            // without this settings page, yields false.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        b.p.a(statusListener);
        updateUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        b.p.a(statusListener);
        updateUi();

        // setup WiFi network change monitor
        IntentFilter wifiFilter = new IntentFilter();
        // Both Wi-Fi state changes and general connectivity changes are delivered to wifiReceiver
        // while the screen is resumed.
        wifiFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(wifiReceiver, wifiFilter);

    }

    @Override
    public void onPause() {
        super.onPause();
        b.p.b(statusListener);
        unregisterReceiver(wifiReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        b.p.b(statusListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        b.p.b(statusListener);
    }

    /**
     * 更新UI界面
     */
    public void updateUi() {
        logger.a(3, "Updating UI", true);
        InetAddress address = null;
        try {
            address = NetUtils.getLocalInetAddress();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // The address check and isRunning are each sampled once here; the label and the visibility
        // updates at the end use these values.
        boolean hasAddress = hasUsableAddress(address);
        boolean isRunning = FTPServerService.isRunning();
        if (isRunning) {
            logger.a(3, "updateUi: server is running", true);
            if (address != null) {
                // build the URL to display
                String ftpurl = "ftp://"
                        + address.getHostAddress()
                        + (FTPServerService.getPort() == 21 ? "" : ":"
                                + FTPServerService.getPort());
                ipAddressView.setText(ftpurl);
            } else {
                // interrupted elsewhere, stop the server
                Context context = getApplicationContext();
                Intent intent = new Intent(context, FTPServerService.class);
                context.stopService(intent);
                // 发送已停止FTP服务器的事件
                EventBus.post(new ServerStateEvent(ServerState.OFF));
                // Cleared so that no old URL stays on screen after the server has been stopped.
                ipAddressView.setText("");
            }
        }

        TextView stopStartLabel = (TextView) findViewById(R.id.start_stop_button_text);
        // usable wifi address?
        if (hasAddress) {
            stopStartLabel
                    .setText(isRunning ? R.string.xbfile_stop_server
                            : R.string.xbfile_start_server);
            if (startStopDrawables != null) {
                // setCompoundDrawables reuses the bounds the saved drawables already carry, which
                // restores the icons that the no-address branch removed.
                stopStartLabel.setCompoundDrawables(startStopDrawables[0],
                        startStopDrawables[1], startStopDrawables[2], startStopDrawables[3]);
            }
        } else {
            // make sure we aren't in a partial state
            if (FTPServerService.isRunning()) {
                // This branch also covers an address that exists but sits on mobile data, so a
                // running server is stopped in that case too; isRunning is read live here.
                Context context = getApplicationContext();
                Intent intent = new Intent(context, FTPServerService.class);
                context.stopService(intent);
                // 发送已停止FTP服务器的事件
                EventBus.post(new ServerStateEvent(ServerState.OFF));
            }
            stopStartLabel.setText(R.string.xbfile_no_wifi);
            if (startStopDrawables == null) {
                // Saved only the first time, so later no-address passes, which find the label
                // already stripped, do not overwrite the original icons with empty ones.
                startStopDrawables = stopStartLabel.getCompoundDrawables();
            }
            // Zero resource ids remove all four icons.
            stopStartLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // INVISIBLE keeps the URL's space in the layout while the server is stopped, whereas the
        // two instruction texts swap using GONE.
        ipAddressView.setVisibility(isRunning ? View.VISIBLE : View.INVISIBLE);
        instructionView.setVisibility(isRunning ? View.VISIBLE : View.GONE);
        instructionPreView.setVisibility(isRunning ? View.GONE : View.VISIBLE);
    }

    /**
     * 判断是否是有效的IP地址（移动网络或无可用网络时视为无效）
     * 
     * @param address
     * @return
     */
    private boolean hasUsableAddress(InetAddress address) {
        boolean hasAddress = address != null
                && !address.getHostAddress().equals("");
        // An address counts only on an available, non-mobile active network. A non-empty host on
        // Wi-Fi gives true, the same host while the active network is TYPE_MOBILE gives false, and
        // a null or empty address gives false in any case.
        return (hasAddress && (isMobileNetwork() || !isNetworkAvailable()) ? false
                : hasAddress);
    }

    /**
     * 判断当前手机是否有网络连接
     * 
     * @return
     */
    private boolean isNetworkAvailable() {
        NetworkInfo activeNetwork = getActiveNetwork();
        // No active network returns false, which makes hasUsableAddress report the address as
        // unusable.
        return activeNetwork != null && activeNetwork.isAvailable();
    }

    /**
     * 判断当前是否为移动网络
     * 
     * @return
     */
    private boolean isMobileNetwork() {
        NetworkInfo activeNetwork = getActiveNetwork();
        return (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and both callers
        // check for that.
        return connMgr.getActiveNetworkInfo();
    }

    /**
     * check to see if storage is available; if not, show a warning
     */
    private boolean showStorageWarning() {
        // StorageUtils.getMountPoint returning null for the served path blocks the start; the
        // warning is a long toast centred on screen.
        if (StorageUtils.getMountPoint(b.f.b().getPath()) == null) {
            Toast toast = Toast.makeText(this, R.string.xbfile_storage_warning,
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return true; // warning is showing
        }
        return false; // warning is not showing
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only KEYCODE_ENTER is consumed here, returning true. Every other key, DPAD_CENTER
        // included, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            toggleServer();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
