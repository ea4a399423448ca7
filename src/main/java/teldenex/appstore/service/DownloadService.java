/*
 * A started service that forwards download requests to the shared DownloadManager. Each start
 * intent may carry a ChannelInfo under "downloadinfo", which is passed to download(). The service
 * registers itself as a listener on creation and releases itself on destroy; its update callback
 * does nothing.
 */
package teldenex.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import teldenex.appstore.download.DownloadListener;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.model.ChannelInfo;

public class DownloadService extends Service
  implements DownloadListener
{
  private String title = "下载服务";

  private DownloadManager downloadManager;

  public final void onDownloadUpdate(ChannelInfo channelInfo)
  {
  }

  public void onCreate()
  {
    super.onCreate();
    this.downloadManager = DownloadManager.getInstance();
    this.downloadManager.addListener(this);
  }

  public void onDestroy()
  {
    this.downloadManager.release(this);
    super.onDestroy();
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    ChannelInfo channelInfo = (ChannelInfo)intent.getSerializableExtra("downloadinfo");
    if (channelInfo != null)
    {
      this.downloadManager.download(channelInfo);
      // Return value 0 is START_STICKY_COMPATIBILITY, returned whether or not a request was
      // present.
      return 0;
    }
    return 0;
  }

  public IBinder onBind(Intent intent)
  {
    return null;
  }
}
