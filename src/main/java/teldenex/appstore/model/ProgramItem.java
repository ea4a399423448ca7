/*
 * A serializable, cloneable program record holding a link, titles, descriptive text, icon and
 * image URLs, an integer index and an integer duration.
 */
package teldenex.appstore.model;

import java.io.Serializable;

public final class ProgramItem implements Serializable, Cloneable {

	public String link;

	public String title;

	public int index;

	public String epgText;

	public int duration;

	public String iconUrl;

	public String imageUrl;

	public String subtitle;

	public String genre;

	public String summary;

	/**
	 * super.clone() copies every field, then each of the eight String fields gets its own String
	 * object, so the clone shares no String reference with the original. The class implements
	 * Cloneable, so null is not returned in practice.
	 */
	@Override
	protected final Object clone() {
		ProgramItem clone = null;

		try {
			clone = (ProgramItem)super.clone();
			clone.link = copyString(link);
			clone.title = copyString(title);
			clone.index = index; //int primitive can be copied directly
			clone.epgText = copyString(epgText);
			clone.duration = duration; //int primitive can be copied directly
			clone.iconUrl = copyString(iconUrl);
			clone.imageUrl = copyString(imageUrl);
			clone.subtitle = copyString(subtitle);
			clone.genre = copyString(genre);
			clone.summary = copyString(summary);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return clone;
	}

	private static String copyString(String s) {
		return s == null ? null : new String(s);
	}
}
