/*
 * Background download of an APK. It streams the URL held in the downloader's appName into a file
 * under apkDirectory, named with the trimmed fileName. After every read it updates
 * manager.progress and sends message 1. At end of stream it renames the file with an ".apk"
 * suffix, makes it executable, and may log the download. It then sends message 2, which
 * UpdateHandler2 turns into an install. If manager.downloadDone becomes true, the loop stops early
 * with no rename and no message 2. The progress dialog is dismissed after either path.
 */
package teldenex.appstore.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DownloadThread extends Thread {

  final ApkDownloader manager;

  private DownloadThread(ApkDownloader apkDownloader) {
    super();
    manager = apkDownloader;
  }

  DownloadThread(ApkDownloader apkDownloader, byte b) {
    this(apkDownloader);
  }

  @Override
  public final void run() {
    InputStream inputStream = null;
    FileOutputStream fos = null;
    try {
      URL url = new URL(manager.appName);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.connect();
      int length = conn.getContentLength();
      inputStream = conn.getInputStream();
      File apkDir = new File(manager.apkDirectory);
      byte[] buf;
      if (!apkDir.exists()) {
        apkDir.mkdir();
        // A newly created directory is made executable so its contents can be reached by path.
        ApkDownloader.makeExecutable(apkDir.getAbsolutePath());
      }
      File file = new File(manager.apkDirectory, manager.fileName.trim());
      fos = new FileOutputStream(file);
      buf = new byte[1024];
      int count = 0;
      while (true) {
        int n = inputStream.read(buf);
        if (n > 0) {
          count += n;
        }
        if (length > 0) {
          // Progress is a whole percentage. For example, 512,000 of 1,024,000 bytes gives 50. When
          // the server gives no length, getContentLength returns -1 and progress keeps its old
          // value.
          manager.progress = (int) (((float) count / length) * 100);
        }
        // A progress message goes out even on the final read, before the completion steps below.
        manager.handler.sendEmptyMessage(1);
        if (n <= 0) {
          // The file is written without an extension and gets the ".apk" suffix only once the
          // stream is fully read.
          File apkFile = new File(manager.apkDirectory, manager.fileName.trim() + ".apk");
          file.renameTo(apkFile);
          ApkDownloader.makeExecutable(apkFile.getAbsolutePath());
          // When ready is set, a "fileName,yyyy-MM-dd HH:mm:ss" line is appended to
          // appsalilive.txt in the app's files directory. The file is created and chmod-ed first
          // if it does not exist.
          if (manager.ready) {
            File file3 = new File(manager.context.getFilesDir().toString(), "appsalilive.txt");
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(calendar.getTime());
            if (file3.exists()) {
              AppUtils.appendToFile(file3.getAbsolutePath(), manager.fileName + "," + date);
            } else {
              try {
                file3.createNewFile();
                UpdateChecker.chmod(file3.getAbsolutePath());
                AppUtils.appendToFile(file3.getAbsolutePath(), manager.fileName + "," + date);
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
          manager.handler.sendEmptyMessage(2);
          break;
        }
        fos.write(buf, 0, n);
        // Checked after each write, so the current buffer is still written before the loop stops.
        if (manager.downloadDone) {
          break;
        }
      }
      fos.close();
      inputStream.close();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      CommonUtils.closeQuietly(fos);
      CommonUtils.closeQuietly(inputStream);
    }
    manager.dialog.dismiss();
  }


}
