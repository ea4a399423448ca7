package teldenex.appstore.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the live player's channel icons into their views off the main thread: from the memory
 * cache, else from the cache folder, else over HTTP. Downloaded files wait in memory until
 * flushCache writes them to the folder. While paused, loading waits.
 */
public class ImageLoader {
	private final Handler mainHandler;
	private final Map<String, byte[]> unwritten = new HashMap<String, byte[]>();
	private ExecutorService executor;
	private LruCache<String, Bitmap> memCache;
	private File diskCacheDir;
	private boolean paused;

	public ImageLoader(Context context) {
		this.mainHandler = new Handler(context.getMainLooper());
	}

	public void init() {
		executor = Executors.newFixedThreadPool(2);
	}

	public void addImageCache(ImageCacheConfig config) {
		memCache = new LruCache<String, Bitmap>(config.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		diskCacheDir = config.diskCacheDir;
		diskCacheDir.mkdirs();
	}

	public void displayImage(final String url, final ImageView view) {
		view.setTag(url);
		Bitmap cached = memCache == null ? null : memCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				waitWhilePaused();
				final Bitmap bitmap = load(url);
				if (bitmap == null)
					return;
				if (memCache != null)
					memCache.put(url, bitmap);
				mainHandler.post(new Runnable() {
					public void run() {
						if (url.equals(view.getTag()))
							view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
		notifyAll();
	}

	/** Writes the files downloaded since the last flush to the cache folder. */
	public void flushCache() {
		Map<String, byte[]> pending;
		synchronized (unwritten) {
			pending = new HashMap<String, byte[]>(unwritten);
			unwritten.clear();
		}
		if (diskCacheDir == null)
			return;
		for (Map.Entry<String, byte[]> entry : pending.entrySet()) {
			File file = cacheFile(entry.getKey());
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(entry.getValue());
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
				file.delete();
			}
		}
	}

	/** Writes what is left, stops loading and drops the memory cache. */
	public void release() {
		flushCache();
		setPaused(false);
		executor.shutdownNow();
		if (memCache != null)
			memCache.evictAll();
	}

	private synchronized void waitWhilePaused() {
		while (paused) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private File cacheFile(String url) {
		return new File(diskCacheDir, Integer.toHexString(url.hashCode()));
	}

	private Bitmap load(String url) {
		if (diskCacheDir != null && cacheFile(url).exists())
			return BitmapFactory.decodeFile(cacheFile(url).getPath());
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			if (connection.getResponseCode() != 200)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			in.close();
			byte[] data = bytes.toByteArray();
			synchronized (unwritten) {
				unwritten.put(url, data);
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
