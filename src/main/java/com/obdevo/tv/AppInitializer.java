/*
 * Starts the app's services: it stores the application context, sets up utilities, configures the
 * jcifs SMB client through system properties, starts the server and configures the global image
 * loader. It also offers a helper that runs work on the main thread. init must run before anything
 * reads appContext, because every step here uses that static field.
 */
package com.obdevo.tv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.garlerix.protocol.ProtocolState;
import com.obdevo.tv.business.server.ServerManager;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.ScreenUtils;

public class AppInitializer{

	public static Context appContext;
	/**
	 * A Handler built without a Looper binds to the Looper of the thread that creates it, so posts
	 * reach the main thread only if this class is first loaded there.
	 */
	private static Handler mainHandler = new Handler();

	public AppInitializer() {

	}

	public void init(Context context) {
		appContext = context;
		// Any Throwable is logged and swallowed, so a failure in initUtils also skips
		// initDatabase.
		try {
			initUtils();
			initDatabase();
		} catch (Throwable e) {
			ErrorLogger.logError(e);
		}
	}

	/**
	 * On the main thread the runnable runs at once and synchronously; from any other thread it is
	 * queued and runs later.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	private void initUtils() {
		// These steps run in order, and the server starts only after the SMB properties have been
		// set.
		Bootstrap.Loader.init(appContext);
		ScreenUtils.init(appContext);
		ProtocolState.getInstance().setReady();
		configureSmb();
		ServerManager.getInstance().startServer();
	}

	/**
	 * Configures the global ImageLoader with 3 worker threads below normal priority, a 10 MB LRU
	 * memory cache, a 50 MB disk cache whose file names are MD5 hashes, and LIFO order so the
	 * newest request loads first; any failure is ignored.
	 */
	private void initDatabase() {
		try {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
					.threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
					.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
					.denyCacheImageMultipleSizesInMemory().diskCacheSize(50 * 1024 * 1024)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.build();
			ImageLoader.getInstance().init(config);
		} catch (Exception ignored) {
		}
	}

	/**
	 * DFS is disabled and names resolve by DNS only; the receive buffer is 512 KiB (524288) and
	 * the send buffer 64 KiB (65536).
	 */
	private void configureSmb() {
		System.setProperty("jcifs.smb.client.dfs.disabled", "true");
		System.setProperty("jcifs.resolveOrder", "DNS");
		System.setProperty("jcifs.netbios.activityTimeout", "600");
		System.setProperty("jcifs.netbios.retryCount", "2");
		System.setProperty("jcifs.smb.client.attrExpirationPeriod", "30000");
		System.setProperty("jcifs.smb.client.rcv_buf_size", "524288");
		System.setProperty("jcifs.smb.client.snd_buf_size", "65536");
		System.setProperty("jcifs.smb.client.transaction_buf_size", "16644");
	}
}
