package teldenex.appstore.task;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import teldenex.appstore.live.VideoPlayerActivity;

/**
 * Fetches the live channel list and keeps it as files/qipotv/7potv1.xml, the cache that
 * LocalChannelLoader reads on the next start. With a handler it reports the result as message 46:
 * arg1 says which list, arg2 is -1 when the load failed.
 */
public class LiveListUpdateThread extends Thread {
	private final String url;
	private final VideoPlayerActivity activity;
	private final Handler handler;
	private final String fileName;
	private final int list;

	public LiveListUpdateThread(String url, VideoPlayerActivity activity) {
		this(url, activity, null);
	}

	public LiveListUpdateThread(String url, VideoPlayerActivity activity, Handler handler) {
		this(url, activity, handler, "7potv1.xml", 0);
	}

	LiveListUpdateThread(String url, VideoPlayerActivity activity, Handler handler, String fileName, int list) {
		this.url = url;
		this.activity = activity;
		this.handler = handler;
		this.fileName = fileName;
		this.list = list;
	}

	@Override
	public void run() {
		boolean saved = false;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpPost(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				String body = EntityUtils.toString(response.getEntity(), "UTF-8");
				if (body.length() != 0) {
					File dir = new File(activity.getFilesDir(), "qipotv");
					dir.mkdirs();
					FileOutputStream out = new FileOutputStream(new File(dir, fileName));
					try {
						out.write(body.getBytes("UTF-8"));
					} finally {
						out.close();
					}
					saved = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.close();
		if (handler != null) {
			Message msg = handler.obtainMessage(46);
			msg.arg1 = list;
			msg.arg2 = saved ? 0 : -1;
			handler.sendMessage(msg);
		}
	}
}
