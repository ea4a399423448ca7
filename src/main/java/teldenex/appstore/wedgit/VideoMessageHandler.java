/*
 * Handles message 5 for VideoViewTV: it parses streamUrl into the view's uri, and opens the video
 * only if p2pStarted is already set. Other message codes are ignored.
 */
package teldenex.appstore.wedgit;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class VideoMessageHandler
  extends Handler
{
  final VideoViewTV videoView;
  
  VideoMessageHandler(VideoViewTV videoView)
  {
    this.videoView = videoView;
  }
  
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case  5: 
        this.videoView.uri = Uri.parse(this.videoView.streamUrl);
        if (this.videoView.p2pStarted) {
          this.videoView.openVideo();
        }
        break;
    }
  }
}
