/*
 * A serializable, cloneable channel record with text fields, counters and flags. Here urlCount is
 * a String, and selected and locked start false.
 */
package teldenex.appstore.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelInfo implements Serializable, Cloneable {

	public String id;
	public String classNumber;
	public String name;
	public String description;
	public String icon;
	public String urls;
	public String urlCount;
	public int sortOrder;
	public int flags;
	public String sourceId;
	public String thumbnail;
	public String sourceUrl;
	public String remark;
	public int category;
	public String language;

	public String userName;
	public String epg;
	public int status;
	public int priority;
	public int position;

	public boolean selected = false;
	public boolean locked = false;
	public ArrayList tags;

	/**
	 * super.clone() makes a field-by-field copy, then nine String fields get fresh copies. urls,
	 * remark, language, userName, epg and tags keep the original's references, so the copy and the
	 * original share the same tags list.
	 */
	@Override
	protected Object clone() {
		ChannelInfo clone = null;	
		try {
			clone = (ChannelInfo)super.clone();
			clone.classNumber = copyString(classNumber);
			clone.sourceId = copyString(sourceId);
			clone.id = copyString(id);
			clone.name = copyString(name);
			clone.description = copyString(description);
			clone.icon = copyString(icon);
			clone.urlCount = copyString(urlCount);
			clone.sortOrder = sortOrder; //int primitive can be copied directly
			clone.flags = flags; //int primitive can be copied directly
			clone.thumbnail = copyString(thumbnail);
			clone.sourceUrl = copyString(sourceUrl);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return clone;
	}

	private static String copyString(String s) {
		return s == null ? null : new String(s);
	}
}
