/*
 * Callback reporting a newly current page index.
 */
package teldenex.appstore.wedgit;

public abstract interface PageChangeListener {
	public abstract void onPageChanged(int position);
}
