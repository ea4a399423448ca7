package com.obdevo.tv.utils.http.base.client;

public enum RequestMethod {
	GET, POST
}
