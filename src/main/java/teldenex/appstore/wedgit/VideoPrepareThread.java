/*
 * Sets the view's uri and calls prepareSource on its own thread, then opens the video with
 * openVideo, or with openVideoAsync when doubleBuffer is set.
 */
package teldenex.appstore.wedgit;

import android.net.Uri;

final class VideoPrepareThread
  extends Thread
{
  final VideoViewTV videoView;
  private final Uri uri;
  
  VideoPrepareThread(VideoViewTV videoView, Uri uri)
  {
    this.videoView = videoView;
    this.uri = uri;
  }
  
  public final void run()
  {
	  this.videoView.uri = this.uri;
    
	  // Runs before the open call, so opening works on the uri set just above.
	  this.videoView.prepareSource(); 
	  
    if (!this.videoView.doubleBuffer) {
      this.videoView.openVideo();
    } 
    else {
      this.videoView.openVideoAsync();
    }
  }
}
