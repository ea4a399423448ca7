package teldenex.appstore.wedgit;

import android.media.MediaPlayer;

final class VideoInfoListener
  implements MediaPlayer.OnInfoListener
{
  final VideoViewTV videoView;
  
  VideoInfoListener(VideoViewTV paramVideoViewTV)
  {
    this.videoView = paramVideoViewTV;
  }
  
  /**
   * A listener that is set takes every info event. Only without one does the end of buffering
   * restart previousPlayer. The event is always reported as handled.
   */
  public final boolean onInfo(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
  {
    if (this.videoView.infoListener != null) {
      this.videoView.infoListener.onInfo(paramMediaPlayer, paramInt1, paramInt2);
    } else if ((this.videoView.previousPlayer != null) && (paramInt1 == 702))
    {
      // 702: buffering has ended
      this.videoView.previousPlayer.start();
      this.videoView.retryLimit = 3;
    }
    return true;
  }
}
