/*
 * Passes the MediaPlayer's playback-finished event to the completion listener set on VideoViewTV,
 * and does nothing when none is set.
 */
package teldenex.appstore.wedgit;

import android.media.MediaPlayer;

final class VideoCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final VideoViewTV videoView;
  
  VideoCompletionListener(VideoViewTV videoView)
  {
    this.videoView = videoView;
  }
  
  public final void onCompletion(MediaPlayer mp)
  {
    if (this.videoView.completionListener != null) {
      this.videoView.completionListener.onCompletion(mp);
    }
  }
}
