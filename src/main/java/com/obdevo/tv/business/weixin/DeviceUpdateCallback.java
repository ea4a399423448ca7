/*
 * Handles the HTTP reply to a device-info upload. On a reply, it asks WeiXinBusiness whether the
 * body reports success, then logs either the uploaded fields or a failure line. On a transport
 * failure, it logs the message.
 */
package com.obdevo.tv.business.weixin;

import android.util.Log;

import com.obdevo.tv.bean.weixin.DeviceInfo;
import com.obdevo.tv.utils.http.base.callback.HttpCallback;
import com.obdevo.tv.utils.http.base.HttpResult;

import org.apache.http.HttpException;

class DeviceUpdateCallback extends HttpCallback {

	final WeiXinBusiness business;
	/**
	 * Kept per request, so the logged fields are the ones sent with this request even if the
	 * business object's deviceInfo is replaced later.
	 */
	final DeviceInfo deviceInfo;
	
	DeviceUpdateCallback(WeiXinBusiness business,DeviceInfo deviceInfo){
		this.business=business;
		this.deviceInfo=deviceInfo;
	}
	@Override
	public void onSuccess(HttpResult responseInfo) {
		// isUploadSuccess parses the body as WxResInfo JSON. It gives false on a parse error or
		// when ret is false.
		boolean result = business.isUploadSuccess(responseInfo);
		if (result) {
			Log.e("WeiXinBusiness", "Request wx device update success!");
			Log.e("WeiXinBusiness", "id="+deviceInfo.getId());
			Log.e("WeiXinBusiness", "ip="+deviceInfo.getIp());
			Log.e("WeiXinBusiness", "name="+deviceInfo.getName());
			Log.e("WeiXinBusiness", "wifi="+deviceInfo.getWifi());
		} else {
			Log.e("WeiXinBusiness", "Request wx device update fail!");
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Log.e("WeiXinBusiness", msg);
	}

}
