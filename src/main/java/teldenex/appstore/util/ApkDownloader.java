/*
 * Downloads an APK into an app-private folder and opens it with an ACTION_VIEW intent of the
 * package-archive type. startDownload sets the folder, then either opens an existing .apk at once
 * or shows a progress dialog and starts a DownloadThread. The dialog's cancel listener and the
 * thread both receive this object, and abortDownload sets downloadDone on it.
 */
package teldenex.appstore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.WindowManager;

import com.pelvania.store.R;

import java.io.File;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.wedgit.UpdateProgressDialog;

public final class ApkDownloader
{
	/**
	 * Set only by startDownload and read by installApk, so installApk needs startDownload to have
	 * run first.
	 */
	String apkDirectory;
	int progress;
	String fileName;
	Context context;
	UpdateProgressDialog dialog;
	boolean downloadDone;
	boolean ready;
	
	Handler handler;
	
	String appName;
	
	public ApkDownloader(Context c, String _fileName, String _appName)
	{
		downloadDone = false;
		handler = new UpdateHandler2(this);
		
		context = c;
		fileName = _fileName;
		appName = _appName;
		ready = true;
	}

	/**
	 * Runs chmod 777 on the given path and returns true only when the process exits with status 0;
	 * any exception, such as an interrupted wait, is printed and gives false.
	 */
	public static boolean makeExecutable(String cmd) {
		boolean ret;
		try {
			if (Runtime.getRuntime().exec("chmod 777 " + cmd).waitFor() == 0)
				ret = true;
			else
				ret = false;
		}catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	/** The progress dialog's cancel: the download thread stops at its next block. */
	static void abortDownload(ApkDownloader downloader) {
		downloader.downloadDone = true;
	}

	final void installApk()
	{
		File download = new File(apkDirectory, fileName.trim() + ".apk");
		
		// A missing file is ignored silently: nothing opens and no error is shown.
		if (download.exists())
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + download.toString()), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
		
	public final void startDownload()
	{
		String path = context.getFilesDir().toString() + "/";
		apkDirectory = path + "qipotv";
		
		File download = new File(apkDirectory, fileName.trim() + ".apk");
		File temp = new File(apkDirectory, fileName.trim());
		// A leftover file without the .apk suffix is removed before the check.
		if (temp.exists())
		{
			temp.delete();
		}
		
		if (download.exists())
		{
			installApk();
		}
		else
		{
			dialog = new UpdateProgressDialog(context, (byte) 0);
			dialog.setPositiveListener(new DownloadCancelListener(this));
			dialog.setTitleText(context.getString(R.string.downloading_now));
			dialog.show();
			
			// scale the dialog from the 1920x1080 design size to the screen
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			// For a 1280x720 screen, 1280/1920*730 = 486.67 is cast to 486 wide, and 720/1080*422
			// = 281.33 is cast to 281 high.
			p.width = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 730.0F);
			p.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0F * 422.0F);
			dialog.getWindow().setAttributes(p);
			
			new DownloadThread(this, (byte) 0).start();
		}		
	}
}
