/*
 * A serializable channel record whose clone gives the copy fresh String objects for its six text
 * fields, while logoBitmap is shared by reference.
 */
package teldenex.appstore.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class ChannelDetail implements Serializable, Cloneable {

	public String channelId;
	public String name;
	public String url;
	public String logo;
	public String epg;
	public String group;
	public Bitmap logoBitmap;

	/**
	 * The class implements Cloneable, so super.clone() succeeds and the catch branch is not
	 * reached.
	 */
	@Override
	protected final Object clone() {
		ChannelDetail clone = null;

		try {
			clone = (ChannelDetail)super.clone();
			clone.channelId = copyString(channelId);
			clone.name = copyString(name);
			clone.url = copyString(url);
			clone.logo = copyString(logo);
			clone.epg = copyString(epg);
			clone.group = copyString(group);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return clone;
	}

	private static String copyString(String s) {
		return s == null ? null : new String(s);
	}
}
