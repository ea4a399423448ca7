/*
 * A serializable, cloneable description of one stream, with its URL, backup URL, referer and
 * quality, format and bitrate strings.
 */
package teldenex.appstore.model;

import java.io.Serializable;

public final class StreamSource implements Serializable, Cloneable {

	public String url;
	
	public String backupUrl;
	public String quality;
	public String format;
	public String bitrate;
	public String referer;

	/**
	 * After super.clone(), only url, backupUrl and referer get fresh String objects. quality,
	 * format and bitrate keep the original's references.
	 */
	@Override
	protected final Object clone() {
		StreamSource clone = null;
		
		try {
			clone = (StreamSource)super.clone();
			clone.url = copyString(url);
			clone.backupUrl = copyString(backupUrl);
			clone.referer = copyString(referer);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return clone;
	}
	
	private static String copyString(String s) {
		return s == null ? null : new String(s);
	}
}
