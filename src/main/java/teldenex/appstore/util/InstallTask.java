/*
 * Background job started by CommonUtils.installApkAsync that installs a package file. It first
 * searches for an adb device, then either runs an adb install against that serial or falls back to
 * the system installer intent through installApk. It depends on findAdbDevice having just updated
 * the shared CommonUtils.adbDeviceId before that field is read.
 */
package teldenex.appstore.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import teldenex.appstore.model.ChannelInfo;

final class InstallTask implements Runnable{

	private final ChannelInfo appInfo;
	private final Context context;
	InstallTask(ChannelInfo appInfo,Context context){
		this.appInfo = appInfo;
		this.context = context;
	}
	@Override
	public final void run(){
		CommonUtils.findAdbDevice();
		if(CommonUtils.adbDeviceId!=null&&!CommonUtils.adbDeviceId.equals("")){
			// -s targets the found serial and -r reinstalls over an existing copy of the app.
			final String command = "adb -s "+CommonUtils.adbDeviceId+" install -r "+appInfo.urlCount+"\n";
			Process process = null;

			try {
			final Runtime runtime = Runtime.getRuntime();
			process = runtime.exec(command);
			final int ev = process.waitFor();

			if (ev != 0) {
				System.err.println("exit value = " + process.exitValue());
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(
				process.getInputStream()));
			String line = null;
			StringBuffer sb = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				sb.append(line + " ");
			}
				System.out.println(sb.toString());
			} catch (final InterruptedException ie) {
			System.err.println(ie);

			} catch (final IOException ioe) {
			System.err.println(ioe);
			} finally {
			try {
			process.destroy();
			} catch (final Exception e2) {
			}
			}
		}else{
			CommonUtils.installApk(appInfo,context);
		}
	}
}
