package teldenex.appstore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture resource in the pixel format the caller asks for.
 */
public final class BitmapHelper {

	public static Bitmap decodeResource(Context context, int resId, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
	}
}
