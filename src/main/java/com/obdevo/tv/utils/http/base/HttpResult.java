package com.obdevo.tv.utils.http.base;

/**
 * The reply of an HTTP request: its body as text.
 */
public class HttpResult {
	public Object content;

	public HttpResult(Object content) {
		this.content = content;
	}
}
