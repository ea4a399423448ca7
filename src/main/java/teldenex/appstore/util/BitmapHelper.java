package teldenex.appstore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture resource in the pixel format the caller asks for.
 */
public final class BitmapHelper {

	public static Bitmap decodeResource(Context context, int resId, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		InputStream stream = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(stream, null, options);
		} finally {
			try {
				stream.close();
			} catch (IOException ignored) {
			}
		}
	}
}
