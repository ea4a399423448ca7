package teldenex.appstore.model;

/**
 * An app's detail page, as the detail JSON gives it.
 */
public class AppDetail {
	public String apkMd5;
	public String style;
	public String apkUrl;
	public String appName;
	public String packageName;
	public String qrUrl;
	public int isDead;
	public String updateLog;
	public String videoImg;
	public String versionCode;
	public int score;
	public String versionName;
	public String owner;
	public String desc;
	public String size;
	public int id;
	public String downCount;
	public String videoUrl;
	public String icon;
	/** "1" in attest: checked safe. */
	public boolean attest1;
	/** "2" in attest: the official version. */
	public boolean attest2;
}
