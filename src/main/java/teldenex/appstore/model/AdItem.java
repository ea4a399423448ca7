package teldenex.appstore.model;

/**
 * All fields are null until assigned. Nothing here checks the links.
 */
public final class AdItem {

	public String title;
	public String description;
	public String iconUrl;
	public String posterUrl;
	public String videoUrl;
	public String appUrl;
	public String adLink;
	public String adLinkText;
}
