/*
 * Saves a Bitmap as a PNG in the app's private file storage and decodes it back. saveBitmap
 * compresses into memory first and then writes the whole byte array; loadBitmap returns null
 * instead of throwing when the file is missing or decoding runs out of memory.
 */
package teldenex.appstore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapFileStore
{
    public static void saveBitmap(Context context, String filename, Bitmap bitmap) throws IOException
    {
        // Any null argument makes the save a silent no-op.
        if (bitmap != null && filename != null && context != null)
        {
            // Mode 0 is Context.MODE_PRIVATE, which replaces an existing file of the same name.
            FileOutputStream fileoutputstream = context.openFileOutput(filename, 0);
            try {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 50 is ignored.
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 50, bytearrayoutputstream);
                fileoutputstream.write(bytearrayoutputstream.toByteArray());
            } finally {
                fileoutputstream.close();
            }
        }
    }

    public static Bitmap loadBitmap(Context context, String filename)
    {
        Bitmap bitmap = null;
        FileInputStream fileinputstream;
        fileinputstream = null;
        try
        {
            fileinputstream = context.openFileInput(filename);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, so
            // transparency saved in the PNG is lost on load.
            options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;

            bitmap = BitmapFactory.decodeStream(fileinputstream, null,options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outofmemoryerror) {
            outofmemoryerror.printStackTrace();
        } finally {
            try {
                // Errors while closing are ignored, so they never replace the bitmap result.
                fileinputstream.close();
            } catch (Exception exception1) {
            }
        }
        return bitmap;
    }
}
