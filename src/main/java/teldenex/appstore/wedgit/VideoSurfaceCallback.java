/*
 * Ties VideoViewTV playback to its surface. When the surface is created, the holder is stored and
 * the video is opened; when it is destroyed, the holder is cleared and the view released. Size
 * changes are ignored.
 */
package teldenex.appstore.wedgit;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback
  implements SurfaceHolder.Callback
{
  final VideoViewTV videoView;
  
  VideoSurfaceCallback(VideoViewTV videoView)
  {
    this.videoView = videoView;
  }
  
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
  
  public final void surfaceCreated(SurfaceHolder holder)
  {
    this.videoView.surfaceHolder = holder;
    // The open call waits for this callback because the player needs a surface to draw on.
    if (!this.videoView.doubleBuffer) {
      this.videoView.openVideo();
    } else 
      this.videoView.openVideoAsync();
  }
  
  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    this.videoView.surfaceHolder = null;
    this.videoView.release();
  }
}
