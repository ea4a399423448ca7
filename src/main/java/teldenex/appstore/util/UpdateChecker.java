/*
 * Checks a remote service for a newer store build and a newer loading background, and drives the
 * update flow. The constructor creates an UpdateHandler bound to the calling thread's looper and
 * registers with the shared DownloadManager. updateBackgroundImage fetches version info into
 * updateInfo and posts message 3 so the handler shows the update dialog. onUpdateDeclined then
 * starts the download, onDownloadUpdate feeds progress into updateDialog, and onUpdateConfirmed
 * releases the listener. updateInfo, silent, progress and updateDialog are package fields read
 * directly by UpdateHandler.
 */
package teldenex.appstore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.download.DownloadListener;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.wedgit.UpdateProgressDialog;

public final class UpdateChecker  implements DownloadListener{
	Context context;
	/**
	 * Holds the saved image version and the "update" and "version" keys read by needsUpdate.
	 */
	SharedPreferences prefs;
	TeldenexAppDatabase dataManager;
	boolean ready = false;
	private Handler handler;
	/**
	 * When false, toasts report the start and result of the check; the flag is also passed to the
	 * update dialog.
	 */
	boolean silent = true;
	HashMap updateInfo;
	int remoteVersion;
	private int localVersion;
	DownloadManager eventBus;
	UpdateProgressDialog updateDialog;
	 
	/**
	 * Read by UpdateHandler when it handles message 1.
	 */
	int progress;
	ChannelInfo downloadInfo;
	
	public UpdateChecker(final Context context,final boolean silent) {
		handler = new UpdateHandler(this);
		this.context = context;
		this.prefs = this.context.getSharedPreferences("kantvstore", Context.MODE_PRIVATE);
        this.dataManager = TeldenexAppDatabase.getInstance(this.context);
        
        eventBus = DownloadManager.getInstance();
        eventBus.addListener(this);
        this.silent = silent;
	}

	void markReady() {
		ready = true;
	}
	
	// Checks for an app update, then refreshes the loading background image if a newer one is published.
	public final boolean updateBackgroundImage(){
    	// The network requests below run on the calling thread and block it until they finish.
    	if (!silent){
    		Toast.makeText(this.context, "\u6b63\u5728\u68c0\u6d4b\u66f4\u65b0\uff0c\u8bf7\u7a0d\u5019...", Toast.LENGTH_SHORT).show();
    	}
    	if(needsUpdate()){
    		// Posting lets the dialog be built on the handler's looper instead of this thread.
    		handler.sendEmptyMessage(3);
    	} else{
    		if (!silent){
    			Toast.makeText(this.context, "\u5df2\u662f\u6700\u65b0\u7248\u672c", Toast.LENGTH_SHORT).show();
    		}
    	}
    	// 0 when no image was ever saved, so any published positive image version starts a
    	// download.
    	int imageversioncode = prefs.getInt("imageversioncode", 0);
    	boolean success = false;
    	if (updateInfo != null){
            int newimageversioncode = 0;
            if (updateInfo.get("imageversioncode") != null){
                newimageversioncode = Integer.valueOf((String) updateInfo.get("imageversioncode"));
            }
            if (newimageversioncode > imageversioncode){
            	HttpURLConnection conn = null;
            	InputStream inStream = null;
            	FileOutputStream fileOutputStream = null;
            	try {
            		URL url = new URL((String) updateInfo.get("imageurl"));
            		conn = (HttpURLConnection) url.openConnection();
            		conn.setRequestProperty("User-Agent", "ExampleStore");
            		// 5 second connect timeout.
            		conn.setConnectTimeout(5*1000);
            		conn.setRequestMethod("GET");
            		if (newimageversioncode > imageversioncode && (conn.getResponseCode() == HttpURLConnection.HTTP_OK)) {
            			inStream = conn.getInputStream();
            			Bitmap bmp = BitmapFactory.decodeStream(inStream);
            			// Writes loadbg1.png, records the new version, deletes the old loadbg.png
            			// and then renames, so loadbg.png is replaced only after a full decode and
            			// write.
            			File file = new File(context.getFilesDir(), "loadbg1.png");
						fileOutputStream = new FileOutputStream(file);
						ByteArrayOutputStream outstr = new ByteArrayOutputStream();
						// The decoded image is re-encoded as PNG, where the quality value has no
						// effect.
						bmp.compress(Bitmap.CompressFormat.PNG, 100, outstr);
						fileOutputStream.write(outstr.toByteArray());
						fileOutputStream.close();
						
						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
    					}
						
						SharedPreferences.Editor editor = prefs.edit();
                		editor.putInt("imageversioncode", newimageversioncode);
                		editor.commit();
                		
                		File oldFile = new File(context.getFilesDir(), "loadbg.png");
                		if (oldFile.exists()) {
                			oldFile.delete();
                		}
                		
                		file.renameTo(new File(context.getFilesDir(), "loadbg.png"));
            		}
            	} catch (Exception e) {
            		 e.printStackTrace();
            	} finally {
            		CommonUtils.closeQuietly(inStream);
            		CommonUtils.closeQuietly(fileOutputStream);
            		if (conn != null) {
            			conn.disconnect();
            		}
            	}
            }
            // true whenever version info is available, whether or not an image was downloaded.
            success = true;
    	}
    	return success;
	}
	
	private boolean needsUpdate() {
		localVersion = getVersionCode(context);
		
		HttpURLConnection conn=null;
		InputStream inputStream = null;
        new UpdateXmlParser();
        try {
			URL url = new URL("https://updates.example/api/store/update?channel=STORE_Web");
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "ExampleStore");
			conn.connect();
			inputStream = conn.getInputStream();
			// A failed request leaves updateInfo as set by any earlier call.
			updateInfo = UpdateXmlParser.parseVersionInfo(inputStream);
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
        	CommonUtils.closeQuietly(inputStream);
        	if (conn != null) {
        		conn.disconnect();
        	}
        }
        
        if (updateInfo != null){
            if (updateInfo.get("versioncode") != null && TextUtils.isDigitsOnly((CharSequence) updateInfo.get("versioncode"))){
                // A missing or non-numeric versioncode makes remoteVersion 0, which never exceeds
                // a positive local version.
                remoteVersion = Integer.valueOf((String) updateInfo.get("versioncode"));
            } else{
                remoteVersion = 0;
            }
        
        
            // "no" compares only with the installed version; "yes" also needs remote above the
            // stored "version"; any other value returns false. Local 5, remote 7, "yes", stored 7
            // gives false.
            String update = prefs.getString("update", "no");
            int versioncode = prefs.getInt("version", 0);
            if (update.equals("no")){
                if (remoteVersion > localVersion){
                    return true;
                }
            } else if (update.equals("yes")){
                if (remoteVersion > versioncode && remoteVersion > localVersion){
                    return true;
                }
            }
        }
		return false;
	}

	// Shows the progress dialog and starts downloading the new app package.
	void startDownload() {
		updateDialog = new UpdateProgressDialog(context, (byte) 0);
		updateDialog.setPositiveListener(new ConfirmClickListener(this));
		updateDialog.show();
		WindowManager.LayoutParams plp = updateDialog.getWindow().getAttributes();
		// Design-unit sizes scaled by DisplayUtil, applied after show().
		plp.width = (int) DisplayUtil.scaleWidth(830.0F);
		plp.height = (int) DisplayUtil.scaleHeight(413.0F);
		updateDialog.getWindow().setAttributes(plp);
		downloadInfo = new ChannelInfo();
		// name carries the download URL and id the "name" entry; sourceId is the key
		// onDownloadUpdate matches on.
		downloadInfo.name = (String) updateInfo.get("url");
		downloadInfo.sourceId = "com.pelvania.store";
		downloadInfo.id = (String) updateInfo.get("name");
		eventBus.download(downloadInfo);
	}

	/** The update dialog's update button: the new version downloads. */
	static void onUpdateDeclined(UpdateChecker checker) {
		checker.startDownload();
	}

	/** The update is over: the checker stops listening to downloads. */
	static void onUpdateConfirmed(UpdateChecker checker) {
		checker.eventBus.release(checker);
	}

	private static int getVersionCode(final Context context){
		int versionCode=0;
		try {
			// 0 when the package lookup fails.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static boolean chmod(String srcFilePath){
		final Runtime runTime = Runtime.getRuntime(); 
		Process proc = null;
		try{
			// Single-path form of CommonUtils.chmodRecursive; true only on exit code 0.
			proc = runTime.exec("chmod 777 " + srcFilePath);
			int exitVal = proc.waitFor(); 
			if(exitVal == 0){
				return true;
			}
		} catch(Exception ex) { 
			ex.printStackTrace(); 
		} 
		return false;
	}
	
	@Override
	public final void onDownloadUpdate(ChannelInfo info){
		try{
			// Events for other downloads are skipped; status is used as a percentage and 100
			// closes the dialog. Any exception, such as an event before startDownload sets
			// downloadInfo, is swallowed.
			if (info.sourceId.equals(downloadInfo.sourceId))
			{
				updateDialog.setProgress(info.status);
				if(info.status == 100){
					updateDialog.dismiss();
				}
			}
		}
		catch(Exception e){
			
		}
	}
}
