package teldenex.appstore.wedgit;

import android.media.MediaPlayer;

final class VideoSizeChangedListener
  implements MediaPlayer.OnVideoSizeChangedListener
{
  final VideoViewTV videoView;
  
  VideoSizeChangedListener(VideoViewTV paramVideoViewTV)
  {
    this.videoView = paramVideoViewTV;
  }
  
  /**
   * The size is read from the player, not from the arguments. Scaling is skipped while either side
   * is 0, which is what the player reports before the size is known.
   */
  public final void onVideoSizeChanged(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    this.videoView.videoWidth = paramMediaPlayer.getVideoWidth();
    this.videoView.videoHeight = paramMediaPlayer.getVideoHeight();
    if ((this.videoView.videoWidth != 0) && (this.videoView.videoHeight != 0)) {
      this.videoView.applyScaleMode(this.videoView.scaleMode, this.videoView.ratio);
    }
  }
}
