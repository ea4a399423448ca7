package teldenex.appstore.live;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvania.store.R;

import java.util.HashMap;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.NetworkChecker;
import teldenex.appstore.wedgit.DianboMediaControllerTV;
import teldenex.appstore.wedgit.LiveDialogBuilder;
import teldenex.appstore.wedgit.VideoViewTV;
import teldenex.appstore.wedgit.WheelLinearLayout;

/**
 * The stand-alone on-demand player: plays the P2P video that the extra "playUrl" names (alip2p://) with the
 * on-demand overlay (seek bar, pause); BACK twice or the end of the video closes it. Without a network it asks to
 * retry or leave.
 */
public class DianboPlayerActivity extends Activity {
	boolean destroyed = false;
	VideoViewTV videoView;
	DianboMediaControllerTV mediaController;
	String playUrl;
	NetworkChecker networkChecker;
	Dialog dialog = null;
	boolean isOpening = false;
	Handler messageHandler = new DianboPlayerHandler(this);
	Long startTime;
	Long lastTime;
	HashMap pendingMap = new HashMap();
	/** Message 123 reloads it; nothing sends 123. */
	WheelLinearLayout unusedList;
	ImageView loadingView;
	Animation fadeIn;
	RelativeLayout loadLayout;
	ImageView loadBackground;
	ImageView loadCircle;
	Bitmap loadBitmap;
	int interval = 1000;

	static void clearLoadBitmap(DianboPlayerActivity activity) {
		activity.loadBitmap = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(128, 128);
		setContentView(R.layout.activity_dianboplayer);
		videoView = (VideoViewTV) findViewById(R.id.videoView);
		mediaController = (DianboMediaControllerTV) findViewById(R.id.dianbo_player_control);
		loadingView = (ImageView) findViewById(R.id.loading);
		fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		loadLayout = (RelativeLayout) findViewById(R.id.load_relative);
		loadBackground = (ImageView) findViewById(R.id.load_bg);
		loadCircle = (ImageView) findViewById(R.id.load_circle);
		Animation rotation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
		rotation.setRepeatCount(Animation.INFINITE);
		rotation.setDuration(1200L);
		loadCircle.startAnimation(rotation);
		loadBitmap = CommonUtils.decodeRawBitmap(this, R.drawable.live_load_bg);
		loadBackground.setBackgroundDrawable(new BitmapDrawable(getResources(), loadBitmap));
		videoView.setHandler(messageHandler);
		playUrl = getIntent().getStringExtra("playUrl");
		handleKeyAction(11);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		videoView.release();
		videoView.releaseP2p();
	}

	/** Once the video is up (the loading screen gone), BACK, left, right and OK go to the on-demand overlay. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (loadLayout.getVisibility() == View.GONE) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return mediaController.dispatchKeyEvent(event);
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/** Plays the video (message 1) when the network is up; else dialog 5 or 11, whose retry asks again. */
	final void handleKeyAction(int dialogType) {
		networkChecker = new NetworkChecker(getApplicationContext());
		if (!networkChecker.isNetworkConnected()) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_error2),
					Toast.LENGTH_SHORT).show();
			dialog = createDialog(dialogType);
			dialog.show();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 600);
			lp.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 350);
			dialog.getWindow().setAttributes(lp);
			return;
		}
		messageHandler.sendEmptyMessage(1);
	}

	/** The spinner shows while the video opens; the prepared listener hides it. */
	final void refreshPlayer() {
		if (loadingView.getVisibility() != View.VISIBLE) {
			loadingView.clearAnimation();
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(fadeIn);
		}
	}

	/** 5: the network went while playing; 11: no network at the start. Cancel asks again, OK leaves. */
	final Dialog createDialog(int dialogType) {
		LiveDialogBuilder builder = new LiveDialogBuilder(this, true);
		builder.setTitle(getResources().getString(R.string.net_error));
		switch (dialogType) {
		case 5:
			builder.setNativeListener(new DianboSwitchDialogListener(this))
					.setPositiveListener(new DianboFinishDialogListener(this));
			break;
		case 11:
			builder.setNativeListener(new DianboPlaybackDialogListener(this))
					.setPositiveListener(new DianboExitDialogListener(this));
			break;
		default:
			break;
		}
		Dialog created = builder.create();
		created.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		return created;
	}
}
