/*
 * Reports this TV to a remote service and serves phone-side requests arriving through the embedded
 * NanoHTTPD server. reportDevice queues a DeviceInfoSupplier task, which calls uploadDeviceInfo.
 * That method builds a DeviceInfo from the IP, server port, model and Wi-Fi name, stores it in
 * deviceInfo and sends a GET whose reply DeviceUpdateCallback checks through isUploadSuccess. The
 * handle methods parse a play query, an intent JSON body or an intent JSON inside the URL. They
 * make sure the target package is installed through checkInstall, launch it, and answer with a
 * JSON WxResInfo.
 */
package com.obdevo.tv.business.weixin;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obdevo.tv.AppConfig;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.bean.weixin.DeviceInfo;
import com.obdevo.tv.bean.weixin.PlayInfo;
import com.obdevo.tv.bean.weixin.WxExtraInfo;
import com.obdevo.tv.bean.weixin.WxIntentData;
import com.obdevo.tv.bean.weixin.WxResInfo;
import com.obdevo.tv.business.ResultCallback;
import com.obdevo.tv.business.TaskManager;
import com.obdevo.tv.business.apk.InstalledAppManager;
import com.obdevo.tv.business.apk.ApkManager;
import com.obdevo.tv.business.download.DownloadManager;
import com.obdevo.tv.business.file.FileOpener;
import com.obdevo.tv.business.otto.EventBus;
import com.obdevo.tv.business.server.ServerManager;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.http.HttpHelper;
import com.obdevo.tv.utils.http.base.HttpResult;
import com.obdevo.tv.utils.http.base.client.RequestMethod;
import com.obdevo.tv.utils.http.base.client.url.QueryParser;
import com.obdevo.tv.utils.NetUtils;
import com.obdevo.tv.utils.PackageUtils;
import com.obdevo.tv.utils.DeviceUtils;

import fi.iki.elonen.NanoHTTPD;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 微信接口的业务逻辑处理类
 * 
 *
 */
public class WeiXinBusiness extends TaskManager{

	/**
	 * Created when the class loads; the constructor registers it with EventBus.
	 */
	private static final WeiXinBusiness instance = new WeiXinBusiness();
	private static final String TAG = "WeiXinBusiness";
	/**
	 * 设备更新信息的类型
	 */
	private static final int TYPE_DEVICE_UPDATE=1;
	
	/**
	 * 当前的设备信息
	 */
	DeviceInfo deviceInfo;
	

	public WeiXinBusiness(){
		EventBus.register(this);
	}
	
	public static WeiXinBusiness getInstance(){
		return instance;
	}
	
	
	/**
	 * A DeviceInfoSupplier is queued only when AppConfig.keyH is true and no TYPE_DEVICE_UPDATE
	 * task is already running, so repeated calls do not stack uploads.
	 */
	public void reportDevice(boolean isSocketServer ,ResultCallback callback){
		if(AppConfig.keyH){
			if(!isTaskRunning(TYPE_DEVICE_UPDATE)){
				executeTask(new DeviceInfoSupplier(this), callback,TYPE_DEVICE_UPDATE,true);
			}
		}
	}
	
	/**
	 * 上传设备信息到微信服务器 
	 */
	final synchronized void uploadDeviceInfo(){
		// Nothing is built or sent while the local server is not running, so deviceInfo keeps its
		// previous value.
		if(!ServerManager.getInstance().isRunning()){
			Log.e(TAG, "Server not start!");
			return;
		}
		DeviceInfo deviceInfo = buildDeviceInfo();
		if(deviceInfo!=null){
			// Stored before the request is sent, so DeviceInfoSupplier returns this value whether
			// or not the upload later succeeds.
			this.deviceInfo = deviceInfo;
			HttpHelper mHttpUtils = new HttpHelper();
			String mUrl = String.format("id=%s&ip=%s&name=%s&wifi=%s",
					Uri.encode(deviceInfo.getId()),
					deviceInfo.getIp(),
					Uri.encode(deviceInfo.getName()),
					Uri.encode(deviceInfo.getWifi()));
			mHttpUtils.send(RequestMethod.GET,"http://wechat.video.example/weiphp/addon/WeiVideo/WeiVideo/save.html?"+mUrl, new DeviceUpdateCallback(this,deviceInfo));
		}
	}
	
	/**
	 * 判断是否上传设备信息成功
	 * @param response
	 */
	boolean isUploadSuccess(HttpResult response) {
		// Any exception, such as malformed JSON or content that is not a String, is logged and
		// yields false.
		try{
		Gson gson = new Gson();
		WxResInfo wxResult = gson.fromJson((String)response.content, WxResInfo.class);
		// Gson returns null for an empty body, which also counts as failure.
		if(wxResult!=null&&wxResult.ret){
			return true;
		}
		}catch(Exception e){
			ErrorLogger.log(e);
		}
		return false;
	}
	
	
	
	/**
	 * 创建DeviceInfo
	 */
	private DeviceInfo buildDeviceInfo(){
		// With no IP address the method returns null, and uploadDeviceInfo then sends nothing.
		String ip = NetUtils.getIpAddress();
		DeviceInfo deviceInfo = null;
		if(!TextUtils.isEmpty(ip)){
			deviceInfo = new DeviceInfo();
			deviceInfo.setId("tvdevice_"+DeviceUtils.getDeviceId());
			deviceInfo.setIp(ip+":"+ServerManager.getInstance().getPort());
			deviceInfo.setName(Build.MODEL);
			deviceInfo.setWifi(NetUtils.getWifiName());
		}
		return deviceInfo;
	}
	
	/**
	 * 处理手机端点击的视频播放
	 * @param url
	 */
	public boolean handlePlayUrl(String url) {
		// Drops the first 9 characters of url and parses the rest as a query string.
		String str = url.substring(9);
		PlayInfo playInfo = parsePlayInfo(str);
		if (playInfo != null) {
			if (checkInstall(playInfo.getPackageName(), playInfo.getDownUrl(),
					playInfo.getAppName())) {
				// Launches only when checkInstall reports the package as installed. When the app
				// is missing, only an install or download starts, yet true is still returned.
				launchMolitvPlayer(playInfo.getPackageName(),
						playInfo.getPlayId());
			}
			return true;
		}
		return false;
	}
	
	/**
	 * 根据请求体中的intent数据启动app，未安装时先安装或下载
	 * @param intentData
	 */
	public NanoHTTPD.Response handleIntentBytes(byte[] intentData){
		// A null body or any exception during handling leads to a null return instead of a
		// response.
		if(intentData!=null){
			try{
			// new String(byte[]) decodes the body with the platform default charset.
			WxIntentData wxIntentData = parseIntentData(new String(intentData));
			if(wxIntentData!=null){
				// Reply codes by path: "1" launched, "-1" launch failed, "2" package missing
				// (install or download started).
				if(checkInstall(wxIntentData.pack,wxIntentData.packUrl,wxIntentData.packName)){
					if(launchIntent(wxIntentData)){
						return toResponse(new WxResInfo(true, "1"));
					}else{
						return  toResponse(new WxResInfo(false, "-1"));
					}
				}else{
					return  toResponse(new WxResInfo(false, "2"));
				}
			}
			}catch(Exception e){
				ErrorLogger.log(e);
			}
		}
		return null;
	}
	
	/**
	 * Serializes the WxResInfo with Gson into a 200 application/json fixed-length response.
	 */
	private NanoHTTPD.Response toResponse(WxResInfo wxResInfo){
		Gson gson = new Gson();
		String json = gson.toJson(wxResInfo);
		return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", json);
	}

	/**
	 * 根据url中的intent数据启动app，未安装时先安装或下载
	 * @param url
	 */
	public NanoHTTPD.Response handleIntentUri(String url) {
		// Skips the first 16 characters of url and URL-decodes the rest as intent JSON. This
		// method has no try/catch of its own, so an exception thrown by launchIntent's extras
		// parsing reaches the caller.
		String json = Uri.decode(url
				.substring(16));
		WxIntentData wxIntentData = parseIntentData(json);
		if(wxIntentData!=null){
			if(checkInstall(wxIntentData.pack,wxIntentData.packUrl,wxIntentData.packName)){
				if(launchIntent(wxIntentData)){
					return toResponse(new WxResInfo(true, "1"));
				}else{
					return  toResponse(new WxResInfo(false, "-1"));
				}
			}else{
				return toResponse(new WxResInfo(false, "2"));
			}
		}
		return null;
	}

	private boolean launchIntent(WxIntentData data) {
		if (data == null) {
			return false;
		}
		Intent intent = new Intent();
		// An empty action defaults to ACTION_MAIN.
		if (TextUtils.isEmpty(data.action)) {
			intent.setAction(Intent.ACTION_MAIN);
		} else {
			intent.setAction(data.action);
		}
		// A component is set only when both package and activity are given. Otherwise the intent
		// stays implicit and resolves by action, data and type.
		if (!TextUtils.isEmpty(data.pack) && !TextUtils.isEmpty(data.act)) {
			intent.setComponent(new ComponentName(data.pack, data.act));
		}

		// A flag of 0 means none was supplied. FLAG_ACTIVITY_NEW_TASK is needed because
		// startActivity is called on the application context rather than an Activity. A supplied
		// flag replaces it entirely.
		if (data.flag == 0) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.setFlags(data.flag);
		}

		if (!TextUtils.isEmpty(data.data)) {
			intent.setData(Uri.parse(data.data));
		}
		if (!TextUtils.isEmpty(data.type)) {
			// setDataAndType is used because setType alone would clear the data set just above.
			intent.setDataAndType(intent.getData(), data.type);
		}

		// 1: String, 2: long, 3: double, 4: float, 0: int
		for (WxExtraInfo info : data.values) {
			// Type codes follow the comment above, and other codes are skipped. A value that does
			// not parse for its type throws NumberFormatException out of this method, since only
			// startActivity sits inside the try.
			if (info.type == 1) {
				intent.putExtra(info.name, info.value);
			} else if (info.type == 2) {
				intent.putExtra(info.name, Long.parseLong(info.value));
			} else if (info.type == 3) {
				intent.putExtra(info.name, Double.parseDouble(info.value));
			} else if (info.type == 4) {
				intent.putExtra(info.name, Float.parseFloat(info.value));
			} else if (info.type == 0) {
				intent.putExtra(info.name, Integer.parseInt(info.value));
			}
		}
		// A failure to start, such as no matching activity, is logged and reported as false.
		try{
		AppInitializer.appContext.startActivity(intent);
		}catch(Exception e){
			ErrorLogger.log(e);
			return false;
		}
		return true;
	}

	private WxIntentData parseIntentData(String json) {
		// Empty input or invalid JSON yields null, which the callers turn into a null response.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			try{
			return gson.fromJson(json, WxIntentData.class);
			}catch(Exception e){
				ErrorLogger.log(e);
				return null;
			}
		}
		return null;
	}

	private PlayInfo parsePlayInfo(String str) {
		PlayInfo playInfo = new PlayInfo();
		// Keys map as follows: v_u to playId, p to packageName, p_u to downUrl, p_i to iconUrl,
		// p_n to appName. Each value is URL-decoded, other keys are ignored, and a repeated key
		// keeps its last value.
		List<NameValuePair> valuePairs = QueryParser.parse(str);
		for (NameValuePair valuePair : valuePairs) {
			if (valuePair.getName().equals("v_u")) {
				playInfo.setPlayId(Uri.decode(valuePair.getValue()));
			} else if (valuePair.getName().equals("p")) {
				playInfo.setPackageName(Uri.decode(valuePair.getValue()));
			} else if (valuePair.getName().equals("p_u")) {
				playInfo.setDownUrl(Uri.decode(valuePair.getValue()));
			} else if (valuePair.getName().equals("p_i")) {
				playInfo.setIconUrl(Uri.decode(valuePair.getValue()));
			} else if (valuePair.getName().equals("p_n")) {
				playInfo.setAppName(Uri.decode(valuePair.getValue()));
			}
		}
		return playInfo;
	}

	private void launchMolitvPlayer(String pack, String playUrl) {
		// Only one hard-coded package is handled, and for any other pack nothing starts. playUrl
		// travels to its launcher activity as the value extra.
		if (pack.equals("com.molitv.android")) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName cn = new ComponentName("com.molitv.android",
					"com.molitv.android.activity.LauncherActivity");
			i.setComponent(cn);
			i.putExtra("appName",
					"tvhelper");
			i.putExtra("type", 1);
			i.putExtra("value", playUrl);
			i.putExtra("isRoot", 1);
			try{
			AppInitializer.appContext.startActivity(i);
			}catch(Exception e){
				ErrorLogger.log(e);
			}
		}

	}

	/**
	 * 检测已有的app是否已经安装，未安装时安装已下载的apk或开始下载
	 * @param pack
	 * @param downUrl
	 * @param packName
	 */
	private boolean checkInstall(String pack, String downUrl, String packName) {
		// Returns true only when pack is already installed. Every other path returns false, so
		// callers do not launch yet.
		if (TextUtils.isEmpty(pack)) {
			Log.e(TAG, "checkInstall packageName is null");
			return false;
		}
		
		if (!InstalledAppManager.getInstance().isInstalled(pack)) {
			// An APK already downloaded for downUrl is handed to the installer; otherwise a
			// download starts.
			if (DownloadManager.getInstance().isDownloaded(downUrl)) {
				FileOpener.installApk(ApkManager.getInstance()
						.getDownloadStatus(downUrl));
			} else {
				ApkManager.getInstance().startDownload(downUrl);	
			}
			return false;
		}

		return true;
	}

	/**
	 * 微信手机端请求安装
	 * @param url
	 */
	public NanoHTTPD.Response handleInstall(String url) {
		// Drops the first 8 characters and reads the rest with the same query keys as
		// handlePlayUrl.
		String json = url.substring(8);
		PlayInfo playInfo = parsePlayInfo(json);
		NanoHTTPD.Response res = null;
		if (playInfo != null) {
			// Reply codes by path: "-1" no package name, "0" installed app launched, "1"
			// downloaded APK sent to install, "2" download started. Unlike checkInstall, the last
			// two count as success.
			if (TextUtils.isEmpty(playInfo.getPackageName())) {
				Log.e(TAG, "checkInstall packageName is null");
				res = toResponse(new WxResInfo(false, "-1"));
			} else {
				if (InstalledAppManager.getInstance().isInstalled(
						playInfo.getPackageName())) {
					PackageUtils.launchApp(playInfo.getPackageName());
					res = toResponse(new WxResInfo(true, "0"));
				} else {
					if (DownloadManager.getInstance().isDownloaded(playInfo.getDownUrl())) {
						FileOpener.installApk(ApkManager.getInstance()
								.getDownloadStatus(playInfo.getDownUrl()));
						res = toResponse(new WxResInfo(true, "1"));
					} else {
						ApkManager.getInstance().startDownload(
								playInfo.getDownUrl());
						res = toResponse(new WxResInfo(true, "2"));
					}

				}
			}
		}else{
			res = toResponse(new WxResInfo(false, "-1"));
		}
		return res;
	}
}
