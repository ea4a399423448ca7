/*
 * Click listener that ignores every click; the controller it stores is never read here.
 */
package teldenex.appstore.wedgit;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View view)
	{
	}

	final MediaControllerTV controller;

	NoOpClickListener(MediaControllerTV mediacontrollertv)
	{
		controller = mediacontrollertv;
	}
}
