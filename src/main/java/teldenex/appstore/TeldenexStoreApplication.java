/*
 * Sets up display metrics and the download manager when the application starts, copying screen
 * size and scale into static fields that other code can read.
 */
package teldenex.appstore;

import android.app.Application;

import java.util.ArrayList;

import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.util.DisplayUtil;

public class TeldenexStoreApplication extends Application {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	public static ArrayList appList;
	public static String channel;
	private static TeldenexStoreApplication instance = null;
	public static boolean initialized = false;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayUtil.init(this);
		screenWidth = DisplayUtil.getScreenWidth();
		screenHeight = DisplayUtil.getScreenHeight();
		density = DisplayUtil.getBaseScale();
		DownloadManager manager = DownloadManager.getInstance();
		// Initialization is skipped when the download manager reports it has already been set up.
		if (!manager.isInitialized()) {
			manager.init(this);
		}
		instance = this;
	}
	

}
