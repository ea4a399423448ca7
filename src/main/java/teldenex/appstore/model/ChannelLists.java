/*
 * Both lists start empty; titles holds one VideoInfo list per element.
 */
package teldenex.appstore.model;

import java.util.ArrayList;

public final class ChannelLists {

	public ArrayList entries;
	public ArrayList<ArrayList<VideoInfo>> titles;

	public ChannelLists() {
		entries = new ArrayList();
		titles = new ArrayList();
	}
}
