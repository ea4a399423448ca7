/*
 * Handles MediaPlayer errors for VideoViewTV. When useAsyncLoad is on, it calls onPlaybackError
 * while finished is false, and for error code 100 also resets the player. In every async case it
 * then releases the player and calls retryPlayback. The view's own error listener is told next,
 * and the error is always reported as handled.
 */
package teldenex.appstore.wedgit;

import android.media.MediaPlayer;

final class VideoErrorListener
  implements MediaPlayer.OnErrorListener
{
  final VideoViewTV videoView;
  
  VideoErrorListener(VideoViewTV videoView)
  {
    this.videoView = videoView;
  }
  
  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    if (this.videoView.useAsyncLoad)
    {
      if (!this.videoView.finished)
      {
        this.videoView.onPlaybackError();
        this.videoView.retryLimit = 8;
        switch (what)
        {
       
        // 100 is MediaPlayer.MEDIA_ERROR_SERVER_DIED.
        case 100  :
             
            this.videoView.retryLimit = 7;
            this.videoView.mediaPlayer.reset();
            
        	break;
      	 }
      }
      this.videoView.retryLimit = 9;
      
      this.videoView.mediaPlayer.release();
      this.videoView.retryLimit = 6;
      
      this.videoView.retryPlayback();
    }
    if ((this.videoView.errorListener != null) && (this.videoView.errorListener.onError(mp, what, extra))) {
    }
    // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
    // completion listener.
    return true;

  }
}
