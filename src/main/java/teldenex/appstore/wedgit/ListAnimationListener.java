/*
 * When the panel animation ends, this shows the second arrow, moves the focus image and fills
 * menuProgramWheel with a ChannelWheelAdapter over controller.favoriteChannels. A ListWaitRunnable
 * thread then waits for the adapter's items and posts the entry animation.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import teldenex.appstore.TeldenexStoreApplication;

final class ListAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;

	ListAnimationListener(final MediaControllerTV mediaControllerTV) {

		super();
		this.controller = mediaControllerTV;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		controller.menuArrow2.clearAnimation();
		controller.menuArrow2.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) controller.menuFocusImage
				.getLayoutParams();
		// Left margin of 400 px on a 1920-wide design, e.g. 1280 / 1920 * 400 = 266 on a 1280-wide
		// screen.
		localLayoutParams.leftMargin = ((int) (TeldenexStoreApplication.screenWidth / 1920.0F * 400.0F));
		controller.menuFocusImage.setLayoutParams(localLayoutParams);
		final ChannelWheelAdapter adapter = new ChannelWheelAdapter(controller.context, controller.favoriteChannels,
				 (int) ( TeldenexStoreApplication.screenWidth
						/ 1920.0F * 330.0F), controller.itemHeight,
				controller.favoriteKeyListener, controller.epgCache, controller.pendingTasks);
		controller.menuProgramWheel.setAdapter(adapter);
		controller.menuProgramWheel.setVisibility(View.VISIBLE);

		// The wait runs on its own thread because it sleeps until the adapter's count catches up
		// with the favourites list.
		new Thread(new ListWaitRunnable(this, adapter)).start();
	}
}
