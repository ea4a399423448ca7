package teldenex.appstore.wedgit;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback
  implements SurfaceHolder.Callback
{
  final VideoViewTV videoView;
  
  VideoSurfaceCallback(VideoViewTV paramVideoViewTV)
  {
    this.videoView = paramVideoViewTV;
  }
  
  public final void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {}
  
  /**
   * Opening waits for the surface; doubleBuffer chooses the async open path.
   */
  public final void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    this.videoView.surfaceHolder = paramSurfaceHolder;
    if (!this.videoView.doubleBuffer) {
      this.videoView.openVideo();
    } else 
      this.videoView.openVideoAsync();
  }
  
  public final void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
    // The holder is cleared before release so that nothing keeps drawing to a destroyed surface.
    this.videoView.surfaceHolder = null;
    this.videoView.release();
  }
}
