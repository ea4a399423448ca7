package com.pelvania.store;

import java.io.File;
import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import teldenex.appstore.util.DisplayUtil;

public class StartActivity extends Activity {
	
	private Handler handler = new Handler();
	int defaultPage = -1;
	RelativeLayout loadBgLayout;
	private Context context;
	private Bitmap bgBitmap;
	private ImageView versionView;
	private ImageView logoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		
        IntentFilter initCompleteFilter = new IntentFilter();
		// The action must match the sender's string exactly, including its spelling; the receiver
		// is unregistered in onDestroy.
		initCompleteFilter.addAction("com.selmetra.init.compelete");
		registerReceiver(initReceiver, initCompleteFilter);
		
		// 加载背景
		context = this;
		loadBgLayout = (RelativeLayout) findViewById(R.id.load_bg);
		// the splash picture that the store's update check fetched, else the built-in one
		File loadBg = new File(getFilesDir(), "loadbg.png");
		bgBitmap = loadBg.exists() ? BitmapFactory.decodeFile(loadBg.getPath()) : null;
		if (bgBitmap != null) {
			loadBgLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bgBitmap));
		} else {
			loadBgLayout.setBackgroundResource(R.drawable.loading_bg);
		}

		versionView = (ImageView) findViewById(R.id.version);
		logoView = (ImageView) findViewById(R.id.logo);
		// The cast holds only while the parent is a RelativeLayout. Sizes are design units scaled
		// to the screen: a 380 by 380 logo, 170 from the top.
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
		lps.width = (int)DisplayUtil.scaleWidth(380);
		lps.height = (int)DisplayUtil.scaleHeight(380);
		lps.topMargin = (int)DisplayUtil.scaleHeight(170);
		lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logoView.setLayoutParams(lps);
		
		lps = (RelativeLayout.LayoutParams) versionView.getLayoutParams();
		lps.width = (int)DisplayUtil.scaleWidth(480);
		lps.height = (int)DisplayUtil.scaleHeight(620);
		lps.topMargin = (int)DisplayUtil.scaleHeight(550);
		lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
		versionView.setLayoutParams(lps);
		
		// 接收外部传过来的Activity要显示的Tab
		Intent intent = getIntent();
		if (intent != null) {
			// Stays -1 when the extra is absent; 100 opens search.
			defaultPage = intent.getIntExtra("defaultpage", -1);
		}
		
		// Killing processes runs off the UI thread so startup is not held up.
		Thread thread = new Thread(new KillProcessTask(this));
		thread.start();
		
		// A zero delay still queues the launch, so it runs after onCreate returns.
		handler.postDelayed(new LaunchMainTask(this), 0);
	}
	
	/**
	 * Needs the kill-background-processes permission; only processes the system treats as
	 * background are stopped.
	 */
	public static void killBackgroundApps(Context ctx) {
    	ActivityManager actvityManager  = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);  
    	List<RunningAppProcessInfo> procList = actvityManager.getRunningAppProcesses();  
    	for (RunningAppProcessInfo info : procList) { 
        	 //background process  
        	 actvityManager.killBackgroundProcesses(info.processName);  
    	}
	}
    
	private BroadcastReceiver initReceiver = new InitCompleteReceiver(this);
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate; it must run exactly once.
		unregisterReceiver(initReceiver);
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
		super.onDestroy();
	}
	
	boolean exitPending = false;
	/**
	 * Must equal the case value handled in ExitHandler.
	 */
	private final int exitMessageId = 3;

	private Handler exitHandler = new ExitHandler(this);

	/**
	 * Exit takes two presses: the first shows a toast and arms a 2000 ms window; a second press
	 * inside it goes to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 按back或esc键退出
		if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
			|| event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)) {
			if (exitPending) {
				
				return super.dispatchKeyEvent(event);
			} else {
				exitPending = true;
				LinearLayout root = new LinearLayout(this);
				TextView text = new TextView(this);
				text.setText("");
				text.setBackgroundResource(R.drawable.exit_toast);
				root.addView(text, new LinearLayout.LayoutParams(
						(int) DisplayUtil.scaleWidth(397), 
						(int) DisplayUtil.scaleHeight(103)));
				Toast toast = new Toast(this);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 
						(int) DisplayUtil.scaleHeight(90));
				toast.setView(root);
				toast.show();
				// When this fires, ExitHandler clears exitPending, and the next press starts over.
				exitHandler.sendEmptyMessageDelayed(exitMessageId, 2000);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		
		// Consumes the first press so the activity stays open.
		return true;
	}
}
