/*
 * When the panel animation ends, this shows the second arrow and moves the focus image. It fills
 * menuProgramWheel with a FunWheelAdapter chosen by mode: 0 for aspect ratio, 1 for left-right,
 * any other value for up-down. The starting position comes from prefs, and PanelWaitRunnable then
 * waits on its own thread for the items and posts the entry animation.
 */
package teldenex.appstore.wedgit;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;

final class PanelAnimationListener implements Animation.AnimationListener {

	final MediaControllerTV controller;
	private final int mode;

	PanelAnimationListener(final MediaControllerTV mediaControllerTV 
			, final int type) {

		super();
		this.controller = mediaControllerTV;
		this.mode = type;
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

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controller.menuFocusImage
				.getLayoutParams();
		// 310 px on a 1920-wide design, e.g. 1280 / 1920 * 310 = 206 after truncation.
		layoutParams.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920.0F * 310.0F);
		controller.menuFocusImage.setLayoutParams(layoutParams);

		controller.context.getResources().getStringArray(
				R.array.switch_fun);
		FunWheelAdapter adapter;
		int position;

		if (mode == 0) {
			// A stored aspectratio above 1 becomes 1, e.g. 3 gives 1; the default when unset is 1.
			position = controller.prefs.getInt("aspectratio", 1);
			if (position > 1) {
				position = 1;
			}
			adapter = new FunWheelAdapter(controller.context, controller.context
					.getResources().getStringArray(R.array.aspect_ratio),
					controller.itemWidth, controller.menuProgramHeight, position, true,
					controller.aspectRatioListener);
		} else if (mode == 1) {
			// leftright true, also the default, gives position 0, while updown true gives position
			// 1, so the two booleans map in opposite directions.
			position = controller.prefs.getBoolean("leftright", true) ? 0 : 1;
			adapter = new FunWheelAdapter(controller.context, controller.context
					.getResources().getStringArray(R.array.left_right),
					controller.itemWidth, controller.menuProgramHeight, position, true,
					controller.leftRightListener);
		} else {
			position = controller.prefs.getBoolean("updown", true) ? 1 : 0;
			// The up-down wheel is 1.2 item widths wide, e.g. an item width of 200 gives 240.
			adapter = new FunWheelAdapter(controller.context, controller.context
					.getResources().getStringArray(R.array.up_down),
					(int) (controller.itemWidth * 1.2f), controller.menuProgramHeight,
					position, true, controller.upDownListener);
		}

		controller.menuProgramWheel.setAdapter(adapter);
		controller.menuProgramWheel.setVisibility(View.VISIBLE);

		new Thread(new PanelWaitRunnable(this, adapter)).start();
	}
}
