/*
 * Handles MediaPlayer info events. A listener registered on VideoViewTV receives every event;
 * without one, code 702 starts previousPlayer, if there is one, and sets retryLimit to 3. The
 * event is always reported as handled.
 */
package teldenex.appstore.wedgit;

import android.media.MediaPlayer;

final class VideoInfoListener
  implements MediaPlayer.OnInfoListener
{
  final VideoViewTV videoView;
  
  VideoInfoListener(VideoViewTV videoView)
  {
    this.videoView = videoView;
  }
  
  public final boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    if (this.videoView.infoListener != null) {
      this.videoView.infoListener.onInfo(mp, what, extra);
    } else if ((this.videoView.previousPlayer != null) && (what == 702))
    {
      // 702: buffering has ended
      this.videoView.previousPlayer.start();
      this.videoView.retryLimit = 3;
    }
    return true;
  }
}
