package teldenex.appstore.model;

/**
 * score defaults to 0 and hd to false. String fields stay null until set.
 */
public final class MovieItem {

	// a video in the history: its row id, and the app that plays it
	public String id;
	public String appName;
	public String packageName;
	public String appInfoUrl;

	public String link;
	public String title;
	public String thumbUrl;
	public String vipThumbUrl;
	public int score;
	public String iconUrl;
	public String folder;
	public String slogan;
	public String sloganLink;
	public boolean hd;
	public String hdLink;
	public String letter;
	public String category;
	public String area;
}
