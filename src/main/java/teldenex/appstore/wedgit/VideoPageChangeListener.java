/*
 * Callback reporting a newly current video page index.
 */
package teldenex.appstore.wedgit;

public abstract interface VideoPageChangeListener {
	public abstract void onPageChanged(int position);
}
