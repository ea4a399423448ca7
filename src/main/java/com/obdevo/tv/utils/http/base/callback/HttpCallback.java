package com.obdevo.tv.utils.http.base.callback;

import com.obdevo.tv.utils.http.base.HttpResult;

import org.apache.http.HttpException;

/**
 * Hears how an HTTP request of HttpHelper ended (on HttpHelper's thread).
 */
public abstract class HttpCallback {
	public abstract void onSuccess(HttpResult result);

	public abstract void onFailure(HttpException error, String msg);
}
