/*
 * A mutable video record; both booleans default to false and all the strings to null.
 */
package teldenex.appstore.model;

public final class VideoInfo {
	public String title;
	public String url;
	public String desc;
	public boolean live;
	public String date;
	public String cover;
	public String playtime;
	public boolean isHistory;
	public String channelId;
}
