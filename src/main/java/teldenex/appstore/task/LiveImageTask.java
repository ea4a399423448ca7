package teldenex.appstore.task;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import teldenex.appstore.live.VideoPlayerActivity;
import teldenex.appstore.util.CommonUtils;

/**
 * Fetches the player's pictures named by liveInterfaceImg.php ({"loadbg": url, "ads": [url, ...]}):
 * the loading background becomes files/qipotv/loadbg.png for the next start, the ads replace
 * files/ad/. Message 57 then makes the player use the new ads.
 */
public final class LiveImageTask extends Thread {
	private final String url;
	private final VideoPlayerActivity activity;
	private final Handler handler;

	public LiveImageTask(String url, VideoPlayerActivity activity, Handler handler) {
		this.url = url;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			JSONObject reply = new JSONObject(CommonUtils.readStreamToString(open(url)));
			File dir = new File(activity.getFilesDir(), "qipotv");
			dir.mkdirs();
			save(reply.getString("loadbg"), new File(dir, "loadbg.png"));
			JSONArray ads = reply.getJSONArray("ads");
			File adDir = new File(activity.getFilesDir(), "ad");
			adDir.mkdirs();
			File stage = new File(activity.getFilesDir(), "ad_tmp");
			stage.mkdirs();
			File[] fresh = new File[ads.length()];
			for (int i = 0; i < ads.length(); i++) {
				fresh[i] = new File(stage, "ad" + i + ".png");
				save(ads.getString(i), fresh[i]);
			}
			File[] old = adDir.listFiles();
			for (int i = 0; old != null && i < old.length; i++) {
				old[i].delete();
			}
			for (int i = 0; i < fresh.length; i++) {
				fresh[i].renameTo(new File(adDir, "ad" + i + ".png"));
			}
			handler.sendEmptyMessage(57);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static InputStream open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		return connection.getInputStream();
	}

	private static void save(String url, File file) throws Exception {
		InputStream in = open(url);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
