package com.obdevo.tv.utils.http.base.client.url;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The name=value pairs of a URL's query (what follows its "?", or the whole text without one).
 */
public class QueryParser {
	public static List<NameValuePair> parse(String query) {
		return URLEncodedUtils.parse(query.substring(query.indexOf('?') + 1), StandardCharsets.UTF_8);
	}
}
