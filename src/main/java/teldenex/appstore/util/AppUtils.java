/*
 * Static helpers with no shared state. They cover showing a view, getting the seconds since
 * midnight, emptying a directory, playing a short move-and-grow animation, posting one file as a
 * multipart HTTP upload, and appending text to a file. Every I/O helper catches its own exceptions
 * and prints them rather than passing them to the caller. DownloadThread uses appendToFile to log
 * finished downloads.
 */
package teldenex.appstore.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public final class AppUtils {

    /**
     * Returns true only when it actually changed something. A null view or a view that is already
     * VISIBLE gives false. An INVISIBLE or GONE view is made visible and gives true.
     */
    public static final boolean showIfHidden(View view) {
        if (view == null || view.getVisibility() == View.VISIBLE)
            return false;

        view.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Counts seconds since local midnight from the hour, minute and second fields. For 01:02:03
     * the result is 3 + 2*60 + 1*3600 = 3723, and values run from 0 to 86399.
     */
    public static int currentSeconds() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return second + (minute * 60) + (hour * 60 * 60);
    }

    /**
     * Deletes only the direct children of the directory, and ignores each delete result. A
     * subdirectory goes only if it is already empty, since File.delete does not remove a non-empty
     * directory. A path that does not exist is left alone.
     */
    public static void clearDirectory(String path) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    public static void animateView(float startX, float startY, float endX, float endY, float scaleX, float scaleY, float scaledWidth, float scaledHeight, View view) {
        TranslateAnimation animation = new TranslateAnimation(startX, endX,
                startY, endY);
        // The scale starts at the given size divided by the full size and grows to 1. For example,
        // scaleX 50 with scaledWidth 100 starts at half width.
        ScaleAnimation scaleAnimation = new ScaleAnimation(scaleX / scaledWidth, 1, scaleY / scaledHeight, 1, Animation.ABSOLUTE, .5f,
                Animation.ABSOLUTE, .5f);
        // Passing true shares the set's accelerate-decelerate interpolator with both child
        // animations.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addAnimation(scaleAnimation);
        set.addAnimation(animation);
        // Fill-after keeps the view at its final position and scale once the 150 ms animation
        // ends.
        set.setFillAfter(true);
        set.setDuration(150);
        view.startAnimation(set);
    }

    /**
     * Sends the file as the only part of a multipart/form-data POST, under the field name
     * "uploadfile". It prints the first line of the response, and any failure is printed instead
     * of thrown.
     */
    public static void uploadFile(String serverUrl, String filePath) {
        String end = "\r\n";
        String hyphens = "--";
        String boundary = "******";
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        FileInputStream fileInputStream = null;
        try {
            File file = new File(filePath);

            URL url = new URL(serverUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;" + "boundary=" + boundary);

            connection.connect();
            outputStream = new DataOutputStream(
                    connection.getOutputStream());
            // The body is laid out as: the opening boundary line, the part header, a blank CRLF
            // line, the raw file bytes, a CRLF, then the boundary again with a trailing "--" to
            // close it.
            outputStream.writeBytes(hyphens + boundary + end);
            // The filename sent is the text after the last '/'. "/sdcard/logs/a.txt" becomes
            // "a.txt", and a path with no slash is sent whole.
            outputStream.writeBytes("Content-Disposition: form-data; "
                    + "name=\"uploadfile\"; " + "filename=\""
                    + filePath.substring(filePath.lastIndexOf("/") + 1) + "\"" + end);
            outputStream.writeBytes(end);

            fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[8192];
            int i;
            while ((i = fileInputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, i);
            }

            fileInputStream.close();

            outputStream.writeBytes(end);
            outputStream.writeBytes(hyphens + boundary + hyphens + end);

            outputStream.flush();
            outputStream.close();

            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream, "utf-8");

            BufferedReader reader = new BufferedReader(inputStreamReader);

            // Only the first line of the server reply is read, and it goes to standard output.
            String result = reader.readLine();
            inputStream.close();

            System.out.println(result);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here also covers the exception path, where the earlier close calls were
            // skipped.
            CommonUtils.closeQuietly(fileInputStream);
            CommonUtils.closeQuietly(outputStream);
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    public static void appendToFile(String path, String text) {
        FileWriter writer = null;
        try {
            // Opens in append mode, creating the file if it is missing. Text is added after any
            // existing content, with no separator or newline.
            writer = new FileWriter(path, true);
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
