package teldenex.appstore.cache;

import android.content.Context;

import java.io.File;

/**
 * Where an ImageLoader keeps its images: a folder of that name in the app's cache folder, and a
 * memory cache of memCacheSize bytes (the caller sets it from the memory class).
 */
public class ImageCacheConfig {
	public final File diskCacheDir;
	public int memCacheSize = 5 * 1024 * 1024;

	public ImageCacheConfig(Context context, String name) {
		this.diskCacheDir = new File(context.getCacheDir(), name);
	}
}
