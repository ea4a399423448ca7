/*
 * Stores the player's reported video size on VideoViewTV and reapplies the view's scale mode and
 * ratio, skipping that while either dimension is still 0.
 */
package teldenex.appstore.wedgit;

import android.media.MediaPlayer;

final class VideoSizeChangedListener
  implements MediaPlayer.OnVideoSizeChangedListener
{
  final VideoViewTV videoView;
  
  VideoSizeChangedListener(VideoViewTV videoView)
  {
    this.videoView = videoView;
  }
  
  public final void onVideoSizeChanged(MediaPlayer mp, int width, int height)
  {
    // The size is read from the player itself rather than from the callback's width and height
    // arguments.
    this.videoView.videoWidth = mp.getVideoWidth();
    this.videoView.videoHeight = mp.getVideoHeight();
    if ((this.videoView.videoWidth != 0) && (this.videoView.videoHeight != 0)) {
      this.videoView.applyScaleMode(this.videoView.scaleMode, this.videoView.ratio);
    }
  }
}
