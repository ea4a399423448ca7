/*
 * Image fetching with three tiers: a static map from URL to SoftReference of Bitmap, files in the
 * app's files directory named by FileNameUtil, and network downloads. load checks the first two
 * tiers on the caller's thread and hands misses to loadAsync. loadAsync runs an ImageLoadRunnable
 * on a shared pool of two threads and delivers the result through an ImageHandler. The map and the
 * pool are static, so every instance shares them.
 */
package teldenex.appstore.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pelvania.store.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

    private static Map bitmapCache = null;
    private static ExecutorService executor = null;
    private static ImageLoader instance = null;

    static {
        instance = null;
        bitmapCache = (new HashMap());
        // With two threads, at most two image requests run at once, and the rest wait in the
        // pool's queue.
        executor = Executors.newFixedThreadPool(2);
    }

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null)
            instance = new ImageLoader();
        return instance;
    }

    /**
     * Returns null unless the server answers 200 and the body decodes as an image. Running out of
     * memory is logged, and any other failure is printed. The connect timeout is 5 seconds, with
     * no read timeout set.
     */
    static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setRequestProperty("User-Agent", "7poStore");
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
            }
            if (inputStream != null) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (OutOfMemoryError outofmemoryerror) {
            Log.e("图片出错", outofmemoryerror.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    public final void load(String url, View view, int width, int height) {
        Bitmap bitmap = null;

        // A map entry can hold a SoftReference whose bitmap has been collected, and then the
        // bitmap stays null and loading falls through to disk.
        if (bitmapCache.get(url) != null)
            try {
                if (bitmapCache.containsKey(url))
                    bitmap = (Bitmap) ((SoftReference) bitmapCache.get(url)).get();
            } catch (OutOfMemoryError outofmemoryerror) {
                bitmap = null;
            }
        if (bitmap != null) {
            setBitmap(bitmap, view);
            return;
        }
        String filename = FileNameUtil.getFileName(url);
        // The disk path is built in the same way as in ImageLoadRunnable, so a file saved by a
        // background download is found here later.
        String pathname = (new StringBuilder()).append(view.getContext().getFilesDir()).append(File.separator).append(filename).toString();
        File file = new File(pathname);
        if (file.exists()) {
            bitmap = null;
            try {
                bitmap = BitmapFileStore.loadBitmap(view.getContext(), filename);
            } catch (OutOfMemoryError outofmemoryerror1) {
                bitmap = null;
            }
            if (bitmap != null) {
                if (width != 0 || height != 0)
                    try {
                        if (bitmap != null)
                            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    } catch (OutOfMemoryError outofmemoryerror2) {
                        // keep the unscaled bitmap
                    }
                setBitmap(bitmap, view);
            } else {
                loadAsync(url, view, width, height);
            }
        } else {
            loadAsync(url, view, width, height);
        }
    }

    /**
     * A new ImageHandler is created on the calling thread, so the caller needs a Looper, usually
     * the UI thread's. That is also the thread where the bitmap is later set.
     */
    public final void loadAsync(String url, View view, int width, int height) {
        ImageHandler imagehandler = new ImageHandler(this, width, height, view);
        ImageLoadRunnable imageloadrunnable = new ImageLoadRunnable(this, url, view, width, height, imagehandler);
        executor.execute(imageloadrunnable);
    }

    /**
     * Skips the memory and synchronous disk checks in load. The background runnable still checks
     * the disk file before downloading.
     */
    public final void loadRemote(String url, View view, int width, int height) {
        loadAsync(url, view, width, height);
    }

    /**
     * An ImageView gets the bitmap as its image. Any other view gets it as its background
     * drawable.
     */
    public static void setBitmap(Bitmap bitmap, View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    /**
     * Does nothing unless the view is non-null and both sizes are nonzero. It draws the
     * placeholder drawable at its intrinsic size, then scales the result to width by height.
     */
    public static void showPlaceholder(View view, int width, int height) {
        if (view != null && width != 0 && height != 0) {
            Drawable drawable = view.getContext().getResources().getDrawable(R.drawable.picture);
            int i = drawable.getIntrinsicWidth();
            int j = drawable.getIntrinsicHeight();
            Config config;
            // Any opacity other than PixelFormat.OPAQUE (-1) may have transparency, so it gets
            // ARGB_8888. A fully opaque drawable uses the smaller RGB_565.
            if (drawable.getOpacity() != -1)
                config = Config.ARGB_8888;
            else
                config = Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(i, j, config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, i, j);
            drawable.draw(canvas);
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height, true);
            setBitmap(bitmap1, view);
        }
    }
}
