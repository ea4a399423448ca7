/*
 * Extracts a stream URL from a JSON response. It looks for a result object under content, or at
 * the top level when content is absent, and returns the first present of shd, ori, sd and hd, or
 * an empty string.
 */
package teldenex.appstore.loader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频链接解析器
 */
public final class VideoUrlParser {

	public static String parseVideoUrl(String result) {
		String url = "";
		JSONObject rootObj = null;
		JSONObject contentObj = null;
		JSONObject resultObj = null;
		try {
			rootObj = new JSONObject(result);
			contentObj = rootObj.getJSONObject("content");
		} catch (JSONException e) {
			// The top-level result is tried only when the text parsed but has no content object;
			// invalid JSON leaves url empty.
			if (rootObj != null) {
				try {
					resultObj = rootObj.getJSONObject("result");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		if (contentObj != null) {
			try {
				resultObj = contentObj.getJSONObject("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		if (resultObj != null) {
			try {
				url = resultObj.getString("shd");
			} catch (JSONException e) {
				e.printStackTrace();
				try {
					url = resultObj.getString("ori");
				} catch (JSONException e1) {
					try {
						url = resultObj.getString("sd");
					} catch (JSONException e2) {
						try {
							url = resultObj.getString("hd");
						} catch (JSONException e3) {}
					}
				}
			}
		}
		
		return url;
	}
	
}
