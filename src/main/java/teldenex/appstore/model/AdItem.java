package teldenex.appstore.model;

/**
 * One item of a carousel channel's schedule: its stream, its place in the cycle (seconds), and for
 * an ad the app it offers. All fields are null until assigned. Nothing here checks the links.
 */
public final class AdItem implements Cloneable {
	public String id;
	public String url;
	public String duration;
	public String startTime;
	public String dowloadUrl;
	public boolean isAd;
	/** The name of the Lua script that resolves url. */
	public String step_from;
	public String qrimg;

	public String title;
	public String description;
	public String iconUrl;
	public String posterUrl;
	public String videoUrl;
	public String appUrl;
	public String adLink;
	public String adLinkText;

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
