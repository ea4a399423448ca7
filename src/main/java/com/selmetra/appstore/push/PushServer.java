/*
 * Answers every HTTP request of the push server. GET paths of two or more characters serve bundled
 * .png, .css, .js or HTML resources, icon PNGs from the root directory, an upload status for
 * /tuisong, or the details of an uploaded package for /tv/checkisinstall; shorter paths get
 * main.html with its domain filled in. Any other method is handled as a finished upload of the
 * file named by the file parameter.
 */
package com.selmetra.appstore.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <b>功能：</b>HTTP功能类<br>
 */

public final class PushServer extends HttpServer {
	public PushServer(int port) {
		super(port);
	}

	/**
	 * Both paths are made canonical, folding .. segments and symlinks, and the target must start
	 * with the root plus a separator: with root /r, /r/x passes but /r2/x and /r itself fail. An
	 * IOException counts as outside.
	 */
	private static boolean isInsideRoot(String path) {
		try {
			String base = new File(PushConfig.rootDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final HttpResponse2 serve(String uri, HttpMethod method, Map header, Map params) {
		InputStream mbuffer = null;
		HttpStatus status;
		HttpResponse2 response;
		String responseText = "";
		if (HttpMethod.GET.equals(method)) {

			// A null path or one shorter than two characters, such as "/", falls through to the
			// main page at the end.
			if (uri != null && uri.length() >= 2) {
				String responseContentType = null;
				if (uri.endsWith(".png")) {
					status = HttpStatus.OK;
					responseContentType = "image/png";
					// PNG paths containing icons are read from disk under the root, giving a null
					// stream if the joined path leaves it; other files come from bundled resources
					// without the leading slash.
					if (uri.contains("icons")) {
						String iconFile = PushConfig.rootDir + uri;
						mbuffer = isInsideRoot(iconFile) ? ResourceLoader.getInstance().openFile(
								iconFile) : null;
					} else {
						mbuffer = ResourceLoader.getInstance().openResource(uri.substring(1));
					}
					response = new HttpResponse2(status, responseContentType, mbuffer);
				} else if (uri.endsWith(".css")) {
					status = HttpStatus.OK;
					responseContentType = "text/css";
					mbuffer = ResourceLoader.getInstance().openResource(uri.substring(1));
					response = new HttpResponse2(status, responseContentType, mbuffer);
				} else if (uri.endsWith(".js")) {
					responseContentType = "application/x-javascript";
					status = HttpStatus.OK;
					mbuffer = ResourceLoader.getInstance().openResource(uri.substring(1));
					response = new HttpResponse2(status, responseContentType, mbuffer);
				} else if (uri.equalsIgnoreCase("/tuisong")) {
					int val;
					// The upload_status header must be present here; 60 gives status 1 and every
					// other value gives 0.
					if (((String) header.get("upload_status")).toString().equals("60")) {
						val = 1;
					} else {
						if (!((String) header.get("upload_status")).toString().equals("61")) {
							((String) header.get("upload_status")).toString().equals("62");
						}
						val = 0;
					}

					// A missing callback parameter is written as null, and header 60 with callback
					// cb yields cb({"status":1}); the listener gets an empty location and the raw
					// parameters.
					String callBackName = (String) params.get("callback");
					PushListener listener = PushManager.getInstance().getConfig().getCallback();
					if (listener != null){
						listener.onUpload("", params);
					}
					StringBuffer content = new StringBuffer(String.valueOf(callBackName))
							.append("({\"status\":").append(val).append("})");
					response = new HttpResponse2(content.toString());
				} else if (uri.equalsIgnoreCase("/tv/checkisinstall")) {
					// upload_id names a file directly under the root and must be non-empty and
					// stay inside it.
					String id = (String) header.get("upload_id");
					if (id != null && id.length() > 0
							&& isInsideRoot(PushConfig.rootDir + "/" + id)) {
						String uploadId = id;
						// The upload branch below stores 1 under the file name for each accepted
						// upload; null means no upload was recorded.
						Integer status_value = ((Integer) PushConfig.uploadStatusMap.get(uploadId));
						String filePath = PushConfig.rootDir + "/" + uploadId;
						Context context = PushManager.getInstance().getConfig()
								.getContext();
						String appName = "";
						String packageName = "";
						String versionName = "";
						String space = "";
						int versionCode = 0;
						File file_exist = new File(filePath);
						if (file_exist.exists()) {
							space = Formatter.formatFileSize(context, file_exist.length());// 文件大小
							PackageInfo packageInfo = PushUtils.getArchiveInfo(
									context, filePath);

							boolean uploadStatus = false;
							if (status_value != null) {
								boolean status_v = status_value.intValue() == 1 ? true
										: false;
								uploadStatus = uploadStatus | status_v;
							}
							
							// install_status is 1 for a recorded 1 and 2 otherwise, but with no
							// record at all this reply is never sent.
							int install_status = uploadStatus ? 1 : 2;

							appName = PushUtils.getAppLabel(context, packageInfo);
							packageName = packageInfo.packageName;
							versionName = packageInfo.versionName;
							versionCode = packageInfo.versionCode;
							StringBuffer responseContentText = new StringBuffer();
							responseContentText
									.append("{")
									.append("\"install_status\":")
									.append(install_status)
									.append(",")
									.append("\"package_info\":")
									.append("{")
									.append("\"app_name\":").append("\"")
									.append(appName).append("\", ")
									.append("\"package_name\": ")
									.append("\"").append(packageName)
									.append("\", ")
									.append("\"space\": ").append("\"")
									.append(space).append("\", ")
									.append("\"version_name\": ")
									.append("\"")
									.append(versionName)
									.append("\", ")
									.append("\"icon_url\": ")
									.append("\"")
									.append(new StringBuffer()
											.append(PushUtils.HTTP)
											.append("://")
											.append(PushConfig.host)
											.append(":").append(PushConfig.port)
											.append(PushUtils.buildIconPath(packageName, versionName))
											.toString())
									.append("\"")
									.append("}")
									.append(",")
									.append("\"available_space\":").append(0)
									.append(",")
									.append("\"fail_id\":").append(0).append("}");
							 responseText = responseContentText.toString();

							// Only a recorded upload gets this reply, and its file is deleted
							// first; otherwise the request falls through to an empty JSON object.
							if (status_value != null) {
								file_exist.delete();
								status = HttpStatus.OK;
								response = new HttpResponse2(status,
										"application/json", responseText);

								return response;
							}
						}
					}
					status = HttpStatus.OK;
					response = new HttpResponse2(status, "application/json", "{}");
				} else {
					status = HttpStatus.OK;
					responseContentType = "text/html";
					// Other paths return the bundled resource of that name as text/html.
					mbuffer = ResourceLoader.getInstance().openResource(uri.substring(1));
					response = new HttpResponse2(status, responseContentType, mbuffer);
					return response;
				}
			} else {
				String responseContent = ResourceLoader.getInstance().readResource(
						PushUtils.FILE);
				responseContent = responseContent.replace("#{domain}",
						PushUtils.buildUrl(PushUtils.HTTP, PushConfig.host,
								PushConfig.port));
				response = new HttpResponse2(responseContent);
				return response;
			}
		} else {
			String fileName = (String) params.get("file");
			// The upload_status header carries the upload's result code; parseInt throws when it
			// is missing or not a number.
			int ret = Integer.parseInt((String) header.get("upload_status"));
			String filePath = PushConfig.rootDir + "/" + fileName;
			boolean inRoot = isInsideRoot(filePath);
			// Code 10 for a file inside the root means the upload finished, so the package is
			// parsed and its icon saved.
			int statusCode = ret == 10 && inRoot ? 1 : 0;
			Context context = PushManager.getInstance().getConfig().getContext();
			if (statusCode != 0) {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageArchiveInfo(filePath,
								PackageManager.GET_ACTIVITIES);
				String iconUrl = null;
				if (packageInfo != null) {
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					appInfo.sourceDir = filePath;
					appInfo.publicSourceDir = filePath;
					iconUrl = PushUtils.buildIconPath(appInfo.packageName,packageInfo.versionName);
				}
				if (iconUrl != null) {
					// The icon is saved to the root's icons folder only when that target stays
					// inside the root.
					if (isInsideRoot(PushConfig.rootDir + iconUrl)) {
						PushUtils.saveAppIcon(context, filePath,PushConfig.rootDir + iconUrl);
					}
				} else {
					// An unparsable archive sets code 15, which then fails the check below and is
					// reported as 13.
					ret = 15;
				}
			}
			String appName = "";// 应用名称
			String packageName = "";// 包名
			String versionName = "";// 版本名称
			String iconUrl = "";
			String space = "";
			File file_exist = new File(filePath);
			// On success the file's status is stored as 1 for /tv/checkisinstall and its package
			// details go to the listener; any failure becomes code 13.
			if (inRoot && file_exist.exists() && ret == 10) {
				space = Formatter.formatFileSize(context, file_exist.length());// 文件大小
				PackageInfo packageInfo = PushUtils.getArchiveInfo(context,
						filePath);
				HashMap map = new HashMap(3);
				appName = PushUtils.getAppLabel(context, packageInfo);
				packageName = packageInfo.packageName;
				versionName = packageInfo.versionName;
				iconUrl = PushUtils.buildIconPath(packageName, versionName);
				map.put("appName", appName);
				map.put("versionName", versionName);
				map.put("packageName", packageName);
				map.put("fileName", fileName);
				map.put("filePath", filePath);
				map.put("iconPath", iconUrl);
				PushConfig.uploadStatusMap.put(fileName, Integer.valueOf(1));
				PushListener listener = PushManager.getInstance().getConfig().getCallback();
				if (listener != null)
					listener.onUpload(filePath, map);
			} else {
				ret = 13;
			}

			StringBuffer responseContentText = new StringBuffer();
			// upload_success is written as a quoted string, "true" only for code 10, while fail_id
			// carries the final code.
			boolean uploadResult = ret == 10 ? true : false;

			responseContentText.append("{").append("\"upload_id\": ")
					.append("\"").append(fileName).append("\",")

					.append("\"fail_id\":").append(ret).append(",")

					.append(" \"upload_success\": ").append("\"")
					.append(uploadResult).append("\",")

					.append("\"package_info\":")
					.append("{")
					.append("\"app_name\":").append("\"").append(appName)
					.append("\", ").append("\"package_name\": ").append("\"")
					.append(packageName).append("\", ")

					.append("\"space\": ").append("\"").append(space)
					.append("\", ").append("\"version_name\": ").append("\"")
					.append(versionName).append("\", ")

					.append("\"icon_url\": ").append("\"").append(iconUrl)
					.append("\"")

					.append("}").append("}");
			responseText = responseContentText.toString();
			status = HttpStatus.OK;
			response = new HttpResponse2(status,
					"text/plain; charset=utf-8", responseText);
			return response;
		}
		return response;
	}
}
