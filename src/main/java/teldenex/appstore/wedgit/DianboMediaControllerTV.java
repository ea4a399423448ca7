/*
 * Builds a TV playback overlay with a title bar, a seek strip, a play/pause state icon and time
 * and speed labels, all inflated from one layout and sized against a 1920x1080 design screen.
 * Remote keys arrive through dispatchKeyEvent: BACK needs a second press before it tells the host
 * to stop, left/right show the seek strip one percent from the current position, and ENTER/center
 * pause or resume. The host must call setPlayerControl first, because the key, hide and toggle
 * paths read position and duration from playerControl and BACK sends to callbackHandler.
 * hideHandler is shared: it runs progressUpdater one second after construction and receives the
 * delayed stateShowing and stateExiting messages.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.TrafficSpeedMonitor;

public class DianboMediaControllerTV extends FrameLayout { 
	
	/**
	 * Two seek listeners are kept so the pause path can swap seekJumpListener in around its own
	 * setProgress call and then restore seekListener.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener;
    private SeekBar.OnSeekBarChangeListener seekJumpListener;
    
	/**
	 * Message codes for hideHandler: showController queues stateShowing 3 s ahead, and a first
	 * BACK press queues stateExiting 2 s ahead.
	 */
	private final int stateShowing = 1;
    private final int stateExiting = 2;
    private final int stateIdle = 3;

    private Context context;
    private View rootView;

    private TextView nameView;
    TextView currentTimeView;
    TextView endTimeView;
    TextView netSpeedView;
    private RelativeLayout titleBar;
    private RelativeLayout seekBarLayout;
    ImageView stateImage;
    private SeekBar seekBar;
    private SharedPreferences preferences;
    private Handler callbackHandler;

    PlaybackControl playerControl;
    /**
     * True between a first BACK press and the next one; a BACK press while it is true stops
     * playback.
     */
    boolean exitPending = false;
    TrafficSpeedMonitor configManager;
    Handler hideHandler = new ProgressUpdateHandler(this);
    Runnable progressUpdater = new SpeedUpdateTask(this);
    
    public DianboMediaControllerTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences = context.getSharedPreferences("alilive", Context.MODE_PRIVATE);
        this.context = context;
        // 获取服务
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's views to this FrameLayout, so the
        // findViewById calls below search them.
        rootView = inflater.inflate(R.layout.dianbo_mediacontroller_tv,
                this);
        configManager = TrafficSpeedMonitor.getInstance();
        titleBar = (RelativeLayout) rootView
                .findViewById(R.id.dianbo_mediacontroller_titlebar);
        seekBarLayout = (RelativeLayout) rootView
                .findViewById(R.id.dianbo_mediacontroller_seek_relative);
        nameView = (TextView) rootView
                .findViewById(R.id.dianbo_mediacontroller_name);
        netSpeedView = (TextView) rootView
                .findViewById(R.id.dianbo_mediacontroller_netspeed);
        stateImage = (ImageView) rootView
                .findViewById(R.id.dianbo_mediacontroller_state_image);
        seekBar = (SeekBar) rootView
                .findViewById(R.id.dianbo_mediacontroller_seekbar);
        currentTimeView = (TextView) rootView
                .findViewById(R.id.dianbo_mediacontroller_currenttime);
        endTimeView = (TextView) rootView
                .findViewById(R.id.dianbo_mediacontroller_endtime);
        // Sizes are given in dip and multiplied again by the screen density, so at density 1.5 the
        // title is 45 dip.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 * TeldenexStoreApplication.density);
        netSpeedView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 * TeldenexStoreApplication.density);
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * TeldenexStoreApplication.density);
        endTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * TeldenexStoreApplication.density);
        LinearLayout linearLayout = (LinearLayout) rootView
                .findViewById(R.id.dianbo_mediacontroller_linear);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // Widths scale from a 1920-pixel-wide design: on a 1280-pixel screen the block is
        // 200*1280/1920 = 133 px wide with a 26 px right margin.
        linearParams.width = (int) (200 * (TeldenexStoreApplication.screenWidth/1920f));
        linearParams.rightMargin = (int) (40 * (TeldenexStoreApplication.screenWidth/1920f));
        linearLayout.setLayoutParams(linearParams);
        
        // Both bar backgrounds are bitmaps decoded through CommonUtils and wrapped with this app's
        // Resources.
        titleBar.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(),CommonUtils.decodeRawBitmap(this.context,
        		R.drawable.pay_title_bar))); 
        seekBarLayout.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(),CommonUtils.decodeRawBitmap(this.context,
        		R.drawable.play_bar_bg))); 
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // Heights scale from a 1080-pixel-high design; at 720 px the title bar becomes
        // 129*720/1080 = 86 px and the seek strip 38 px.
        layoutParams.height = (int) (129 * (TeldenexStoreApplication.screenHeight/1080f));
        titleBar.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParamsSeek = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
        layoutParamsSeek.height = (int) (57 * (TeldenexStoreApplication.screenHeight/1080f));
        seekBarLayout.setLayoutParams(layoutParamsSeek);
        seekListener = new ProgressSeekListener(this);
        seekJumpListener = new SilentSeekBarListener(this);
        seekBar.setOnSeekBarChangeListener(seekListener);
        // The periodic task is posted one second after construction, before any player control has
        // been attached.
        hideHandler.postDelayed(progressUpdater, 1000);
    }

    public final void setTitle(String title) {
        nameView.setText(title);
    }

    /**
     * 重置控制条进度
     */
    public final void resetProgress() {
        // Clears the bar and the remaining-time label; the elapsed-time label keeps its text.
        seekBar.setProgress(0);
        endTimeView.setText("");
    }

    public final void setPlayerControl(PlaybackControl playerControl,
            Handler callbackHandler) {
        // Both must be set before any key, hide or toggle call, since those paths use them
        // directly.
        this.playerControl = playerControl;
        this.callbackHandler = callbackHandler;
    }

    /**
     * 显示
     */
    public final void showController() {
        // Removing a pending stateShowing first means repeated calls restart the 3-second delay
        // instead of queuing several messages.
        if (hideHandler.hasMessages(stateShowing)) {
            hideHandler.removeMessages(stateShowing);
        }
        hideHandler.sendEmptyMessageDelayed(stateShowing, 3000);

        if (titleBar != null && View.VISIBLE != titleBar.getVisibility()) {
            titleBar.setVisibility(View.VISIBLE);
        }
        if (seekBarLayout != null
                && View.VISIBLE != seekBarLayout.getVisibility()) {
            seekBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏
     */
    public final void hideController() {
        if (titleBar != null && View.VISIBLE == titleBar.getVisibility()) {
            titleBar.setVisibility(View.GONE);
            // The remaining time is written only when the title bar was visible, as duration minus
            // position; 600000 - 150000 ms shows 00:07:30.
            endTimeView.setText(formatTime(playerControl.getDuration()
                    - playerControl.getCurrentPosition()));
        }
        if (seekBarLayout != null
                && View.VISIBLE == seekBarLayout.getVisibility()) {
            seekBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @param event KEYCODE_BACK/KEYCODE_DPAD_LEFT/KEYCODE_DPAD_RIGHT/
     *            KEYCODE_DPAD_CENTER/KEYCODE_ENTER
     * @return true
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is examined; other actions, and keys the inner switch does not consume,
        // drop into the outer default and reach super.dispatchKeyEvent.
        switch (event.getAction()) {
          case KeyEvent.ACTION_DOWN:   
              switch (event.getKeyCode()) {
              case KeyEvent.KEYCODE_BACK:
                  // Two-press exit: the first press arms exitPending and shows a hint, the second
                  // stops playback; both presses are consumed.
                  if (exitPending) {
                      // 退出播放
                      exitPending = false;
                      // 播放图标
                      stateImage.setVisibility(View.GONE);
                      // hideController also writes the remaining time, so playerControl must still
                      // be set on the second press.
                      hideController();
                      // 停止播放
                      callbackHandler.sendEmptyMessage(63);
                  } else {
                      exitPending = true;
                      // 提示按2下退出
                      LinearLayout toastBg = new LinearLayout(getContext());
                      TextView text = new TextView(getContext());
                      text.setText(getResources().getString(R.string.dianbo_exit));
                      text.setBackgroundResource(R.drawable.toast_bg);
                      text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 * TeldenexStoreApplication.density);
                      text.setGravity(Gravity.CENTER);
                      toastBg.addView(text, new LinearLayout.LayoutParams(
                              (int) (360 * (TeldenexStoreApplication.screenWidth/1920f)),
                              (int) (60 * (TeldenexStoreApplication.screenHeight/1080f))));
                      Toast toast = new Toast(getContext());
                      toast.setDuration(Toast.LENGTH_LONG);
                      toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (90 * (TeldenexStoreApplication.screenHeight/1080f)));
                      toast.setView(toastBg);
                      toast.show();
                      // Queues stateExiting on hideHandler two seconds after the hint is shown.
                      hideHandler.sendEmptyMessageDelayed(stateExiting, 2000);
                  }
                  return true;
              // Acts only while the seek strip is hidden; when it is already visible the key is
              // not consumed and, after the break, reaches super.dispatchKeyEvent.
              case KeyEvent.KEYCODE_DPAD_LEFT: {
                  // 快退
                  if (seekBarLayout.getVisibility() != View.VISIBLE) {
                      seekBarLayout.setVisibility(View.VISIBLE);
                      // Progress is a percentage of duration: position 30000 of 120000 ms gives
                      // 25, minus 1 is 24, clamped at 0.
                      int progress = (int) ((float) playerControl
                              .getCurrentPosition()
                              / playerControl.getDuration() * 100) - 1;
                      if (progress < 0) {
                          progress = 0;
                      }
                      seekBar.setProgress(progress);
                      seekBar.requestFocus();
                      showController();
                      return true;
                  }
              }
                  break;
              case KeyEvent.KEYCODE_DPAD_RIGHT: {
                  // 快进
                  if (seekBarLayout.getVisibility() != View.VISIBLE) {
                      seekBarLayout.setVisibility(View.VISIBLE);
                      // Same percentage plus one, clamped at 100; 99.5% truncates to 99 and
                      // becomes 100.
                      int progress = (int) ((float) playerControl
                              .getCurrentPosition()
                              / playerControl.getDuration() * 100) + 1;
                      if (progress > 100) {
                          progress = 100;
                      }
                      seekBar.setProgress(progress);
                      seekBar.requestFocus();
                      showController();
                      return true;
                  }
              }
                  break;
              case KeyEvent.KEYCODE_ENTER:
              case KeyEvent.KEYCODE_DPAD_CENTER:
                  // Icon visibility stands for the paused state: hidden means playing, so this
                  // branch stops the player and shows the icon.
                  if (stateImage.getVisibility() != View.VISIBLE) {
                      // 暂停
                      if (hideHandler.hasMessages(stateShowing)) {
                          // Cancels any pending stateShowing before the bars are shown again
                          // below.
                          hideHandler.removeMessages(stateShowing);
                      }
                      stateImage.setVisibility(View.VISIBLE);
                      // The setProgress below reports its change to seekJumpListener; seekListener
                      // is restored after it, so later bar moves go to seekListener.
                      seekBar.setOnSeekBarChangeListener(seekJumpListener);
                      playerControl.stop();
                      // Bar and both labels are refreshed from the stopped position; e.g. 45000 of
                      // 180000 ms gives progress 25, 00:00:45 elapsed and 00:02:15 left.
                      seekBar.setProgress((int) (((float) playerControl
                              .getCurrentPosition())
                              / playerControl.getDuration() * 100));
                      currentTimeView.setText(formatTime(playerControl
                              .getCurrentPosition()));
                      endTimeView.setText(formatTime(playerControl.getDuration()
                              - playerControl.getCurrentPosition()));
                      // showController queues a fresh stateShowing and makes both bars visible.
                      showController();
                      seekBar.setOnSeekBarChangeListener(seekListener);
                      seekBar.requestFocus();
                  } else {
                      // 开始
                      playerControl.play();
                      // 播放图标
                      stateImage.setVisibility(View.GONE);
                      // Resuming hides the icon and both bars at once, which also refreshes the
                      // remaining time.
                      hideController();
                  }
                  return true;
              // Other keys leave the inner switch and fall into the outer default.
              default:
                  break;
              }
          default:
              return super.dispatchKeyEvent(event);
        } 
    }

    /**
     * Touch: a swipe left or right seeks as the D-pad does; up or down shows the controller.
     */
    public final void onSwipeLeft() {
        // Swipes reuse the D-pad path with a synthetic ACTION_DOWN, so they take effect only while
        // the seek strip is hidden.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    public final void onSwipeRight() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    public final void onSwipeUp() {
        showController();
    }

    public final void onSwipeDown() {
        showController();
    }

    /**
     * 隐藏状态图标
     */
    public final void hideStateImage() {
        if (stateImage.getVisibility() != View.GONE) {
            stateImage.setVisibility(View.GONE);
        }
    }
    
    /**
     * Formats milliseconds as zero-padded HH:MM:SS, dropping any part under a second: 3725000 ms
     * is 3725 s, which gives 01:02:05. Negative input returns 00:00:00, and hours above 99 print
     * all their digits, e.g. 100:00:00.
     */
    static String formatTime(long whenMillis) {
        if (whenMillis < 0) {
            return "00:00:00";
        }

        long totalSeconds = whenMillis / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        String sh,sm,ss;
        if(hours<10) {
            sh = "0" + hours;
        } else {
            sh = hours + "";
        }
        if(minutes<10) {
            sm = "0" + minutes;
        } else {
            sm = minutes + "";
        }
        if(seconds<10) {
            ss = "0" + seconds;
        } else {
            ss = seconds + "";
        }

        return sh+":"+sm+":"+ss;
    }

    // 空实现
    public static void onBufferingStart() {
    }

    // 空实现
    public static void onBufferingEnd() {
    }

    // 空实现
    public static void onSeekStarted() {
    }

    // 空实现
    public static void onSeekFinished() {
    }

    /**
     * 暂停/开始切换
     */
    public final void togglePlayPause() {
        // Same pause/resume steps as the ENTER/center branch of dispatchKeyEvent, for callers
        // outside key handling; a hidden icon means playing.
        if (stateImage.getVisibility() != View.VISIBLE) {
            // 暂停
            if (hideHandler.hasMessages(stateShowing)) {
                hideHandler.removeMessages(stateShowing);
            }
            stateImage.setVisibility(View.VISIBLE);
            seekBar.setOnSeekBarChangeListener(seekJumpListener);
            playerControl.stop();
            seekBar.setProgress((int) (((float) playerControl
                    .getCurrentPosition())
                    / playerControl.getDuration() * 100));
            currentTimeView.setText(formatTime(playerControl
                    .getCurrentPosition()));
            endTimeView.setText(formatTime(playerControl.getDuration()
                    - playerControl.getCurrentPosition()));
            showController();
            seekBar.setOnSeekBarChangeListener(seekListener);
            seekBar.requestFocus();
        } else {
            // 开始
            playerControl.play();
            // 播放图标
            stateImage.setVisibility(View.GONE);
            hideController();
        }
    }

}
