package teldenex.appstore.download;

/**
 * While disabled is set (the home screen has closed and marked the running downloads interrupted), the
 * download table takes no more progress writes.
 */
public final class DownloadConfig {
	public static volatile boolean disabled = false;
}
