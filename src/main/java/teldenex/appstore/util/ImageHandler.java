/*
 * Main-side handler for one image request. It receives the Bitmap that ImageLoadRunnable placed in
 * the message, scales it to the requested size, and shows it on the target view. A message with no
 * bitmap leaves the view as it was.
 */
package teldenex.appstore.util;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

final class ImageHandler extends android.os.Handler {

    final ImageLoader loader;
    private final int width;
    private final int height;
    private final View target;

    ImageHandler(ImageLoader imageloader, int width, int height, View target) {
        super();
        loader = imageloader;
        this.width = width;
        this.height = height;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.obj != null) {
            Bitmap bitmap = null;
            bitmap = (Bitmap) message.obj;
            // Scaling runs when either dimension is nonzero. A size of 0 by 0 keeps the bitmap's
            // own dimensions.
            if (bitmap != null && (width != 0 || height != 0))
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            ImageLoader.setBitmap(bitmap, target);
        }
    }
}
