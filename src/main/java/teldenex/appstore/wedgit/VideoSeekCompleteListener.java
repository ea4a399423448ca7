/*
 * Resumes playback as soon as a seek finishes by starting the MediaPlayer that reported it.
 */
package teldenex.appstore.wedgit;

import android.media.MediaPlayer;

final class VideoSeekCompleteListener
  implements MediaPlayer.OnSeekCompleteListener
{
  final VideoViewTV videoView;
  
  VideoSeekCompleteListener(VideoViewTV videoView)
  {
    this.videoView = videoView;
  }
  
  public final void onSeekComplete(MediaPlayer mp)
  {
    mp.start();
  }
}
