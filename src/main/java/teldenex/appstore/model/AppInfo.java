package teldenex.appstore.model;

/**
 * A play source of the video lists: the app that plays a video, keyed by its slug. All fields are
 * null until set.
 */
public final class AppInfo {
	public String packageName;
	public String appName;
	public String appInfoUrl;
	public String slug;
	public String icon;
}
