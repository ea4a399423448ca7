/*
 * Background half of an image request. It looks for a file named from the URL in the app's files
 * directory and decodes it if present. Otherwise it downloads the image and saves it there for
 * next time. The result is always posted to the handler, even when it is null, and ImageHandler
 * then ignores it.
 */
package teldenex.appstore.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class ImageLoadRunnable implements Runnable {

    final ImageLoader loader;
    private final String url;
    private final View view;
    private final int width;
    private final int height;
    private final Handler handler;

    ImageLoadRunnable(ImageLoader imageloader, String url, View view, int width, int height, Handler handler) {
        super();
        loader = imageloader;
        this.url = url;
        this.view = view;
        this.width = width;
        this.height = height;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String filename = FileNameUtil.getFileName(url);
        String pathname = (new StringBuilder()).append(view.getContext().getFilesDir()).append(File.separator).append(filename).toString();
        File file = new File(pathname);
        Message message = Message.obtain();
        // A file that exists but fails to decode, including by running out of memory, falls
        // through to a fresh download that overwrites it.
        if (file.exists()) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFileStore.loadBitmap(view.getContext(), filename);
            } catch (OutOfMemoryError outofmemoryerror) {
                bitmap = null;
            }
            if (bitmap != null) {
                // Bitmaps loaded from disk are scaled here, and ImageHandler scales them again to
                // the same size. Downloaded bitmaps are sent unscaled and are scaled only by the
                // handler.
                if (width != 0 || height != 0)
                    try {
                        if (bitmap != null)
                            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    } catch (OutOfMemoryError outofmemoryerror1) {
                        // Running out of memory while scaling sends null, so nothing is shown,
                        // unlike ImageLoader.load, which keeps the unscaled bitmap.
                        bitmap = null;
                    }
                message.obj = bitmap;
            } else {
                message.obj = ImageLoader.downloadBitmap(url);
                if (message.obj != null) {
                    try {
                        // A failed save is only printed, and the downloaded bitmap is still sent
                        // for display.
                        BitmapFileStore.saveBitmap(view.getContext(), FileNameUtil.getFileName(url), (Bitmap) message.obj);
                    } catch (IOException ioexception1) {
                        ioexception1.printStackTrace();
                    }
                }
            }
        } else {
            message.obj = ImageLoader.downloadBitmap(url);
            if (message.obj != null) {
                try {
                    BitmapFileStore.saveBitmap(view.getContext(), FileNameUtil.getFileName(url), (Bitmap) message.obj);
                } catch (IOException ioexception2) {
                    ioexception2.printStackTrace();
                }
            }
        }
        handler.sendMessage(message);
    }
}
