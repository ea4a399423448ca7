/*
 * Plays video on a SurfaceView through an Android MediaPlayer, with a peer-to-peer path for
 * addresses under the alip2p scheme. setVideoUri either starts a live P2P task or stores the URI
 * and opens a player, directly or through the double-buffer variant. For P2P, the client's
 * callback later builds a local HLS address and signals the internal message handler. The Handler
 * given to setHandler receives a timeout message 30 seconds after each setVideoUri and a message
 * when preparation hits a state error. A fair lock guards player teardown and rebuild, and
 * applyScaleMode and setDisplayMode size the view against the screen size kept by the application
 * class.
 */
package teldenex.appstore.wedgit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import bf.cloud.android.modules.p2p.P2pImp;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import teldenex.appstore.TeldenexStoreApplication;

public class VideoViewTV extends SurfaceView implements SurfaceHolder.Callback, P2pImp.callback, PlaybackControl {
    SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnInfoListener infoListener;
    int videoWidth;
    int videoHeight;
    private float scale;
    private int surfaceWidth;
    private int surfaceHeight;
    Uri uri;
    private Handler handler;
    long lastPosition;
    float ratio;
    int retryLimit;
    int scaleMode;
    /**
     * Fair lock held while a player is torn down and rebuilt; the open methods unlock it on
     * success and in each exception path they catch.
     */
    private final Lock playerLock;
    private HashMap extras;
    /**
     * Set from the doublebuffer preference in the attribute constructor; when true, setVideoUri
     * opens through openVideoAsync instead of openVideo.
     */
    boolean doubleBuffer;
    /**
     * When true, setVideoUri passes the URI to a VideoPrepareThread instead of storing it and
     * opening a player itself.
     */
    boolean useAsyncLoad;
    private Context context;
    private SharedPreferences prefs;
    public static boolean playbackEnabled = true;
    boolean finished ;
    public boolean p2pStarted ;
    String streamUrl ;

    /**
     * Obtained when the view is built, with external storage as its path; releaseP2p clears it and
     * setVideoUri fetches it again when needed.
     */
    private P2pImp p2pClient = P2pImp.getInstance(Environment.getExternalStorageDirectory().getPath(),NetworkType.WIFI.ordinal());


    public VideoViewTV(Context context) {
        super(context);
        this.surfaceHolder = null;
        this.mediaPlayer = null;
        this.previousPlayer = null;
        this.ratio = 0.0F;
        this.retryLimit = 10;
        this.scaleMode = 3;
        this.playerLock = new ReentrantLock(true);
        this.extras = new HashMap();
        this.doubleBuffer = false;
        this.useAsyncLoad = false;
        this.finished = false;
        this.p2pStarted = false;
        this.initView(context);
    }

    public VideoViewTV(Context context, AttributeSet attribute, int style) {
        super(context, attribute, style);
        this.surfaceHolder = null;
        this.mediaPlayer = null;
        this.previousPlayer = null;
        this.ratio = 0.0F;
        this.retryLimit = 10;
        this.scaleMode = 3;
        this.playerLock = new ReentrantLock(true);
        this.extras = new HashMap();
        this.doubleBuffer = false;
        this.useAsyncLoad = false;
        this.finished = false;
        this.p2pStarted = false;
        this.initView(context);
    }

    public VideoViewTV(Context context, AttributeSet attribute) {
        this(context, attribute, 0);
        // Only this constructor reads the doublebuffer preference and registers this view for P2P
        // callbacks; the other constructors do neither.
        this.prefs = context.getSharedPreferences("alilive", Context.MODE_PRIVATE);
        if(this.prefs.getBoolean("doublebuffer",false))
        {
            this.doubleBuffer = true;
        }

        p2pClient.setCallback(this);
    }

    private void initView(Context context) {
        this.context = context;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.getHolder().addCallback(this.surfaceCallback);
        // Type 3 is the push-buffer surface type.
        this.getHolder().setType(3);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Type 3 is the music stream, so the hardware volume keys adjust video audio while this
        // activity is in front.
        if(context instanceof Activity) {
            ((Activity)context).setVolumeControlStream(3);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only when the parent leaves a dimension
        // unconstrained; otherwise the spec's size wins.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        this.setMeasuredDimension(width, height);
    }

    /**
     * These internal listeners are installed on the players the open methods create.
     */
    MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedHandler(this);

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new VideoSeekCompleteListener(this);
    private MediaPlayer.OnCompletionListener internalCompletionListener = new VideoCompletionListener(this);
    private MediaPlayer.OnErrorListener internalErrorListener = new VideoErrorListener(this);
    private MediaPlayer.OnInfoListener internalInfoListener = new VideoInfoListener(this);
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeChangedListener(this);
    SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);
    private Handler messageHandler = new VideoMessageHandler(this);


    /**
     * Sizes the view for a mode and target aspect and fixes the surface buffer to the video size.
     * On a 1920 by 1080 screen (ratio 1.78) with a 4:3 target: mode 3 gives 1920 by 1440, filling
     * the screen and overflowing vertically; mode 1 and other unlisted modes give 1440 by 1080,
     * fitting inside with side bars; modes 2 and 4 both give 1920 by 1080, stretching to the
     * screen.
     */
    public final void applyScaleMode(int mode, float ratio) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        float windowRatio = (float)TeldenexStoreApplication.screenWidth / (float)TeldenexStoreApplication.screenHeight;
        float targetRatio;
        // A ratio at or below 0.01 counts as unset and falls back to the video's own aspect, or the
        // screen's while the video size is unknown. The raw argument, not
        // targetRatio, is what gets stored in this.ratio.
        if(ratio <= 0.01F) {
            targetRatio = this.videoWidth > 0 && this.videoHeight > 0 ? (float)this.videoWidth / (float)this.videoHeight : windowRatio;
        } else {
            targetRatio = ratio;
        }

        this.surfaceHeight = this.videoHeight;
        this.surfaceWidth = this.videoWidth;
        // Mode 0 keeps the video's own height, widened to the target ratio, only while the video
        // is smaller than the screen on both sides. For example, 640 by 480 with no ratio stays
        // 640 by 480. A larger video falls through to the fit branch below.
        if(mode == 0 && this.surfaceWidth < TeldenexStoreApplication.screenWidth && this.surfaceHeight < TeldenexStoreApplication.screenHeight) {
            layoutParams.width = (int)(targetRatio * (float)this.surfaceHeight);
            layoutParams.height = this.surfaceHeight;
        } else if(mode == 3) {
            layoutParams.width = windowRatio > targetRatio?TeldenexStoreApplication.screenWidth:(int)((float)TeldenexStoreApplication.screenHeight * targetRatio);
            layoutParams.height = windowRatio < targetRatio?TeldenexStoreApplication.screenHeight:(int)((float)TeldenexStoreApplication.screenWidth / targetRatio);
        } else if(mode == 4) {
            layoutParams.width = TeldenexStoreApplication.screenWidth;
            layoutParams.height = TeldenexStoreApplication.screenHeight;
        } else {
            boolean shouldCrop = mode == 2;
            layoutParams.width = shouldCrop || windowRatio < targetRatio?TeldenexStoreApplication.screenWidth:(int)((float)TeldenexStoreApplication.screenHeight * targetRatio);
            layoutParams.height = shouldCrop || windowRatio > targetRatio?TeldenexStoreApplication.screenHeight:(int)((float)TeldenexStoreApplication.screenWidth / targetRatio);
        }

        this.setLayoutParams(layoutParams);
        // The buffer stays at the decoded video size while the layout size above decides how it is
        // scaled on screen.
        this.getHolder().setFixedSize(this.surfaceWidth, this.surfaceHeight);
        this.scaleMode = mode;
        this.ratio = ratio;
    }


    /**
     * Only value 0 changes anything: it boxes the view to 4:3 inside the screen. On 1920 by 1080
     * (ratio 1.78), width becomes 1080*4/3 = 1440 with height 1080; on a screen narrower than 4:3,
     * the height shrinks instead. Any other value uses the full screen size.
     */
    public final void setDisplayMode(int value) {
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        final float windowRatio = (float) TeldenexStoreApplication.screenWidth / (float) TeldenexStoreApplication.screenHeight;
        int width = TeldenexStoreApplication.screenWidth;
        int height= TeldenexStoreApplication.screenHeight;

        switch (value) {
            case 0:
                if (windowRatio > (4f/3)) {
                    width = (int) ((float) TeldenexStoreApplication.screenHeight * 4 / 3);
                }
                else if (windowRatio < (4f/3)) {
                    height = (int) ((float) TeldenexStoreApplication.screenWidth / 4 * 3);
                }
                break;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }


    public final void setVideoUri(Uri uri) {
        // A running P2P task is torn down first, so the previous live task stops before the new
        // source starts.
        if(this.p2pStarted)
        {
            this.releaseP2p();
            this.p2pStarted = false;
        }

        // For P2P addresses the scheme prefix is stripped and the rest is passed as the live
        // task's URL. p2pStarted becomes true only when both init and startLiveTask return 0, and
        // no player is opened here.
        if (uri.toString().startsWith("alip2p://")) {
            String url = uri.toString().replace("alip2p://", "");
            // releaseP2p leaves the client null, so it is fetched again here.
            if(this.p2pClient == null) {
                this.p2pClient = P2pImp.getInstance(Environment.getExternalStorageDirectory().getPath(), NetworkType.WIFI.ordinal());
            }
            if(this.p2pClient.init() == 0) {
                int ret = this.p2pClient.startLiveTask(url, "");
                if(ret == 0) {
                    this.p2pStarted = true;
                }
            }
        }else {
            if (this.useAsyncLoad) {
                (new VideoPrepareThread(this, uri)).start();
            } else {
                this.uri = uri;
                if (!this.doubleBuffer) {
                    this.openVideo();
                } else {
                    this.openVideoAsync();
                }
            }
        }

        // Message 110 is re-armed on each call, so only the newest source's 30-second timer
        // remains. handler must have been set through setHandler before this runs, since it is
        // dereferenced without a check.
        if(this.handler.hasMessages(110)) {
            this.handler.removeMessages(110);
        }

        this.handler.sendEmptyMessageDelayed(110, 30000L);
    }


    /**
     * Released and cleared at the start of openVideo when set.
     */
    MediaPlayer previousPlayer = null;

    /**
     * Does nothing without both a stored URI and a surface holder. Otherwise it asks the music
     * service to pause, discards any current player, builds a new one with the internal listeners
     * and starts asynchronous preparation.
     */
    final void openVideo() {
        if(this.previousPlayer != null) {
            this.previousPlayer.release();
            this.previousPlayer = null;
        }

        if(this.uri != null  && this.surfaceHolder != null) {
            this.playerLock.lock();
            // Broadcasts the music service pause command so other music stops before the video
            // starts.
            Intent e = new Intent("com.android.music.musicservicecommand");
            e.putExtra("command", "pause");
            this.context.sendBroadcast(e);
            if(this.mediaPlayer != null) {
                try {
                    this.mediaPlayer.reset();
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                } catch (Exception ignored) {
                    ;
                }
            }

            try {
                if(this.mediaPlayer != null) {
                    try {
                        this.mediaPlayer.pause();
                        this.mediaPlayer.reset();
                        this.mediaPlayer.setDataSource(this.context, this.uri);
                        this.mediaPlayer.setDisplay(this.surfaceHolder);
                        this.mediaPlayer.prepareAsync();
                        this.playerLock.unlock();
                    } catch (IllegalStateException ex) {
                        this.playerLock.unlock();
                        // Message 16 on the external handler reports that the player rejected a
                        // call in its current state.
                        this.handler.sendEmptyMessage(16);
                    } catch (MalformedURLException ex) {
                        this.playerLock.unlock();
                    }
                } else {
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
                    this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
                    this.mediaPlayer.setOnInfoListener(this.internalInfoListener);
                    this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
                    this.mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);

                    try {
                        this.mediaPlayer.setDataSource(this.context, this.uri);
                        this.mediaPlayer.setDisplay(this.surfaceHolder);
                        this.mediaPlayer.prepareAsync();
                        this.playerLock.unlock();
                    } catch (IllegalStateException ex) {
                        this.playerLock.unlock();
                        this.handler.sendEmptyMessage(16);
                    } catch (MalformedURLException ex) {
                        this.playerLock.unlock();
                    }
                }
            } catch (IOException ex) {
                this.playerLock.unlock();
                // I/O and argument failures are reported to the internal error listener as what 1
                // with extra 0, the same listener the new player was given.
                this.internalErrorListener.onError(this.mediaPlayer, 1, 0);
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                this.playerLock.unlock();
                this.internalErrorListener.onError(this.mediaPlayer, 1, 0);
                ex.printStackTrace();
            }

        }
    }

    /**
     * Used when doubleBuffer is set. It builds a new player on the music stream and attaches the
     * display before the data source. It prints and drops any failure after unlocking. Unlike
     * openVideo, it does not pause other music or attach the seek-complete listener.
     */
    final void openVideoAsync() {
        if(this.uri != null && this.surfaceHolder != null) {
            this.playerLock.lock();
            if(this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }

            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
            this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
            this.mediaPlayer.setOnInfoListener(this.internalInfoListener);
            this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.setDisplay(this.surfaceHolder);

            try {
                this.mediaPlayer.setDataSource(this.context, this.uri);
                this.mediaPlayer.prepareAsync();
                this.playerLock.unlock();
            } catch (Exception ex) {
                this.playerLock.unlock();
                ex.printStackTrace();
            }

        }
    }

    /**
     * Returns false when no player exists or when the player's state makes the query throw.
     */
    public final boolean isPlaying() {
        try {
            return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
        } catch (Exception ex) {
            return false;
        }
    }

    public final void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public final void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public final void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public final void setInfoListener(MediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Must be called before setVideoUri, which posts timeout messages to this handler.
     */
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }


    @Override
    public final void play() {
        if(this.mediaPlayer != null) {
            // Starts or resumes playback; with no player it does nothing.
            this.mediaPlayer.start();
        }

    }

    /**
     * On a playback error with async loading: remembers where playback stopped.
     */
    final void onPlaybackError() {
        this.lastPosition = this.getCurrentPosition();
    }

    /**
     * Opens the same address again after a playback error.
     */
    final void retryPlayback() {
        if (this.uri != null) {
            this.setVideoUri(this.uri);
        }
    }

    /**
     * Drops the player of the previous source before the new one opens.
     */
    final void prepareSource() {
        this.release();
    }

    /**
     * Releases the player and clears the reference, so later calls see no player; any P2P task is
     * left to releaseP2p.
     */
    public final void release() {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated( SurfaceHolder holder){
    }

    @Override
    public void surfaceChanged( SurfaceHolder holder,  int format,  int width,  int height){
    }

    @Override
    public void surfaceDestroyed( SurfaceHolder holder){
    }

    @Override
    public final void stop() {
        // Pauses rather than stops, so play can resume from the same position; a missing or
        // non-playing player is left alone.
        if(this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }

    }

    @Override
    public final long getDuration() {
        // Milliseconds reported by the player, or 0 when there is no player.
        return this.mediaPlayer != null?(long)this.mediaPlayer.getDuration():0L;
    }

    @Override
    public final long getCurrentPosition() {
        long result = 0L;
        if(this.mediaPlayer != null) {
            try {
                // Exceptions from the player are swallowed, so callers get 0 instead.
                result = (long)this.mediaPlayer.getCurrentPosition();
            } catch (Exception ignored) {
                ;
            }
        }

        return result;
    }

    @Override
    public final void seekTo(int value) {
        if(this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(value);
        }

    }

    @Override
    public void stateCallback()
    {
        streamUrl = "http://127.0.0.1:"+String.format("%d",p2pClient.getStreamPort()) + "/live.m3u8";
        messageHandler.sendEmptyMessage(5);
    }

    /**
     * Stops and uninitialises the live task only if one started, then drops the client either way,
     * so the next alip2p source obtains a fresh instance.
     */
    public final void releaseP2p() {
        if(this.p2pClient != null) {
            if(this.p2pStarted) {
                    this.p2pClient.stopLiveTask();
                    this.p2pClient.uninit();
            }

            this.p2pClient = null;
            this.p2pStarted = false;
        }

    }

}
