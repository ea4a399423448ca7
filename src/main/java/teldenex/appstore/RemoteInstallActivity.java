/*
 * Makes sure the TuisongService background service is running, listens for a run-service broadcast
 * and shows the channel text over backdrops decoded from raw resources. A background task is
 * started on creation. installApp is a static entry that shows a notice and hands the channel to
 * the asynchronous or direct CommonUtils installer according to a stored setting.
 */
package teldenex.appstore;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.service.TuisongService;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.view.LoadTextView;

public class RemoteInstallActivity extends Activity{
	/**
	 * Action of the broadcast that the receiver field is registered for in onCreate.
	 */
	public static String runServiceAction = "teldenex.appstore.RemoteInstallActivity.runService";
	LoadTextView addressView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_install);
		boolean isServiceRunning = false;
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // At most 40 running services are returned and scanned for the service class by its full
        // name.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(40);
        if(services.size()>0){
        	for (int i = 0; i < services.size(); i++) {
                if(services.get(i).service.getClassName().toString().equals("teldenex.appstore.service.TuisongService")){
                	isServiceRunning = true;
                	break;
                }
            }
        }
        
		// Started only when not found, so an already running service is not started again.
		if(!isServiceRunning)
			startService(new Intent(this,TuisongService.class));
		
		
		IntentFilter intFilter = new IntentFilter(); 
		intFilter.addAction(runServiceAction);
		registerReceiver(receiver, intFilter);
		
		RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.activity_remote_install_bg);
		bgLayout.setBackgroundDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this, R.drawable.remote_install_bg)));
		
		addressView = (LoadTextView) findViewById(R.id.activity_remote_install_address);
		addressView.setBackgroundDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this, R.drawable.remote_install_address_bg)));
		
		// When no channel is set the layout's own text is kept.
		if(TeldenexStoreApplication.channel != null)
			addressView.setText(TeldenexStoreApplication.channel);
		
		// Runs off the UI thread; results come back through handler.
		new Thread(new RemoteInstallPushTask(this)).start();

	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		 return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(receiver);
	}
	private BroadcastReceiver receiver = new RemoteInstallReceiver(this);
	
	private final int msgInstalled = 1;
	private final int msgProgress = 2;
	private final int msgFailed = 3;
	Handler handler = new RemoteInstallHandler(this);
	
	public static void installApp(ChannelInfo channel,Context mContext) {
		try {
			// Brief 10 ms pause on the calling thread; an interrupt is only logged.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Toast.makeText(mContext, channel.name + mContext.getString(R.string.installing), Toast.LENGTH_LONG).show();
		// A stored install_type of 0 selects the asynchronous installer; any other value uses
		// installApk.
		if(CommonUtils.getSettingInt("install_type", mContext) == 0)
		{
			CommonUtils.installApkAsync(channel, mContext);
		}
		else
		{
			CommonUtils.installApk(channel, mContext);
		}
	}
}
