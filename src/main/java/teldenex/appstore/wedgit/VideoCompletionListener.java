package teldenex.appstore.wedgit;

import android.media.MediaPlayer;

/**
 * Forwards completion to the view's listener, if one is set; otherwise nothing happens.
 */
final class VideoCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final VideoViewTV videoView;
  
  VideoCompletionListener(VideoViewTV paramVideoViewTV)
  {
    this.videoView = paramVideoViewTV;
  }
  
  public final void onCompletion(MediaPlayer paramMediaPlayer)
  {
    if (this.videoView.completionListener != null) {
      this.videoView.completionListener.onCompletion(paramMediaPlayer);
    }
  }
}
